/*
 * Feeds a ViewPager with one NetworkListFragment per NetworkPagerAdapter and titles each tab from
 * a parallel list of ServiceData. The constructor reorders both lists together by the titles'
 * numeric order, so index i in adapters still belongs to index i in titles. getItem and
 * getPageTitle then read by that shared position. The page count comes from adapters, and
 * getPageTitle picks the "uz" or "ru" name when that language is stored and the name is non-null,
 * otherwise getName().
 */
package uz.pdp.activemobile2.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import uz.pdp.activemobile2.fragments.NetworkListFragment;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.utils.SharePreference;

public class NetworkPagerFragmentAdapter extends FragmentStatePagerAdapter implements Serializable {
    public ArrayList<ServiceData> titles;
    private ArrayList<NetworkPagerAdapter> adapters;
    private Context context;

    /**
     * A bubble sort over both lists together, with null orders last. It runs titles.size()
     * passes, and each pass carries the larger order forward. Example: orders 3,1,2 become 1,2,3
     * after the first pass. adapters must be at least as long as titles, and non-empty whenever
     * titles is. A non-numeric order throws.
     */
    private void sort(ArrayList<NetworkPagerAdapter> adapters, ArrayList<ServiceData> titles) {
        for (int k = 0; k < titles.size(); k++) {
            ServiceData title = titles.get(0);
            NetworkPagerAdapter adapter = adapters.get(0);
            for (int i = 0; i < titles.size(); i++) {
                if (titles.get(i).getOrder() != null) {
                    // Swaps element i with i-1 when i has an order and the previous element has
                    // none or a larger one. At i = 0 the element is compared with itself, so no
                    // swap with index -1 happens.
                    if (title.getOrder() == null || Integer.parseInt(titles.get(i).getOrder()) < Integer.parseInt(title.getOrder())) {
                        ServiceData t = titles.get(i);
                        NetworkPagerAdapter a = adapters.get(i);
                        adapters.set(i, adapter);
                        adapters.set(i - 1, a);
                        titles.set(i, title);
                        titles.set(i - 1, t);
                    }
                }
                // Reads back from index i after a possible swap, so the carried item is the larger
                // one and moves on at the next step.
                title = titles.get(i);
                adapter = adapters.get(i);
            }
        }
    }

    public NetworkPagerFragmentAdapter(Context context, FragmentManager fm, ArrayList<NetworkPagerAdapter> adapters, ArrayList<ServiceData> titles) {
        super(fm);
        sort(adapters, titles);
        this.adapters = adapters;
        this.titles = titles;
        this.context = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        ServiceData model = titles.get(position);
        String title = model.getName();
        if (SharePreference.getInstance(context).getLang().equals("uz") && model.getNameKr() != null) {
            title = model.getNameKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && model.getNameRu() != null) {
            title = model.getNameRu();
        }
        return title;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each page's fragment receives the adapter at the same position after sorting.
        return NetworkListFragment.getInstance(adapters.get(position));
    }

    @Override
    public int getCount() {
        return adapters.size();
    }
}
