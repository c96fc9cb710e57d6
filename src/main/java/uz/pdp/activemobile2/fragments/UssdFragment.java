/*
 * Lists the USSD codes stored for one operator, chosen by the "operatorKey" argument, with rows
 * tinted by the "operatorColor" argument through UssdAdapter. The bottom bar background follows
 * MainActivity.positionCompany, the arrow and home buttons each pop one back-stack entry, and the
 * toolbar title is set on create and reset to "MyMob" on destroy.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.UssdAdapter;
import uz.pdp.activemobile2.database.DBHelper;

public class UssdFragment extends Fragment {
    private RecyclerView list;
    private DBHelper dbHelper;
    ImageView arrow;
    View design_bottom_sheet;
    ImageView home;

    /**
     * Only sets up the list and its layout manager; the other views are found directly in
     * onCreateView.
     */
    private void findById(View view) {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ussd, container, false);
        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        arrow = view.findViewById(R.id.arrow);
        home = view.findViewById(R.id.home);

        dbHelper = DBHelper.getDatabase();
        // positionCompany values 0 to 4 each pick a drawable; any other value keeps the layout's
        // default background.
        if (MainActivity.positionCompany == 1) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ums);
        } else if (MainActivity.positionCompany == 0) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_uzmobile);
        } else if (MainActivity.positionCompany == 2) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ucell);
        } else if (MainActivity.positionCompany == 3) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_beeline);
        } else if (MainActivity.positionCompany == 4) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_perfectum);
        }

        // The arrow and home buttons do the same thing, one pop back to the previous screen.
        arrow.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });

        home.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.ussd_kodlar));
        // Must run before setAdapter below, which uses the list it finds.
        findById(view);
        // A missing key gives 0 for both the operator key and the colour.
        Integer operatorKey = getArguments().getInt("operatorKey");
        Integer operatorColor = getArguments().getInt("operatorColor");
        // Copies the query result into a new ArrayList, which is what UssdAdapter receives.
        ArrayList ussdData = new ArrayList<>(dbHelper.selectUssdByOperator(operatorKey));
        UssdAdapter ussdAdapter = new UssdAdapter(ussdData, operatorColor, getActivity());
        this.list.setAdapter(ussdAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
