/*
 * Shows the contacts stored for one operator in a vertical list that uses that operator's color.
 * The operator id and color come in the fragment arguments under "operatorKey" and
 * "operatorColor", so the caller must set arguments before the view is created. The bottom sheet
 * background follows the static MainActivity.positionCompany. Creating the view retitles the
 * toolbar and swaps the menu, and onDestroy puts the menu item and the "MyMob" title back.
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
import uz.pdp.activemobile2.adapters.ContactAdapter;
import uz.pdp.activemobile2.database.DBHelper;

public class ContactFragment extends Fragment {

    /**
     * Bottom sheet view whose background is chosen from the selected operator index.
     */
    View design_bottom_sheet;
    private RecyclerView list;
    private DBHelper dbHelper;
    ImageView arrow, home;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        arrow = view.findViewById(R.id.arrow);
        home = view.findViewById(R.id.home);
        dbHelper = DBHelper.getDatabase();

        // Values 0 to 4 each pick their own bottom sheet drawable; any other value leaves the
        // background from the layout.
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


        // The back arrow and the home icon both pop the top back stack entry, which returns to the
        // screen that added this fragment.
        arrow.setOnClickListener(view1 -> getFragmentManager().popBackStack());

        home.setOnClickListener(view1 -> {

            getFragmentManager().popBackStack();

        });

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.operator_title));
        ((MainActivity) getActivity()).changeMenu();

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // Bundle.getInt returns 0 for an absent key, so a missing operatorKey queries id 0 and a
        // missing color passes 0.
        Integer operatorKey = getArguments().getInt("operatorKey");
        Integer operatorColor = getArguments().getInt("operatorColor");

        // The query result is copied into a new raw ArrayList, and the adapter gets that list.
        ArrayList arrayList = new ArrayList<>(dbHelper.selectContactsByOperator(operatorKey));

        ContactAdapter adapter = new ContactAdapter(arrayList, operatorColor, getContext());
        list.setAdapter(adapter);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
