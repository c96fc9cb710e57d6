/*
 * Drives a fragment pager of tariff categories. Each page is a TarifListFragment built from one
 * TarifPagerAdapter, and its title comes from the TarifCategory at the same index. The constructor
 * sorts both lists together by numeric order, so each title stays paired with its adapter. Page
 * titles are localized from SharePreference with the same "uz"/"ru" fallback as elsewhere, and
 * every data change rebuilds all pages.
 */
package uz.pdp.activemobile2.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.List;

import uz.pdp.activemobile2.fragments.TarifListFragment;
import uz.pdp.activemobile2.models.TarifCategory;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifPagerFragmentAdapter extends FragmentStatePagerAdapter implements Serializable {
    private List<TarifPagerAdapter> adapters;
    public List<TarifCategory> titles;
    private Context c;

    /**
     * Bubble passes by numeric `order` that swap both lists together, with null orders last.
     * There is no size guard:
     * `adapters` must have at least as many entries as `titles`, and a non-empty `titles` with an
     * empty `adapters` throws at `get(0)`.
     */
    private void sort(List<TarifPagerAdapter> adapters, List<TarifCategory> titles) {
        // One neighbour pass per title. For example, orders 3,1,2 become 1,3,2 at j = 1 and then
        // 1,2,3 at j = 2 in the first pass.
        for (int i = 0; i < titles.size(); i++) {
            // At j = 0 the entry is compared with itself, so the first swap can come at j = 1 at
            // the earliest and never writes index -1.
            TarifCategory sTitle = titles.get(0);
            TarifPagerAdapter sAdap = adapters.get(0);
            for (int j = 0; j < titles.size(); j++) {
                if (titles.get(j).getOrder() != null && (sTitle.getOrder() == null
                        || Integer.parseInt(titles.get(j).getOrder()) < Integer.parseInt(sTitle.getOrder()))) {
                    TarifCategory cTitle = titles.get(j);
                    TarifPagerAdapter cAdap = adapters.get(j);
                    adapters.set(j, sAdap);
                    adapters.set(j - 1, cAdap);
                    titles.set(j, sTitle);
                    titles.set(j - 1, cTitle);
                }
                // After a swap, index j holds the old predecessor, so the larger value moves on as
                // the predecessor for j + 1.
                sTitle = titles.get(j);
                sAdap = adapters.get(j);
            }
        }
    }

    public TarifPagerFragmentAdapter(Context context, FragmentManager fm, List<TarifPagerAdapter> adapters, List<TarifCategory> titles) {
        super(fm);
        sort(adapters, titles);
        this.adapters = adapters;
        this.titles = titles;
        c = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        TarifCategory title = titles.get(position);
        String name = title.getName();
        if (SharePreference.getInstance(c).getLang().equals("uz") && title.getNameKr() != null) {
            name = title.getNameKr();

        } else if (SharePreference.getInstance(c).getLang().equals("ru") && title.getNameRu() != null) {
            name = title.getNameRu();
        }


        return name;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call wraps the adapter at this index in a new TarifListFragment.
        return TarifListFragment.getInstance(adapters.get(position));
    }


    @Override
    public int getCount() {
        // Page count follows adapters, not titles.
        return adapters.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page fragment.
        return POSITION_NONE;
    }
}
