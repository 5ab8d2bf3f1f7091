/*
 * Tab fragment that inflates a container and fills it with a MarketFragment, built from the screen
 * width passed through the newInstance arguments. Hide and show events that reach this fragment
 * are passed on to every child fragment.
 */
package app.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.mall.market.MarketFragment;

public class TransactionFragment extends Fragment {

    /**
     * Arguments travel in a Bundle so the system can recreate the fragment with them.
     * onViewCreated calls getArguments().getInt without a null check, so instances must come from
     * here.
     */
    public static TransactionFragment newInstance(UserInfo userInfo, int screenWidth) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        args.putInt("screen_width", screenWidth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transaction_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds the child only on first creation; after recreation the child manager restores
        // MarketFragment itself, so adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.marketContainer, MarketFragment.newInstance(getArguments().getInt("screen_width")))
                    .commit();
        }
    }

    /**
     * MainActivity shows and hides this tab, not its children: the change is handed on to them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This only invokes each child's callback with the same flag; the children's own
        // isHidden() state in the child manager is left unchanged.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            child.onHiddenChanged(hidden);
        }
    }
}
