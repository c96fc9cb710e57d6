/*
 * Shows a settings screen whose header image and three language buttons are styled by the operator
 * index in MainActivity.positionCompany. Each button stores a language code through
 * SharePreference and closes the screen, and the back image closes it without storing anything.
 * The index is read once, in onCreate, so a change made while this screen is open is not reflected
 * until it is created again.
 */
package uz.pdp.activemobile2.activites;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.utils.SharePreference;

public class SettingsActivity extends AppCompatActivity {

    TextView back_text;
    /**
     * Both are bound in onCreate. imageView receives the operator header drawable, and back closes
     * the screen.
     */
    ImageView back, imageView;
    /**
     * The three language buttons. They are restyled per operator and each writes a different
     * language code when tapped.
     */
    Button btn_1, btn_2, btn_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // later setImageResource and setBackground calls throw.
        setContentView(R.layout.activity_settings);

        imageView = findViewById(R.id.img1);
        back = findViewById(R.id.back);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);

        // Reads the static index directly. For example, index 2 selects ic_top_img_ucell. Any
        // value outside 0 to 4 matches no branch, so the image from the layout stays.
        if (MainActivity.positionCompany == 1) {
            imageView.setImageResource(R.drawable.ic_top_img_ums);
        } else if (MainActivity.positionCompany == 0) {
            imageView.setImageResource(R.drawable.ic_top_img_uzmobile);
        } else if (MainActivity.positionCompany == 2) {
            imageView.setImageResource(R.drawable.ic_top_img_ucell);
        } else if (MainActivity.positionCompany == 3) {
            imageView.setImageResource(R.drawable.ic_top_img_beeline);
        } else if (MainActivity.positionCompany == 4) {
            imageView.setImageResource(R.drawable.ic_top_img_perfectum);
        }

        // This uses the same 0 to 4 mapping as the header. Indices 1, 2 and 4 get white text, and
        // 0 and 3 get myTextColor. Any other value keeps the layout's button styling.
        if (MainActivity.positionCompany == 1) {
            btn_1.setBackground(getResources().getDrawable(R.drawable.news_in_background_ums));
            btn_1.setTextColor(getResources().getColor(R.color.white));

            btn_2.setBackground(getResources().getDrawable(R.drawable.news_in_background_ums));
            btn_2.setTextColor(getResources().getColor(R.color.white));

            btn_3.setBackground(getResources().getDrawable(R.drawable.news_in_background_ums));
            btn_3.setTextColor(getResources().getColor(R.color.white));

        } else if (MainActivity.positionCompany == 0) {
            btn_1.setBackground(getResources().getDrawable(R.drawable.news_in_background_uzmobile));
            btn_1.setTextColor(getResources().getColor(R.color.myTextColor));

            btn_2.setBackground(getResources().getDrawable(R.drawable.news_in_background_uzmobile));
            btn_2.setTextColor(getResources().getColor(R.color.myTextColor));

            btn_3.setBackground(getResources().getDrawable(R.drawable.news_in_background_uzmobile));
            btn_3.setTextColor(getResources().getColor(R.color.myTextColor));

        } else if (MainActivity.positionCompany == 2) {
            btn_1.setBackground(getResources().getDrawable(R.drawable.news_in_background_ucell));
            btn_1.setTextColor(getResources().getColor(R.color.white));

            btn_2.setBackground(getResources().getDrawable(R.drawable.news_in_background_ucell));
            btn_2.setTextColor(getResources().getColor(R.color.white));

            btn_3.setBackground(getResources().getDrawable(R.drawable.news_in_background_ucell));
            btn_3.setTextColor(getResources().getColor(R.color.white));

        } else if (MainActivity.positionCompany == 3) {
            btn_1.setBackground(getResources().getDrawable(R.drawable.news_in_background_beeline));
            btn_1.setTextColor(getResources().getColor(R.color.myTextColor));

            btn_2.setBackground(getResources().getDrawable(R.drawable.news_in_background_beeline));
            btn_2.setTextColor(getResources().getColor(R.color.myTextColor));

            btn_3.setBackground(getResources().getDrawable(R.drawable.news_in_background_beeline));
            btn_3.setTextColor(getResources().getColor(R.color.myTextColor));

        } else if (MainActivity.positionCompany == 4) {
            btn_1.setBackground(getResources().getDrawable(R.drawable.news_in_background_perfectum));
            btn_1.setTextColor(getResources().getColor(R.color.white));

            btn_2.setBackground(getResources().getDrawable(R.drawable.news_in_background_perfectum));
            btn_2.setTextColor(getResources().getColor(R.color.white));

            btn_3.setBackground(getResources().getDrawable(R.drawable.news_in_background_perfectum));
            btn_3.setTextColor(getResources().getColor(R.color.white));

        }

        // Leaves without writing a language, so the stored preference is unchanged.
        back.setOnClickListener(view -> {
            finish();
        });

        // Stores "en" and returns to the previous activity. This screen only writes the value and
        // does not reapply the language to any visible view itself.
        btn_1.setOnClickListener(view -> {
            SharePreference.getInstance(this).setLang("en");
            finish();
        });

        btn_2.setOnClickListener(view -> {
            // Same pattern as btn_1, with the code "uz".
            SharePreference.getInstance(this).setLang("uz");
            finish();
        });

        btn_3.setOnClickListener(view -> {
            // Same pattern as btn_1, with the code "ru".
            SharePreference.getInstance(this).setLang("ru");
            finish();
        });

    }
}
