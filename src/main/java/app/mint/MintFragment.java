package app.mint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;

public class MintFragment extends Fragment {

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
}
