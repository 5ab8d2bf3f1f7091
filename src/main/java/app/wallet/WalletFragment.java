/*
 * Wallet tab that, when its view is created, adds two children into two containers: a collectible
 * tabs fragment built from the user info and screen width arguments, and a tokens fragment. A tap
 * on the user center text opens the user center through MainActivity. Hide and show events that
 * reach this tab are passed on to its children.
 */
package app.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.ui.wallet.collectible.CollectibleTabsFragment;
import com.dranono.snkr.ui.wallet.tokens.TokensFragment;

public class WalletFragment extends Fragment {

    /**
     * Stores the user info and screen width for onViewCreated, which hands both to the collectible
     * tabs fragment.
     */
    public static WalletFragment newInstance(UserInfo userInfo, int screenWidth) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        args.putInt("screen_width", screenWidth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Both children are added in one transaction and committed together. getArguments() is
        // read without a null check, so instances must come from newInstance.
        getChildFragmentManager().beginTransaction()
                .add(R.id.walletContainer, CollectibleTabsFragment.newInstance(args.getParcelable("user_info"), args.getInt("screen_width")))
                .add(R.id.tokensContainer, TokensFragment.newInstance())
                .commit();
        // Assumes the host activity is MainActivity; the cast throws otherwise.
        view.findViewById(R.id.userCenterTV).setOnClickListener(v -> ((MainActivity) getActivity()).openUserCenter());
    }

    /**
     * MainActivity shows and hides this tab, not its children: the change is handed on to them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This only invokes each child's callback; the children's hidden state in the child
        // manager is left unchanged.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            child.onHiddenChanged(hidden);
        }
    }
}
