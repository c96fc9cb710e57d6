/*
 * Robolectric tests that drive the settings screen from the main screen and check what it stores
 * and what the main screen then shows. Each round taps the main screen's right view, follows to
 * the started SettingsActivity and taps a button there. The first test then brings the main screen
 * back through its restart lifecycle and reads its texts. The second checks the operator theme
 * settings drew and that back leaves the language alone. The stored preference is the only state
 * passed from settings to main, so the test reads it directly between the two.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.pdp.activemobile2.MainActivityTest.drawerTitles;
import static uz.pdp.activemobile2.MainActivityTest.openMain;
import static uz.pdp.activemobile2.MainActivityTest.resId;
import static uz.pdp.activemobile2.MainActivityTest.text;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.activites.SettingsActivity;
import uz.pdp.activemobile2.utils.SharePreference;

public class SettingsActivityTest extends AppTestBase {

    /**
     * The context SharePreference is fetched with, so getLang reads what the settings buttons
     * stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void languageButtonsStoreTheLanguageAndTheMainScreenShowsItOnReturn() throws Exception {
        ActivityController<MainActivity> controller = openMain("en");
        MainActivity main = controller.get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // Tapped in this order, so the stored language goes uz, ru, en. Each row of expected lines
        // up by index: the language code, the description on the drawer header and the main page,
        // the second drawer title, and the main page's text4.
        int[] buttons = {R.id.btn_2, R.id.btn_3, R.id.btn_1};
        String[][] expected = {
                {"uz", "Uzmobile - давлат мобил алоқа оператори, бутун республикада 4G тармоғи.",
                        "Боғланиш", "Хизматлар"},
                {"ru", "Uzmobile - государственный оператор связи с сетью 4G по всей республике.",
                        "Связаться", "Услуги"},
                {"en", "Uzmobile - davlat mobil aloqa operatori, butun respublikada 4G tarmog'i.",
                        "Bog'lanish", "Xizmatlar"}};
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.right).performClick();
            SettingsActivity settings = (SettingsActivity) follow(main);
            // Stops the main screen as it would be while settings covers it, so the restart below
            // runs the return path that has to pick up the new language.
            controller.pause().stop();
            settings.findViewById(buttons[i]).performClick();
            assertTrue(settings.isFinishing());
            assertEquals(expected[i][0], SharePreference.getInstance(app).getLang());
            // Returns the main screen through restart, then idles briefly so queued work can run
            // before its texts are read.
            controller.restart().start().resume();
            settle(10);
            assertEquals(expected[i][1], text(header, R.id.desc));
            assertEquals(expected[i][1], text(main.findViewById(R.id.container), R.id.description));
            assertEquals(expected[i][2], drawerTitles(main)[1]);
            assertEquals(expected[i][3], text(main.findViewById(R.id.container), R.id.text4));
        }
    }

    @Test
    public void settingsTakeTheChosenOperatorsThemeAndBackKeepsTheLanguage() throws Exception {
        MainActivity main = openMain("ru").get();
        // Index op ties each operator card to the top image, button background and button text
        // colour settings must show; ums and ucell use white text, the other two myTextColor.
        int[] cards = {R.id.card_uzmobile, R.id.card_ums, R.id.ucell_card, R.id.card_beeline};
        int[] tops = {R.drawable.ic_top_img_uzmobile, R.drawable.ic_top_img_ums,
                R.drawable.ic_top_img_ucell, R.drawable.ic_top_img_beeline};
        int[] backgrounds = {R.drawable.news_in_background_uzmobile, R.drawable.news_in_background_ums,
                R.drawable.news_in_background_ucell, R.drawable.news_in_background_beeline};
        int[] textColours = {R.color.myTextColor, R.color.white, R.color.white, R.color.myTextColor};
        for (int op = 0; op < 4; op++) {
            main.findViewById(cards[op]).performClick();
            // Lets the card's click finish before settings is opened, so settings sees the
            // operator just chosen.
            settle(200);
            main.findViewById(R.id.right).performClick();
            SettingsActivity settings = (SettingsActivity) follow(main);
            assertEquals(tops[op], resId(settings.findViewById(R.id.img1)));
            for (int id : new int[] {R.id.btn_1, R.id.btn_2, R.id.btn_3}) {
                Button button = settings.findViewById(id);
                // Robolectric records the resource a drawable was created from, so this checks
                // which background resource the button got, not just that it has one.
                assertEquals(backgrounds[op], shadowOf(button.getBackground()).getCreatedFromResId());
                assertEquals(settings.getColor(textColours[op]), button.getCurrentTextColor());
            }
            // Back only finishes settings; the language stays the "ru" the test started with.
            settings.findViewById(R.id.back).performClick();
            assertTrue(settings.isFinishing());
            assertEquals("ru", SharePreference.getInstance(app).getLang());
        }
    }
}
