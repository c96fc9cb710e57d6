/*
 * Lets the user pick the app language: each of three cards stores a language code through
 * SharePreference, sets the app flag to true, opens MainActivity and closes this screen.
 */
package uz.pdp.activemobile2.activites;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.utils.SharePreference;

public class LangActivity extends AppCompatActivity {


    /**
     * Card fields named after languages, but the codes they store are set in onCreate (uz_btn
     * stores "en", kr_btn "uz", ru_btn "ru").
     */
    CardView uzBtn, krBtn, ruBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        uzBtn = findViewById(R.id.uz_btn);
        krBtn = findViewById(R.id.kr_btn);
        ruBtn = findViewById(R.id.ru_btn);

        uzBtn.setOnClickListener(v -> {
            setLang("en");
        });
        krBtn.setOnClickListener(v -> {
            setLang("uz");
        });
        ruBtn.setOnClickListener(v -> {
            setLang("ru");
        });
    }

    /**
     * The code is saved before MainActivity is created, so its setLocale reads the new value;
     * finish removes this screen from the back stack.
     */
    private void setLang(String lang) {
        SharePreference.getInstance(this).setLang(lang);
        startActivity(new Intent(this, MainActivity.class));
        saveFile(true);
        finish();
    }


    private void saveFile(boolean b) {
        SharePreference.getInstance(this).setApp(b);
    }

}
