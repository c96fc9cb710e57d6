/*
 * Backs a ViewPager with a list of fragments and their labels; getItem, getCount and getPageTitle
 * all read two parallel lists by position, and nothing ever removes an entry.
 */
package uz.pdp.activemobile2.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over fragments added with addFragment, in the order added; each title becomes its tab
 * label.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept the same length as titles, because addFragment is the only writer and appends to both,
     * so index i pairs a fragment with its label.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside those added throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
