/*
 * Shows the mint tab with two entries: one opens the mint category dialog, and the other asks the
 * host activity to start an NFC scan.
 */
package app.mint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.ui.mint.MintCategoryDialog;

public class MintFragment extends Fragment {

    /**
     * The UserInfo travels as a Parcelable in the arguments under "user_info", so it survives
     * fragment recreation.
     */
    public static MintFragment newInstance(UserInfo userInfo) {
        MintFragment fragment = new MintFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mint_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The dialog uses the child fragment manager, so it belongs to this fragment's lifecycle.
        view.findViewById(R.id.mintEntry).setOnClickListener(v -> MintCategoryDialog.newInstance().show(getChildFragmentManager(), "mintCategory"));
        // The host must be MainActivity, or the cast fails when the entry is tapped.
        view.findViewById(R.id.nfcEntry).setOnClickListener(v -> ((MainActivity) getActivity()).startNfcScan());
    }
}
