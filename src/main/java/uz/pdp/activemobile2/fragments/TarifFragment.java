/*
 * Builds a tabbed screen of tariff plans for one operator, with one tab per tariff category from
 * the database. Each tab's page lists that category's tariffs through a TarifPagerAdapter, and a
 * TarifPagerFragmentAdapter serves all the pages. Tapping a tariff packs its fields, localized by
 * the saved language, into a Bundle and adds a TarifItemFragment over R.id.container on the back
 * stack. Unlike the service and SMS screens, this one keeps empty categories as tabs and tracks no
 * tab index in MainActivity.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.TarifPagerAdapter;
import uz.pdp.activemobile2.adapters.TarifPagerFragmentAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.TarifCategory;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifFragment extends Fragment {

    private ViewPager pager;
    private TabLayout tab;
    private TarifPagerFragmentAdapter pagerAdapter;
    private ArrayList<TarifPagerAdapter> adapters = new ArrayList<>();
    private DBHelper dbHelper;
    ImageView arrow, home;
    View design_bottom_sheet;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_tarif,
                container,
                false);
        // Fetched per view creation here, rather than in onCreate.
        dbHelper = DBHelper.getDatabase();
        design_bottom_sheet = root.findViewById(R.id.design_bottom_sheet);
        arrow = root.findViewById(R.id.arrow);
        home = root.findViewById(R.id.home);

        if (MainActivity.positionCompany == 1)
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ums);
        else if (MainActivity.positionCompany == 0)
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_uzmobile);
        else if (MainActivity.positionCompany == 2)
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ucell);
        else if (MainActivity.positionCompany == 3)
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_beeline);
        else if (MainActivity.positionCompany == 4)
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_perfectum);

        // The back arrow and the home icon both pop one back-stack entry.
        arrow.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        home.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.tarif_rejalari));

        Integer operatorKey = getArguments().getInt("operatorKey");
        Integer operatorColor = getArguments().getInt("operatorColor");

        pager = root.findViewById(R.id.pager);
        tab = root.findViewById(R.id.tab);
        tab.setupWithViewPager(pager);

        // Captured by every item click listener below, so the detail screen uses the language
        // saved when this view was built.
        String lang = SharePreference.getInstance(getContext()).getLang();

        adapters.clear();
        // Read before the adapter is attached, so on a new pager this is 0.
        int selected = pager.getCurrentItem();
        // No category is filtered out, so titles and adapters always have the same size and order,
        // even when a category has no tariffs.
        List<TarifCategory> titles = dbHelper.selectTarifCategoryByOperator(operatorKey);
        for (TarifCategory title : titles) {
            List<TarifData> tarifList = dbHelper.selectTarifByCategory(title.getId());
            TarifPagerAdapter tarifPagerAdapter = new TarifPagerAdapter(tarifList, operatorColor);
            // Every adapter gets its own listener, but all of them open the same kind of detail
            // screen for the tapped tariff.
            tarifPagerAdapter.setOnClickTarifItem(data -> {
                Bundle bundle = new Bundle();
                TarifItemFragment tarifItemFragment = new TarifItemFragment();
                // Localized text comes from the getters that take the saved language; the
                // remaining fields and the operator color are copied as they are.
                bundle.putInt("id", data.getId());
                bundle.putString("img", data.getImg());
                bundle.putString("desc", data.getDescByLang(lang));
                bundle.putString("title", data.getNameByLang(lang));
                bundle.putString("batafsil", data.getBatafsilByLang(lang));
                bundle.putString("tel", data.getUssd());
                bundle.putInt("price", data.getPrice());
                bundle.putInt("color", operatorColor);
                tarifItemFragment.setArguments(bundle);
                // Uses the activity's fragment manager and add rather than replace. The tariff
                // screen stays underneath, and back returns to it.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.container, tarifItemFragment);
                fragmentTransaction.addToBackStack(tarifItemFragment.toString());
                fragmentTransaction.commit();
            });
            adapters.add(tarifPagerAdapter);
        }

        if (pager != null) {
            pagerAdapter = new TarifPagerFragmentAdapter
                    (getContext(), getChildFragmentManager(), adapters, titles);
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            // With no categories, count 0 is not below selected 0, so setCurrentItem(0) still
            // runs.
            if (pagerAdapter.getCount() >= selected) {
                pager.setCurrentItem(selected);
            }
        }

        // Same operator color for selected and unselected text; only the indicator marks the
        // current tab.
        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        if (pagerAdapter.getCount() > 3)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        return root;
    }


    @Override
    public void onDestroy() {
        // Only the toolbar title is reset, since onCreateView changes no menu item here.
        super.onDestroy();
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
