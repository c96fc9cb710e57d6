/*
 * Builds a tabbed, swipeable screen of services for one operator, using the operator key and color
 * passed in the fragment arguments. onCreate resets the shared service tab index in MainActivity
 * and gets the database helper. onCreateView then loads the operator's service categories and
 * keeps only those that have services. It wraps each kept category in a ServicePagerAdapter and
 * hands them all to a ServicePagerFragmentAdapter that backs the ViewPager and its linked
 * TabLayout. Page and tab listeners copy the visible position into
 * MainActivity.netServiceTabState, and onDestroy sets it to -1 and restores the toolbar and menu.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.ServicePagerAdapter;
import uz.pdp.activemobile2.adapters.ServicePagerFragmentAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.utils.SharePreference;

public class ServiceFragment extends Fragment {

    private ViewPager pager;
    private TabLayout tab;
    private ServicePagerFragmentAdapter pagerAdapter;
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * One list adapter per non-empty category, in the same order as the surviving titles; cleared
     * at the start of each onCreateView so a rebuilt view does not append a second set.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();
    ImageView arrow, home;
    View design_bottom_sheet;
    private DBHelper dbHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the shared tab index at the first tab each time the fragment is created; the page
        // and tab listeners keep it current afterwards.
        MainActivity.netServiceTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);

        // onCreate runs before onCreateView, so the helper is already set when the category
        // queries below use it.
        dbHelper = DBHelper.getDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service,
                container,
                false);
        ((MainActivity) getActivity()).changeMenuItem();

        // Position 4 gets a different toolbar string resource from every other operator position.
        if (MainActivity.positionCompany == 4)
            ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.qushimcha_malumotlar));
        else
            ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.xizmatlar));

        // The language is read once and captured by the info listener, so the dialog text follows
        // the language saved when this view was built.
        String lang = SharePreference.getInstance(getContext()).getLang();
        ((MainActivity) getActivity()).info.setOnClickListener(v -> {
            // The dialog shows the title at the tab's selected index, so titles and tabs must stay
            // in the same order. Any exception is swallowed and no dialog appears, for example
            // index -1 when no tab is selected.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setTitle("INFO");
                alertDialog.setMessage(pagerAdapter.titles.get(tab.getSelectedTabPosition()).getInfoByLang(lang));
                alertDialog.setNegativeButton(getResources().getString(R.string.orqaga), null);
                alertDialog.show();

            } catch (Exception e) {

            }
        });

        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        arrow = view.findViewById(R.id.arrow);
        home = view.findViewById(R.id.home);

        // Picks the bottom sheet background from operator positions 0 to 4; any other value keeps
        // the layout's own background.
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

        // The back arrow and the home icon do the same thing: each pops one entry off the fragment
        // manager's back stack.
        arrow.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        home.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });

        pager = view.findViewById(R.id.pager);
        tab = view.findViewById(R.id.tab);
        // Linking the tabs to the pager makes the tabs take their labels and count from the pager
        // adapter once it is set below.
        tab.setupWithViewPager(pager);

        // getInt returns 0 for a missing key, but getArguments itself must be non-null or these
        // lines throw.
        Integer operatorKey = getArguments().getInt("operatorKey");
        Integer operatorColor = getArguments().getInt("operatorColor");
        Integer position = getArguments().getInt("position");

        adapters.clear();
        // Read before any adapter is attached, so on a freshly inflated pager this is 0.
        int selected = pager.getCurrentItem();
        // A mutable copy that the loop trims, while the loop itself walks a second copy so removal
        // does not disturb iteration. For example, categories A, B, C with B empty leave titles
        // [A, C] and adapters [A, C], so index i in both lists names the same page.
        ArrayList<ServiceData> titles = new ArrayList<>(dbHelper.selectServiceCategoryByOperator(operatorKey));
        ArrayList<ServicePagerData> data;
        // A category with no services adds no page adapter and no tab.
        for (ServiceData title : new ArrayList<>(titles)) {
            data = new ArrayList<>(dbHelper.selectServiceByCategory(title.getId()));
            if (!data.isEmpty())
                adapters.add(new ServicePagerAdapter(data, operatorColor, getActivity()));
            else
                titles.remove(title);
        }

        if (pager != null) {
            pagerAdapter = new ServicePagerFragmentAdapter
                    (view.getContext(), getChildFragmentManager(), adapters, titles);
            // The linked TabLayout observes this adapter, so the notify refreshes the tabs from
            // the current titles.
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            // Restores the index read before the adapter was set; with zero pages, count 0 is not
            // below selected 0, so setCurrentItem(0) still runs.
            if (pagerAdapter.getCount() >= selected) {
                pager.setCurrentItem(selected);
            }
        }

        // Selected and unselected text use the same operator color, so only the indicator marks
        // the current tab.
        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        tab.setBackgroundColor(getResources().getColor(R.color.white));
        // More than three categories switch the tabs to scrolling; three or fewer keep the
        // layout's tab mode.
        if (pagerAdapter.getCount() > 3)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Swipes and tab taps both write the same shared index, so either path leaves
        // netServiceTabState equal to the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.netServiceTabState = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.netServiceTabState = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreateView set up: restores the menu item, sets the shared index to -1 to
        // mark that no service screen is open, and resets the toolbar title.
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        MainActivity.netServiceTabState = -1;
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
