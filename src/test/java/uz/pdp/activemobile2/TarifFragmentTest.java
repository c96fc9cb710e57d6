/*
 * Robolectric tests of the tariff list and tariff detail screens reached through the main screen's
 * card3. Each test downloads the stub data, stores a language, builds MainActivity through a kept
 * controller and opens TarifFragment for an operator. It then reads the tabbed pages and row
 * names, and the detail's texts, dial intent, info dialog, share chooser and same-price list. The
 * controller is a field so the rotation test can recreate the activity and re-read the restored
 * fragment.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.TarifFragment;
import uz.pdp.activemobile2.fragments.TarifItemFragment;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifFragmentTest extends AppTestBase {

    /**
     * Both are set by openTarif. main is reassigned after a recreate, because the controller then
     * holds a new activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private Fragment top() {
        // The fragment currently filling the container, so after a navigation it is the screen
        // just opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Downloads, opens the main screen in the language, taps the operator card (or none), then card3. */
    private View openTarif(String lang, int operatorCard) throws Exception {
        firstRun();
        // Stored before the activity is built, so it starts in that language.
        SharePreference.getInstance(RuntimeEnvironment.getApplication()).setLang(lang);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        settle();
        assertTrue(open(main, operatorCard, R.id.card3) instanceof TarifFragment);
        return top().getView();
    }

    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads tarif_name at every adapter position. toString gives the "[a, b]" form the
        // assertions compare against.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tarif_name)).getText().toString());
        }
        return names.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String info(MainActivity main) {
        // Taps the toolbar's info view and reads the message of the dialog it opens.
        main.info.performClick();
        settle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tariffsShowTabsAndADetailThatDialsListsSamePriceInformsAndShares() throws Exception {
        View screen = openTarif("en", 0);
        // uzmobile's categories, orders 1 and 2.
        assertEquals("[Kunlik, Oylik]", tabs(screen).toString());
        assertEquals("[Kunlik 5, Kunlik 2]", names(page(screen, 0)));
        // Orders 1, 2, 10 (as numbers).
        RecyclerView monthly = page(screen, 1);
        // Sorting by number puts order 10 (Street 20) last; a text sort would put it between
        // orders 1 and 2.
        assertEquals("[Biznes 60, Onlayn 35, Street 20]", names(monthly));

        row(monthly, 2).performClick();
        settle();
        assertTrue(top() instanceof TarifItemFragment);
        View detail = top().getView();
        assertEquals("Street 20", text(detail, R.id.title));
        assertEquals("300 daqiqa, 300 SMS, 3 GB", text(detail, R.id.desc));
        assertEquals(View.VISIBLE, main.info.getVisibility());
        assertEquals(View.VISIBLE, main.share.getVisibility());
        detail.findViewById(R.id.btn).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A tel URI with the code's # encoded as %23.
        assertEquals("tel:*111*1*1%23", call.getDataString());
        assertEquals("Oyiga 20000 so'm", info(main));
        // Every operator's other tariffs of price 20000, by order.
        RecyclerView same = detail.findViewById(R.id.same_tariff_list);
        // Other tariffs priced 20000 across operators, leaving out the one shown.
        assertEquals("[UMS 20, Mobi 20]", names(same));

        // Tapping one reloads the detail with it.
        row(same, 0).performClick();
        settle();
        assertEquals("UMS 20", text(detail, R.id.title));
        assertEquals("400 daqiqa, 200 SMS, 4 GB", text(detail, R.id.desc));
        assertEquals("[Mobi 20, Street 20]", names(same));
        detail.findViewById(R.id.btn).performClick();
        assertEquals("tel:*150*1%23", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("Oyiga 20000 so'm", info(main));
        main.share.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the code, a blank line, then the store link.
        assertEquals("*150*1#\n\nhttp://play.google.com/store/apps/details?id=uz.pdp.activemobile2",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChosenOperatorsTabsSortAsNumbersAndTheDetailTakesTheLanguage() throws Exception {
        // ucell in Russian: categories of orders "10" and "9"; tariffs of orders "9" and "11".
        View screen = openTarif("ru", R.id.ucell_card);
        // Sorting by number puts order 9 before 10; as text, "10" would come first.
        assertEquals("[Молодежные, Месячные]", tabs(screen).toString());
        assertEquals("[Yoshlar 25, Mini 10]", names(page(screen, 0)));
        RecyclerView monthly = page(screen, 1);
        assertEquals("[Mobi 20, Max 45]", names(monthly));
        // Rows show their description in the chosen language too.
        assertEquals("1000 мин, 1000 SMS, 10 ГБ",
                text(row(monthly, 1), R.id.description));

        row(monthly, 1).performClick();
        settle();
        View detail = top().getView();
        assertEquals("1000 мин, 1000 SMS, 10 ГБ", text(detail, R.id.desc));
        assertEquals("45000 сум/мес", info(main));
        // No other tariff costs 45000 yet.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.same_tariff_list)).getAdapter().getItemCount());
        detail.findViewById(R.id.btn).performClick();
        assertEquals("tel:*555*2%23", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRotationKeepsTheScreenAndItsPagesAndHomeTakesThemAway() throws Exception {
        openTarif("en", 0);
        // recreate replaces the activity as a configuration change would. main is re-read so that
        // top() looks in the new fragment manager.
        controller.recreate();
        main = controller.get();
        settle();
        View screen = top().getView();
        assertEquals("[Kunlik, Oylik]", tabs(screen).toString());
        assertEquals("[Biznes 60, Onlayn 35, Street 20]", names(page(screen, 1)));
        screen.findViewById(R.id.home).performClick();
        settle();
        // Home removes the tariff screen, leaving a single fragment in the manager.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
