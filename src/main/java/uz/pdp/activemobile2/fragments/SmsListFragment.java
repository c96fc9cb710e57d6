/*
 * Builds a tabbed screen of SMS entries for one operator, grouped by category from the database,
 * plus a button that sends the code passed as "smsQoldiq" to RunUssd.call. onCreate resets
 * MainActivity.smstabState and gets the database helper. onCreateView styles the views by
 * MainActivity.positionCompany and keeps only categories that have entries. It wraps each kept
 * category in a ServicePagerAdapter behind a ServicePagerFragmentAdapter, which backs the
 * ViewPager and TabLayout. Page and tab listeners keep smstabState equal to the visible page, and
 * onDestroy sets it to -1 and restores the toolbar and menu.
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

public class SmsListFragment extends Fragment {

    private ViewPager pager;
    private TabLayout tab;
    private ServicePagerFragmentAdapter pagerAdapter;
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * One list adapter per category that has SMS entries, index-aligned with the kept titles;
     * cleared on each onCreateView so a rebuilt view starts empty.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();
    ImageView arrow, home;
    Button control_btn;
    View design_bottom_sheet;
    private DBHelper dbHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new fragment starts the shared SMS tab index at the first tab.
        MainActivity.smstabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);

        // Set here so the SMS category queries in onCreateView find it ready.
        dbHelper = DBHelper.getDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms,
                container,
                false);
        ((MainActivity) getActivity()).changeMenuItem();
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.sms));

        control_btn = view.findViewById(R.id.control_btn);

        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        arrow = view.findViewById(R.id.arrow);
        home = view.findViewById(R.id.home);
        // Captured by the info listener, so the dialog text uses the language saved when the view
        // was built.
        String lang = SharePreference.getInstance(getContext()).getLang();
        ((MainActivity) getActivity()).info.setOnClickListener(v -> {
            // The title is looked up by the tab's selected index, so titles must match tab order.
            // Any exception, such as index -1 when no tab is selected, is swallowed and nothing is
            // shown.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setTitle("INFO");
                alertDialog.setMessage(pagerAdapter.titles.get(tab.getSelectedTabPosition()).getInfoByLang(lang));
                alertDialog.setNegativeButton(getResources().getString(R.string.orqaga), null);
                alertDialog.show();

            } catch (Exception e) {

            }
        });

        // Bottom sheet background per operator position 0 to 4; other values keep the layout's
        // background.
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

        // These are separate ifs rather than an else chain, but positionCompany holds one value,
        // so at most one branch runs. Positions outside 0 to 4 keep the button's styling from the
        // layout.
        if (MainActivity.positionCompany == 1) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_ums));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (MainActivity.positionCompany == 0) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_uzmobile));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        }
        if (MainActivity.positionCompany == 2) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_ucell));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (MainActivity.positionCompany == 3) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_beeline));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        }
        if (MainActivity.positionCompany == 4) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.news_in_background_perfectum));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }
        pager = view.findViewById(R.id.pager);
        tab = view.findViewById(R.id.tab);
        tab.setupWithViewPager(pager);

        // getInt yields 0 for a missing key; getArguments must be non-null.
        Integer operatorKey = getArguments().getInt("operatorKey");
        Integer operatorColor = getArguments().getInt("operatorColor");
        Integer position = getArguments().getInt("position");
        // getString returns null when the key is absent, and the listener below captures whatever
        // value was read.
        String smsQoldiq = getArguments().getString("smsQoldiq");
        // The code is fixed when the view is created; each tap passes it with the current context
        // to RunUssd.call.
        control_btn.setOnClickListener(v -> RunUssd.call(getContext(), smsQoldiq));

        adapters.clear();
        // Read before the adapter is attached, so on a newly inflated pager this is 0.
        int selected = pager.getCurrentItem();
        // A mutable copy that the loop trims while walking a second copy. For example, categories
        // X, Y, Z where Z has no entries leave titles [X, Y] and adapters [X, Y].
        ArrayList<ServiceData> titles = new ArrayList<>(dbHelper.selectSmsCateogryByOperator(operatorKey));
        ArrayList<ServicePagerData> data;
        // A category with no SMS entries adds no page adapter and no tab.
        for (ServiceData title : new ArrayList<>(titles)) {
            data = new ArrayList<>(dbHelper.selectSmsByCategory(title.getId()));
            if (!data.isEmpty())
                adapters.add(new ServicePagerAdapter(data, operatorColor, getActivity()));
            else
                titles.remove(title);
        }

        if (pager != null) {
            pagerAdapter = new ServicePagerFragmentAdapter
                    (view.getContext(), getChildFragmentManager(), adapters, titles);
            pager.setAdapter(pagerAdapter);
            // The TabLayout linked above observes this adapter, so notifying it rebuilds the tabs
            // from the titles.
            pagerAdapter.notifyDataSetChanged();

            // With zero pages, count 0 is not below selected 0, so setCurrentItem(0) is still
            // called.
            if (pagerAdapter.getCount() >= selected) {
                pager.setCurrentItem(selected);
            }
        }

        // Selected and unselected text share the operator color, so only the indicator marks the
        // current tab.
        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        tab.setBackgroundColor(getResources().getColor(R.color.white));
        // Four or more categories switch the tabs to scrolling.
        if (pagerAdapter.getCount() > 3)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Swipes and tab taps both update smstabState, keeping it equal to the shown page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.smstabState = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.smstabState = tab.getPosition();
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
        // Reverses onCreateView's changes: restores the menu item, sets -1 to mark that no SMS
        // screen is open, and resets the toolbar title.
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        MainActivity.smstabState = -1;
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
