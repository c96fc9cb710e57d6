/*
 * Drives a fragment pager of service categories. Each page is a ServiceListFragment wrapping one
 * ServicePagerAdapter, and its title comes from the ServiceData at the same index. The constructor
 * reorders both lists together, so index i of titles always labels index i of adapters, then keeps
 * both lists by reference. Page titles are localized from SharePreference with the same "uz"/"ru"
 * fallback rule as the cards.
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

import uz.pdp.activemobile2.fragments.ServiceListFragment;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.utils.SharePreference;

public class ServicePagerFragmentAdapter extends FragmentStatePagerAdapter implements Serializable {
    private ArrayList<ServicePagerAdapter> adapters;
    public ArrayList<ServiceData> titles;
    /**
     * Context used only to read the language setting for page titles.
     */
    private Context c;

    /**
     * Repeated bubble passes by numeric `order` that swap an entry with its predecessor in both
     * lists at once. For example, orders 2,1 become 1,2 at j = 1. An empty adapter list leaves
     * both lists untouched. Entries with a null `order` go last, and swaps only happen where an
     * adapter exists at that index.
     */
    private void sort(ArrayList<ServicePagerAdapter> adapters, ArrayList<ServiceData> titles){
        if (adapters.size() > 0) {
            // Runs one full neighbour pass per title, so n titles get n passes. This is enough for
            // any start order of a bubble sort.
            for (int i = 0; i < titles.size(); i++) {
                // Each pass restarts with index 0 as the predecessor. At j = 0 the entry is
                // compared with itself, so no swap reaches index -1.
                ServiceData sTitle = titles.get(0);
                ServicePagerAdapter sAdap = adapters.get(0);
                for (int j = 0; j < titles.size(); j++) {
                    if (titles.get(j).getOrder() != null && (sTitle.getOrder() == null
                            || Integer.parseInt(titles.get(j).getOrder()) < Integer.parseInt(sTitle.getOrder()))) {
                        if(j < adapters.size()) {
                            ServiceData cTitle = titles.get(j);
                            ServicePagerAdapter cAdap = adapters.get(j);
                            adapters.set(j, sAdap);
                            adapters.set(j - 1, cAdap);
                            titles.set(j, sTitle);
                            titles.set(j - 1, cTitle);
                        }
                    }if (adapters.size() > j){
                    sTitle = titles.get(j);
                        sAdap = adapters.get(j);
                    }
                }
            }
        }

    }

    /**
     * Sorting happens before the lists are stored, so the first getPageTitle and getItem calls
     * already see the sorted order.
     */
    public ServicePagerFragmentAdapter(Context context, FragmentManager fm, ArrayList<ServicePagerAdapter> adapters, ArrayList<ServiceData> titles) {
        super(fm);
        sort(adapters, titles);
        this.adapters = adapters;
        this.titles = titles;
        c = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly; the position comes from the pager and stays below getCount.
        ServiceData title =  titles.get(position);
        String name= title.getName();
        if(SharePreference.getInstance(c).getLang().equals("uz") && title.getNameKr()!=null){
            name=title.getNameKr();

        }else if(SharePreference.getInstance(c).getLang().equals("ru") && title.getNameRu()!=null){
            name=title.getNameRu();
        }


        return name;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment for the adapter at this position. FragmentStatePagerAdapter saves
        // and restores fragment state across page changes.
        return ServiceListFragment.getInstance(adapters.get(position));
    }



    @Override
    public int getCount() {
        // Page count follows adapters, not titles, so titles beyond the adapter count never become
        // pages.
        return adapters.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that every page is stale, so notifyDataSetChanged rebuilds
        // all fragments instead of keeping old ones.
        return POSITION_NONE;
    }
}
