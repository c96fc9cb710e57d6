/*
 * Shows two tabs for one operator, news and stock offers. onCreateView sets the toolbar and menu
 * through MainActivity, styles the bottom sheet from MainActivity.positionCompany, and reads the
 * operator values and image from the arguments. It places them in two bundles, one for each child
 * fragment. Both children go into a ViewPagerAdapter tied to the TabLayout and colored with the
 * operator color. onDestroy restores the activity's menu item and toolbar title.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.ViewPagerAdapter;

public class NewsFragment extends Fragment {

    View design_bottom_sheet;
    ImageView home;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.yangiliklar));
        ((MainActivity) getActivity()).changeMenu();
        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        home = view.findViewById(R.id.home);

        // Chooses the background from positionCompany 0 to 4; any other value keeps the layout
        // default.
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

        // Pops the top back stack entry, returning to the previous screen.
        home.setOnClickListener(view1 -> {
            getFragmentManager().popBackStack();
        });

        // Reads "operator" and "operatorId" as two separate values: the first goes to the news tab
        // and the second to the stock tab. Missing keys read as 0.
        int operator = getArguments().getInt("operator");
        int operatorID = getArguments().getInt("operatorId");
        int operatorColor = getArguments().getInt("operatorColor");
        int operatorImage = getArguments().getInt("image");

        // Both child bundles use the key "operator" but carry different values. The image is read
        // from "image" and passed on under "operatorImage", the key the news page reads.
        Bundle bundle = new Bundle();
        bundle.putInt("operator", operator);
        bundle.putInt("operatorImage", operatorImage);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("operator", operatorID);
        bundle1.putInt("operatorImage", operatorImage);

        ViewPager pager = view.findViewById(R.id.pager);


        TabLayout tab = view.findViewById(R.id.tab);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), ViewPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        NewsPagerFragment firstFragment = new NewsPagerFragment();
        firstFragment.setArguments(bundle);

        StockPagerFragment secondFragment = new StockPagerFragment();
        secondFragment.setArguments(bundle1);

        // The order of addFragment calls sets the tab order: news first, stock second.
        pagerAdapter.addFragment(firstFragment, getString(R.string.news_title));
        pagerAdapter.addFragment(secondFragment, getString(R.string.stock));

        pager.setAdapter(pagerAdapter);

        // Called after setAdapter, so the tabs are created from the adapter's two titles at once.
        tab.setupWithViewPager(pager);

        tab.setSelectedTabIndicatorColor(operatorColor);
        tab.setTabTextColors(operatorColor, operatorColor);
        tab.setBackgroundResource(R.color.white);

        return view;
    }

    /**
     * Unlike the minute and network screens, no tab state is reset here; only the menu item and
     * the toolbar title are restored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
