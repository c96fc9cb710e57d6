/*
 * Drives the main screen, where four operator cards pick the current operator and six feature
 * cards open detail fragments for it. Picking a card writes its index to both the static
 * MainActivity.positionCompany and the local position, restyles the screen, and shows that
 * operator's description from operatorData, which is read from DBHelper at the end of
 * onCreateView. Feature cards put the operator's database id, a color from operatorColors and
 * sometimes position or a remaining-amount string into a Bundle, then add the fragment over
 * R.id.container on the back stack. onResume reapplies the labels and description for the stored
 * language.
 */
package uz.pdp.activemobile2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.activites.SettingsActivity;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.utils.SharePreference;

public class MainFragment extends Fragment {

    /**
     * Operator cards; index 4 also has a color and a ContactFragment background, but it has no
     * card here.
     */
    CardView ums, uzmobile, beeline, ucell;
    /**
     * left and right are the bottom sheet buttons; the other six open the detail fragments.
     */
    View service, daqiqa, sms, tarif, network, ussd, left, right, design_bottom_sheet;
    TextView description;
    /**
     * line1 to line6 are the six feature card backgrounds, and every operator listener recolors
     * them all.
     */
    View line1, line2, line3, line4, line5, line6;
    TextView text1, text2, text3, text4, text5, text6;
    private DBHelper dbHelper;
    ImageView operator, companyImg, setting_img;
    /**
     * Shared by all feature listeners, so each click replaces it with a fresh Bundle before it is
     * passed on.
     */
    Bundle bundle;
    FragmentTransaction transaction;
    /**
     * Index of the selected operator, read from operatorData, networkList and operatorColors; the
     * card listeners set it to 0 to 3.
     */
    private int position = 0;
    private ArrayList<String> balansList = new ArrayList<>();
    private ArrayList<String> networkList = new ArrayList<>();
    private ArrayList<Integer> operatorColors = new ArrayList<>();
    private ArrayList<OperatorData> operatorData = new ArrayList<>();
    private String language = "";

    /**
     * Text image of the selected operator, updated by each card listener together with companyImg.
     */
    public int currentImg = R.drawable.uzmobile_text_img;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main_2, container, false);

        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);

        companyImg = view.findViewById(R.id.company_img);
        operator = view.findViewById(R.id.operator_img);
        setting_img = view.findViewById(R.id.group_img);
        description = view.findViewById(R.id.description);
        dbHelper = DBHelper.getDatabase();
        // Language code used to pick the description text.
        language = SharePreference.getInstance(getContext()).getLang();

        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);

        ums = view.findViewById(R.id.card_ums);
        uzmobile = view.findViewById(R.id.card_uzmobile);
        ucell = view.findViewById(R.id.ucell_card);
        beeline = view.findViewById(R.id.card_beeline);


        // positionCompany is static, so it outlives this fragment, and this call restores the
        // operator picked before the view was rebuilt; the click runs later, once the listeners
        // and data below exist.
        onCompanyClick(MainActivity.positionCompany);

        network = view.findViewById(R.id.card1);
        ussd = view.findViewById(R.id.card2);
        tarif = view.findViewById(R.id.card3);
        service = view.findViewById(R.id.card4);
        daqiqa = view.findViewById(R.id.card5);
        sms = view.findViewById(R.id.card6);

        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text3 = view.findViewById(R.id.text3);
        text4 = view.findViewById(R.id.text4);
        text5 = view.findViewById(R.id.text5);
        text6 = view.findViewById(R.id.text6);

        line1 = view.findViewById(R.id.card_1);
        line2 = view.findViewById(R.id.card_2);
        line3 = view.findViewById(R.id.card_3);
        line4 = view.findViewById(R.id.card_4);
        line5 = view.findViewById(R.id.card_5);
        line6 = view.findViewById(R.id.card_6);

        // Each operator listener repeats the same steps with its own index and drawables; position
        // has to be set before the operatorData.get(position) call at the end.
        ums.setOnClickListener(view1 -> {
            MainActivity.positionCompany = 1;
            position = 1;

            currentImg = R.drawable.ums_text_img;

            ((MainActivity) getActivity()).changeUI(MainActivity.positionCompany);

            // All six feature cards share one background per operator; this card and the others
            // each name their own drawable.
            line1.setBackgroundResource(R.drawable.item_background_4);
            line2.setBackgroundResource(R.drawable.item_background_4);
            line3.setBackgroundResource(R.drawable.item_background_4);
            line4.setBackgroundResource(R.drawable.item_background_4);
            line5.setBackgroundResource(R.drawable.item_background_4);
            line6.setBackgroundResource(R.drawable.item_background_4);

            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ums);

            // Only text4 is set again here; the other five labels are set in onResume.
            text4.setText(getResources().getString(R.string.xizmatlar));

            left.setBackgroundResource(R.drawable.border_background_ums2);
            right.setBackgroundResource(R.drawable.border_background_ums);
            companyImg.setImageResource(R.drawable.ums_text_img);
            operator.setImageResource(R.drawable.ic_operator2);
            setting_img.setImageResource(R.drawable.ic_group2);
            // Reads the description at the new index in the current language; this needs
            // operatorData to be loaded.
            description.setText(operatorData.get(position).getDescriptionByLang(language));
            description.setTextColor(getResources().getColor(R.color.white));

        });


        uzmobile.setOnClickListener(view1 -> {
            MainActivity.positionCompany = 0;
            position = 0;
            currentImg = R.drawable.uzmobile_text_img;

            ((MainActivity) getActivity()).changeUI(MainActivity.positionCompany);

            line1.setBackgroundResource(R.drawable.item_background_5);
            line2.setBackgroundResource(R.drawable.item_background_5);
            line3.setBackgroundResource(R.drawable.item_background_5);
            line4.setBackgroundResource(R.drawable.item_background_5);
            line5.setBackgroundResource(R.drawable.item_background_5);
            line6.setBackgroundResource(R.drawable.item_background_5);

            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_uzmobile);

            text4.setText(getResources().getString(R.string.xizmatlar));

            left.setBackgroundResource(R.drawable.border_background_uzmobile2);
            right.setBackgroundResource(R.drawable.border_background_uzmobile);
            companyImg.setImageResource(R.drawable.uzmobile_text_img);
            operator.setImageResource(R.drawable.ic_operator);
            setting_img.setImageResource(R.drawable.ic_group);
            description.setText(operatorData.get(position).getDescriptionByLang(language));
            description.setTextColor(getResources().getColor(R.color.myTextColor));


        });

        ucell.setOnClickListener(view1 -> {
            MainActivity.positionCompany = 2;
            position = 2;
            currentImg = R.drawable.ucell_text_img;

            ((MainActivity) getActivity()).changeUI(MainActivity.positionCompany);

            line1.setBackgroundResource(R.drawable.item_background_2);
            line2.setBackgroundResource(R.drawable.item_background_2);
            line3.setBackgroundResource(R.drawable.item_background_2);
            line4.setBackgroundResource(R.drawable.item_background_2);
            line5.setBackgroundResource(R.drawable.item_background_2);
            line6.setBackgroundResource(R.drawable.item_background_2);

            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ucell);
            text4.setText(getResources().getString(R.string.xizmatlar));

            left.setBackgroundResource(R.drawable.border_background_ucell2);
            right.setBackgroundResource(R.drawable.border_background_ucell);

            companyImg.setImageResource(R.drawable.ucell_text_img);

            operator.setImageResource(R.drawable.ic_operator2);
            setting_img.setImageResource(R.drawable.ic_group2);

            description.setText(operatorData.get(position).getDescriptionByLang(language));
            description.setTextColor(getResources().getColor(R.color.white));


        });

        beeline.setOnClickListener(view1 -> {
            MainActivity.positionCompany = 3;
            position = 3;
            currentImg = R.drawable.beeline_text_img;

            ((MainActivity) getActivity()).changeUI(MainActivity.positionCompany);

            line1.setBackgroundResource(R.drawable.item_background);
            line2.setBackgroundResource(R.drawable.item_background);
            line3.setBackgroundResource(R.drawable.item_background);
            line4.setBackgroundResource(R.drawable.item_background);
            line5.setBackgroundResource(R.drawable.item_background);
            line6.setBackgroundResource(R.drawable.item_background);

            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_beeline);
            text4.setText(getResources().getString(R.string.xizmatlar));
            left.setBackgroundResource(R.drawable.border_background_beeline2);
            right.setBackgroundResource(R.drawable.border_background_beeline);

            companyImg.setImageResource(R.drawable.beeline_text_img);

            operator.setImageResource(R.drawable.ic_operator);

            setting_img.setImageResource(R.drawable.ic_group);

            description.setText(operatorData.get(position).getDescriptionByLang(language));
            description.setTextColor(getResources().getColor(R.color.myTextColor));
        });


        // Loaded after the listeners are attached, which works because the listeners only read
        // operatorData when a click runs, and the posted click from onCompanyClick fires after
        // onCreateView returns.
        operatorData = new ArrayList<>(dbHelper.selectOperators());


        // networkList keeps the same order as operatorData, so one position picks the same
        // operator in both.
        for (OperatorData operatorDatum : operatorData) {
            balansList.add(operatorDatum.getBalans());
            networkList.add(operatorDatum.getNetworkUssd());
        }


        // The order of these calls fixes the indexes: with position 2, a feature card sends the
        // third color added, and index 4 is only reachable through positionCompany.
        operatorColors.add(getResources().getColor(R.color.uzmobile));
        operatorColors.add(getResources().getColor(R.color.ums));
        operatorColors.add(getResources().getColor(R.color.ucell));
        operatorColors.add(getResources().getColor(R.color.beeline));
        operatorColors.add(getResources().getColor(R.color.perfectum));


        // The left button toggles: it opens the contact list, and pressing it again closes it.
        left.setOnClickListener(view1 -> {

            FragmentManager fragmentManager = getFragmentManager();
            // When the back stack has entries, the button closes every open detail screen;
            // popBackStack is asynchronous, so each of the count calls queues one pop.
            // ContactFragment is opened only when the stack is empty.
            int count = fragmentManager.getBackStackEntryCount();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    fragmentManager.popBackStack();
                }

            } else {
                ContactFragment fragment = new ContactFragment();
                bundle = new Bundle();
                bundle.putInt("operatorKey", operatorData.get(position).getId());
                // This color comes from MainActivity.positionCompany while the other cards use
                // position; every card listener sets both to the same value.
                bundle.putInt("operatorColor", operatorColors.get(MainActivity.positionCompany));
                fragment.setArguments(bundle);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // add, unlike replace, keeps this fragment's view under the new one; the back
                // stack entry is named by fragment.toString(), so each instance gets its own name.
                transaction.add(R.id.container, fragment);
                transaction.addToBackStack(fragment.toString());
                transaction.commit();
            }

        });


        right.setOnClickListener(view1 -> {
            // Pops one entry before starting the settings activity, so a detail screen that was on
            // top is gone when the user comes back.
            getFragmentManager().popBackStack();
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        });

        // Only this card passes networkUssd, the network USSD string of the selected operator.
        network.setOnClickListener(view1 -> {

            NetworkFragment fragment = new NetworkFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);
            // Falls back to an empty string when networkList is empty.
            bundle.putString("networkUssd", (networkList.size() == 0) ? "" : networkList.get(position));
            fragment.setArguments(bundle);


            // Feature cards use the activity's support fragment manager, while the left button
            // uses getFragmentManager().
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });

        // This card and the tarif card pass only the operator id and color, with no position.
        ussd.setOnClickListener(view1 -> {

            UssdFragment fragment = new UssdFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));
            fragment.setArguments(bundle);


            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });

        // Passes position together with the id and color, so the service screen knows the operator
        // index too.
        service.setOnClickListener(view1 -> {

            ServiceFragment fragment = new ServiceFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);


            fragment.setArguments(bundle);


            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });

        tarif.setOnClickListener(view1 -> {

            TarifFragment fragment = new TarifFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));

            fragment.setArguments(bundle);


            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });

        sms.setOnClickListener(view1 -> {

            SmsListFragment fragment = new SmsListFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);
            // smsQoldiq is read from the selected operator's record; the value is an empty string
            // when operatorData is empty.
            bundle.putString("smsQoldiq", (operatorData.size() == 0) ? "" : operatorData.get(position).getSmsQoldiq());
            fragment.setArguments(bundle);


            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });

        daqiqa.setOnClickListener(view1 -> {

            MinuteFragment fragment = new MinuteFragment();

            bundle = new Bundle();
            bundle.putInt("operatorKey", operatorData.get(position).getId());
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);
            // daqiqaQoldiq comes from the selected operator in the same way, falling back to an
            // empty string when operatorData is empty.
            bundle.putString("daqiqaQoldiq", (operatorData.size() == 0) ? "" : operatorData.get(position).getDaqiqaQoldiq());
            fragment.setArguments(bundle);


            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();


        });


        ((MainActivity) getActivity()).setFragmentRefreshListener(() -> {
            // When MainActivity asks for a refresh, the card for the current positionCompany is
            // clicked again, which reruns its whole restyling listener.
            onCompanyClick(MainActivity.positionCompany);
        });

        // The listeners capture the fields above, so the views stay reachable from the callbacks
        // for as long as the view lives.
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The language is read again on each resume, so a language changed while this screen was
        // hidden is used for the description below.
        language = SharePreference.getInstance(getContext()).getLang();
        // Setting all six labels from resource ids again resolves their strings once more after a
        // possible language change.
        text1.setText(R.string.internet_paketlar);
        text2.setText(R.string.ussd_kodlar);
        text3.setText(R.string.tarif_rejalari);
        text4.setText(R.string.xizmatlar);
        text5.setText(R.string.daqiqa);
        text6.setText(R.string.sms);

        // Shows the description for the operator still selected in position.
        description.setText(operatorData.get(position).getDescriptionByLang(language));
    }


    // Clicks the operator's card after a short delay, once its listener and data are in place
    public void onCompanyClick(int position) {
        // Each branch posts the click 100 ms later on a new Handler for the calling thread's
        // looper; index 4 or any other value clicks nothing, and the layout defaults stay.
        if (position == 0) {
            new Handler().postDelayed(() -> uzmobile.performClick(), 100);
        } else if (position == 1) {
            new Handler().postDelayed(() -> ums.performClick(), 100);
        } else if (position == 2) {
            new Handler().postDelayed(() -> ucell.performClick(), 100);
        } else if (position == 3) {
            new Handler().postDelayed(() -> beeline.performClick(), 100);
        }
    }
}
