/*
 * Shows the minute packages of one operator as swipeable tabs. onCreate resets
 * MainActivity.minuteTabState to 0. onCreateView styles the bottom sheet and the control button
 * from MainActivity.positionCompany and reads the operator key, color and USSD string from the
 * arguments. It then loads the operator's minute categories from DBHelper, builds one
 * ServicePagerAdapter per non-empty category, and hands both lists to a
 * ServicePagerFragmentAdapter behind the ViewPager and TabLayout. Page and tab listeners copy the
 * current index into minuteTabState, and onDestroy sets it to -1 and restores the activity's
 * toolbar and menu.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class MinuteFragment extends Fragment {

    private Integer operatorKey;
    private Integer position;
    private Integer operatorColor;
    private DBHelper dbHelper;
    private String daqiqaQoldiq;
    private ViewPager pager;
    private ServicePagerFragmentAdapter pagerAdapter;
    private TabLayout tab;
    /**
     * Gets five color resource ids appended in onCreate; because the list belongs to the fragment
     * instance, every onCreate call appends another five.
     */
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * Holds one adapter per non-empty category, at the same index as that category in the list
     * passed to the pager adapter; it is cleared at the start of each view build before being
     * refilled.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();

    View design_bottom_sheet;
    ImageView arrow,home;
    Button control_btn;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at the first tab whenever the fragment is created; the page and tab listeners
        // below keep it current afterwards.
        MainActivity.minuteTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sms, container, false);

        ((MainActivity) getActivity()).changeMenuItem();
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.daqiqa));

        dbHelper = DBHelper.getDatabase();

        String lang = SharePreference.getInstance(getContext()).getLang();

        ((MainActivity) getActivity()).info.setOnClickListener(v -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("INFO");
                builder.setMessage(pagerAdapter.titles.get(tab.getSelectedTabPosition()).getInfoByLang(lang));
                builder.setNegativeButton(getResources().getString(R.string.orqaga),null);
                builder.show();
            }catch (Exception ignored){}
        });


        design_bottom_sheet = root.findViewById(R.id.design_bottom_sheet);
        arrow = root.findViewById(R.id.arrow);
        home = root.findViewById(R.id.home);

        // Chooses the background from positionCompany 0 to 4; any other value leaves the layout's
        // own background.
        if (MainActivity.positionCompany ==1) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ums);
        } else if (MainActivity.positionCompany ==0) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_uzmobile);
        } else if (MainActivity.positionCompany ==2) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ucell);
        } else if (MainActivity.positionCompany ==3) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_beeline);
        } else if (MainActivity.positionCompany ==4) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_perfectum);
        }


        // Both the arrow and the home icon pop the top back stack entry, so they behave the same.
        arrow.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });

        home.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });



        control_btn = root.findViewById(R.id.control_btn);


        // Uses the same positionCompany mapping as the bottom sheet; for 4 the button is also
        // hidden, so its USSD click cannot be reached in that case.
        if (MainActivity.positionCompany ==1){
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_ums));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }else if (MainActivity.positionCompany ==0){
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_uzmobile));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        }else if (MainActivity.positionCompany ==2){
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_ucell));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }else if (MainActivity.positionCompany ==3){
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_beeline));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        }else if (MainActivity.positionCompany ==4){
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_perfectum));
            control_btn.setTextColor(getResources().getColor(R.color.white));
            control_btn.setVisibility(View.GONE);
        }

        pager = root.findViewById(R.id.pager);
        tab = root.findViewById(R.id.tab);
        tab.setupWithViewPager(pager);

        // Requires arguments to be set; getInt yields 0 for a missing key and getString yields
        // null.
        operatorKey = getArguments().getInt("operatorKey");
        operatorColor = getArguments().getInt("operatorColor");
        position = getArguments().getInt("position");
        daqiqaQoldiq = getArguments().getString("daqiqaQoldiq");

        control_btn.setOnClickListener(v -> {
            // Dials the USSD string taken from the arguments, read when the view is built.
            RunUssd.call(getContext(), daqiqaQoldiq);
        });

        adapters.clear();

        // The pager was just inflated and has no adapter yet, so this is 0 on every fresh view.
        int selected = pager.getCurrentItem();

        // Copies the result into a mutable list because empty categories are removed from it
        // below. The loop iterates over a second copy, since removing from the list being iterated
        // would throw ConcurrentModificationException. Example: categories [A, B, C] where B has
        // no rows yield adapters [a, c] and categories [A, C].
        ArrayList<ServiceData> categories = new ArrayList<>(dbHelper.selectDaqiqaCateogryByOperator(operatorKey));

        // Categories with no rows get no adapter and no tab, so both lists stay aligned. Both
        // lists are handed to the pager adapter.
        for (ServiceData serviceData : new ArrayList<>(categories)) {
            ArrayList<ServicePagerData> data = new ArrayList<>(dbHelper.selectDaqiqaByCategory(serviceData.getId()));
            if (!data.isEmpty()) {
                adapters.add(new ServicePagerAdapter(data, operatorColor, getActivity()));
            } else {
                categories.remove(serviceData);
            }
        }

        if (pager != null) {
            pagerAdapter = new ServicePagerFragmentAdapter(root.getContext(), getChildFragmentManager(), adapters, categories);
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // With selected at 0 this re-selects the first page; the comparison lets 0 through
            // even when the adapter has no pages.
            if (pagerAdapter.getCount() >= selected) {
                pager.setCurrentItem(selected);
            }
        }

        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        tab.setBackgroundColor(getResources().getColor(R.color.white));

        // More than three categories switch the tabs to scrollable; with three or fewer, the mode
        // from the layout stays.
        if (pagerAdapter.getCount() > 3)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Together with the tab listener below, this records the index in minuteTabState whether
        // the user swipes or taps a tab.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.minuteTabState = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.minuteTabState = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 lies outside every tab index, so it differs from any value the listeners write while
        // the fragment is alive.
        MainActivity.minuteTabState = -1;
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }

}
