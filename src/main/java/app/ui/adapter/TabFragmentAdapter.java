/*
 * Supplies a given list of fragments as the pages of a ViewPager2, attached to either an activity
 * or a parent fragment. Page ids come from each fragment's hashCode, and containsItem checks an id
 * against the current list, which lets setFragments swap the whole set.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public TabFragmentAdapter(Fragment fragment, List<Fragment> fragments){
        super(fragment);
        this.fragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (fragments != null) ? fragments.size() : 0;
    }

    /**
     * Ids follow the fragment, not its position, so a list of new fragments replaces the pages.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan; with no list, no id is known and false is returned.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.hashCode() == itemId) return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored fragment itself rather than building a new one.
        return fragments.get(position);
    }
}
