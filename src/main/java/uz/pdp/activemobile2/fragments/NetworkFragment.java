/*
 * Shows the internet packages of one operator as swipeable tabs and follows the same flow as the
 * minute screen. onCreate resets MainActivity.netWorkTabState to 0 and takes the DBHelper
 * instance. onCreateView styles the bottom sheet and the control button from
 * MainActivity.positionCompany, reads the operator key, color and networkUssd from the arguments,
 * and builds one NetworkPagerAdapter per non-empty network category for a
 * NetworkPagerFragmentAdapter behind the ViewPager and TabLayout. Tab and page listeners keep
 * netWorkTabState equal to the shown index, and onDestroy sets it to -1 and restores the toolbar
 * and menu.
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
import uz.pdp.activemobile2.adapters.NetworkPagerAdapter;
import uz.pdp.activemobile2.adapters.NetworkPagerFragmentAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class NetworkFragment extends Fragment {

    View design_bottom_sheet;

    private DBHelper dbHelper;
    private String networkUssd;
    private Integer operatorKey;
    private Integer position;
    private Integer operatorColor;
    ViewPager pager;
    private NetworkPagerFragmentAdapter pagerAdapter;
    /**
     * Holds one adapter per non-empty category, index-aligned with the category list given to the
     * pager adapter; it is replaced by a new list on each view build.
     */
    private ArrayList<NetworkPagerAdapter> adapters = new ArrayList<>();
    private TabLayout tab;
    /**
     * Gets five color resource ids appended in onCreate; each onCreate on the same instance
     * appends five more.
     */
    private ArrayList<Integer> tabColors = new ArrayList<>();
    Button control_btn;
    ImageView arrow,home;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts at the first tab when the fragment is created; the listeners set in onCreateView
        // update it later.
        MainActivity.netWorkTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);

        // Set once here, before any view is built, so every onCreateView on this instance reuses
        // it.
        dbHelper = DBHelper.getDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sms, container, false);

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.internet_paketlar));

        control_btn = root.findViewById(R.id.control_btn);
        design_bottom_sheet = root.findViewById(R.id.design_bottom_sheet);
        arrow = root.findViewById(R.id.arrow);
        home = root.findViewById(R.id.home);

        // Chooses the bottom sheet drawable from positionCompany 0 to 4; other values keep the
        // layout default.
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


        // Arrow and home both pop the top back stack entry.
        arrow.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });

        home.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });


        // Uses the same mapping as the bottom sheet; unlike the minute screen, the button stays
        // visible for 4.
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
        }

        tab = root.findViewById(R.id.tab);
        pager = root.findViewById(R.id.pager);
        tab.setupWithViewPager(pager);

        // Requires arguments to be set; a missing int key reads as 0 and a missing networkUssd
        // reads as null.
        operatorKey = getArguments().getInt("operatorKey");
        operatorColor = getArguments().getInt("operatorColor");
        position = getArguments().getInt("position");
        networkUssd = getArguments().getString("networkUssd");

        ((MainActivity) getActivity()).changeMenuItem();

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

        control_btn.setOnClickListener(v -> {
            RunUssd.call(getContext(), networkUssd);
        });

        // Copied into a mutable list because empty categories are removed from it in the loop
        // below.
        ArrayList<ServiceData> categories = new ArrayList<>(dbHelper.selectNetworkCategoryByOperator(operatorKey));

        adapters = new ArrayList<>();

        // Read before an adapter is attached to a freshly inflated pager, so it is 0.
        int selected = pager.getCurrentItem();

        // An empty category gets no adapter and no tab, so adapters and categories stay aligned.
        for (ServiceData serviceData : new ArrayList<>(categories)) {
            ArrayList<NetworkPagerData> data = new ArrayList<>(dbHelper.selectNetworkByCategory(serviceData.getId()));
            if (!data.isEmpty()) {
                adapters.add(new NetworkPagerAdapter(data, operatorColor, getActivity()));
            } else {
                categories.remove(serviceData);
            }
        }

        pagerAdapter = new NetworkPagerFragmentAdapter(getContext(), getChildFragmentManager(), adapters, categories);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // Records the pager's index right after the adapter is attached, so the state holds a
        // current value before any tab or page event fires.
        MainActivity.netWorkTabState = pager.getCurrentItem();

        // With selected at 0 this re-selects the first page, even when the adapter has no pages.
        if (pagerAdapter.getCount() >= selected) {
            pager.setCurrentItem(selected);
        }

        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        tab.setBackgroundColor(getResources().getColor(R.color.white));

        // Switches to scrollable tabs only for four or more categories.
        if (pagerAdapter.getCount() > 3)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The tab and page listeners both write netWorkTabState, so a tap and a swipe leave the
        // same value.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                MainActivity.netWorkTabState = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.netWorkTabState = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 is outside every tab index, so it differs from any value written while the view
        // exists.
        MainActivity.netWorkTabState = -1;
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
