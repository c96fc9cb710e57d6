/*
 * Walks each of LangActivity's three buttons from a fresh launch. For each it checks the stored
 * language code, the set-up flag and that the screen finishes. It also checks that MainActivity's
 * drawer header shows the first operator's description for that code.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import uz.pdp.activemobile2.activites.LangActivity;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.utils.SharePreference;

public class LangActivityTest extends AppTestBase {

    /** Each button stores its code, marks the app set up and opens the main screen in it. */
    @Test
    public void eachButtonStoresItsLanguageMarksTheAppSetUpAndOpensTheMainScreen() throws Exception {
        // The intent started by the first run's activity is reused to launch the language screen
        // once per case.
        Intent toLang = shadowOf(firstRun()).getNextStartedActivity();
        OperatorData first = DBHelper.getDatabase().selectOperators().get(0);
        // Button ids do not match their codes: kr_btn stores "uz" and uz_btn stores "en", each
        // paired with the description that code selects.
        Object[][] cases = {
                {R.id.ru_btn, "ru", first.getDescriptionRu()},
                {R.id.kr_btn, "uz", first.getDescriptionKr()},
                {R.id.uz_btn, "en", first.getDescription()}};
        for (Object[] c : cases) {
            LangActivity lang = launch(LangActivity.class, toLang);
            SharePreference prefs = SharePreference.getInstance(lang);
            // Cleared first, so only this click can have set it, not an earlier case.
            prefs.setApp(false);
            lang.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], prefs.getLang());
            assertTrue(prefs.getApp());
            assertTrue(lang.isFinishing());
            MainActivity main = (MainActivity) follow(lang);
            NavigationView nav = main.findViewById(R.id.nav_view);
            TextView desc = nav.getHeaderView(0).findViewById(R.id.desc);
            assertEquals(c[2], desc.getText().toString());
        }
    }
}
