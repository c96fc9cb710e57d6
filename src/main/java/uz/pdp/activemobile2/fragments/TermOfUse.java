/*
 * Shows the terms-of-use text passed under the "term_of_use" argument and colours the bottom bar
 * by MainActivity.positionCompany. The toolbar gets the terms title on create and is set back to
 * "MyMob" on destroy, and the home button pops one back-stack entry.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;

public class TermOfUse extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_term_of_use, container, false);
        ImageView home = view.findViewById(R.id.home);

        LinearLayout design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        // Same mapping as the other screens: positionCompany 0 to 4 picks a drawable, any other
        // value keeps the layout default.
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

        ((MainActivity)getActivity()).changeToolbar(getResources().getString(R.string.term_of_use));

        // getString returns null for a missing key, and TextView shows null as empty text.
        String text = getArguments().getString("term_of_use");
        AppCompatTextView termText = view.findViewById(R.id.term_text);
        termText.setText(text);
        home.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Restores the default toolbar title once this screen is gone.
        super.onDestroy();
        ((MainActivity) getActivity()).changeToolbar("MyMob");
    }
}
