/*
 * Lists the tariffs whose price, minutes, SMS and internet fall inside the ranges passed as
 * arguments, queried from the database, and opens a TarifItemFragment for a tapped row. The bottom
 * bar background follows the static MainActivity.positionCompany. The colour handed to the detail
 * screen comes from operatorColors at the operator position the adapter reports. The toolbar and
 * menu are changed on create and again on resume, and showMenuItem is called on destroy.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.ResultTariffAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.SharePreference;

public class TariffResultFragment extends Fragment {
    View design_bottom_sheet;
    private RecyclerView recyclerView;
    private ResultTariffAdapter adapter;
    private DBHelper dbHelper;
    /**
     * Filled in onCreateView; the adapter's positionOperator indexes it, e.g. 2 gives the ucell
     * colour and 4 the perfectum colour.
     */
    private ArrayList<Integer> operatorColors = new ArrayList<>();
    ImageView home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_tariff_result, container, false);
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.tariff_result));
        ((MainActivity) getActivity()).changeMenu();
        operatorColors.add(getResources().getColor(R.color.red));
        operatorColors.add(getResources().getColor(R.color.uzmobile));
        operatorColors.add(getResources().getColor(R.color.ucell));
        operatorColors.add(getResources().getColor(R.color.beeline));
        operatorColors.add(getResources().getColor(R.color.perfectum));
        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        home = view.findViewById(R.id.home);
        // positionCompany values 0 to 4 each pick a drawable; any other value leaves the layout's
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
        // Two pops take the user back two back-stack entries, this screen and the one it was
        // opened from.
        home.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        });


        // Each bound falls back to 0 when its key is missing from the arguments.
        Integer startPrice = getArguments().getInt("price_start");
        Integer endPrice = getArguments().getInt("price_end");
        Integer startMin = getArguments().getInt("min_start");
        Integer endMin = getArguments().getInt("min_end");
        Integer startSms = getArguments().getInt("sms_start");
        Integer endSms = getArguments().getInt("sms_end");
        Integer startInternet = getArguments().getInt("internet_start");
        Integer endInternet = getArguments().getInt("internet_end");

        recyclerView = view.findViewById(R.id.result_list);
        dbHelper = DBHelper.getDatabase();
        // The eight bounds go to the query as start and end pairs for price, minutes, SMS and
        // internet, in that order.
        adapter = new ResultTariffAdapter(getContext(),
                (ArrayList<TarifData>) dbHelper.getTarifBySort(startPrice, endPrice, startMin, endMin, startSms,
                        endSms, startInternet, endInternet),
                (ArrayList) dbHelper.selectOperators());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        String lang = SharePreference.getInstance(getContext()).getLang();
        // Builds the same argument keys that TarifItemFragment reads, resolving the colour here
        // from the reported operator position.
        adapter.setListener((tarifData, positionOperator) -> {
            Bundle bundle = new Bundle();
            Fragment fragment = new TarifItemFragment();

            bundle.putInt("id", tarifData.getId());
            bundle.putString("img", tarifData.getImg());
            bundle.putString("desc", tarifData.getDescByLang(lang));
            bundle.putString("title", tarifData.getNameByLang(lang));
            bundle.putString("batafsil", tarifData.getBatafsilByLang(lang));
            bundle.putString("tel", tarifData.getUssd());
            bundle.putInt("price", tarifData.getPrice());
            bundle.putInt("color", operatorColors.get(positionOperator));
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // add rather than replace keeps this list under the detail screen, so popping back
            // shows it again.
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        return view;
    }

    /**
     * Reapplies changeMenu every time the screen becomes active again, not only when its view is
     * first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).changeMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
    }
}
