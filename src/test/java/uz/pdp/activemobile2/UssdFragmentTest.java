/*
 * Robolectric tests of the USSD code list reached through the main screen's card2, and of the
 * dialog a row opens. openUssd downloads the stub data, stores the language, launches MainActivity
 * and opens UssdFragment for an operator. Rows are read as "name code" strings. Tapping a row
 * returns the latest dialog, whose buttons dial or share the code.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.MainFragment;
import uz.pdp.activemobile2.fragments.UssdFragment;
import uz.pdp.activemobile2.utils.SharePreference;

public class UssdFragmentTest extends AppTestBase {

    private MainActivity main;

    /** Downloads, opens the main screen in the language, taps the operator card (or none), then card2. */
    private RecyclerView openUssd(String lang, int operatorCard) throws Exception {
        firstRun();
        SharePreference.getInstance(RuntimeEnvironment.getApplication()).setLang(lang);
        main = launch(MainActivity.class, new Intent());
        settle();
        Fragment top = open(main, operatorCard, R.id.card2);
        assertTrue(top instanceof UssdFragment);
        // Empties the queue of started activities, so any intent checked later comes from the
        // test's own taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the screens the app started on the way here
        }
        return top.getView().findViewById(R.id.list);
    }

    /** Each row as "name code". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Joins each row's name and code with a space, so a row whose code is "-" reads "name -".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.ussd_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.ussd_code)).getText());
        }
        return rows;
    }

    /**
     * Returns the newest dialog; if the tap opened none, an earlier dialog or null comes back
     * instead.
     */
    private static Dialog tap(RecyclerView list, int i) {
        row(list, i).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void ussdCodesAreSortedAndTheDialogRunsAndShares() throws Exception {
        RecyclerView list = openUssd("en", 0);
        // uzmobile's codes, orders 1, 2, 5, 10 (as numbers).
        assertEquals("[Tarifingiz *102#, O'z raqamingiz *450#, Operator bilan bog'lanish -, "
                + "Balansni tekshirish *100#]", rows(list).toString());
        Dialog dialog = tap(list, 3);
        assertEquals("*100#", text(dialog, R.id.title));
        assertEquals("Balansni tekshirish", text(dialog, R.id.description));
        dialog.findViewById(R.id.aktivlashtirish).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # in the code is encoded as %23 in the tel URI.
        assertEquals("tel:*100%23", call.getDataString());
        dialog.findViewById(R.id.share_friend).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the code, a blank line, then the store link.
        assertEquals("*100#\n\nhttp://play.google.com/store/apps/details?id=uz.pdp.activemobile2",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCodeOfDashCanNeitherRunNorBeSharedAndTheArrowCloses() throws Exception {
        RecyclerView list = openUssd("en", 0);
        // Row 2's code is "-": its run button is hidden, and share starts nothing.
        Dialog dialog = tap(list, 2);
        assertEquals("-", text(dialog, R.id.title));
        assertEquals(View.GONE, dialog.findViewById(R.id.aktivlashtirish).getVisibility());
        dialog.findViewById(R.id.share_friend).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The arrow closes the list and the toolbar title comes back.
        dialog.dismiss();
        main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.arrow).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        // Going back restores the main toolbar title.
        assertEquals("MyMob", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void theChosenOperatorsCodesShowInTheChosenLanguage() throws Exception {
        // ucell in Russian: orders 1, 2, 3, 12.
        RecyclerView list = openUssd("ru", R.id.ucell_card);
        assertEquals("[Остаток интернета *102#, Перезвони мне *110*998XXXXXXXXX#, "
                + "Проверка баланса *100#, Ваш номер *150#]", rows(list).toString());
        Dialog dialog = tap(list, 1);
        assertEquals("Перезвони мне", text(dialog, R.id.description));
        dialog.findViewById(R.id.aktivlashtirish).performClick();
        // The placeholder X characters are kept as they are; only # is encoded when dialing.
        assertEquals("tel:*110*998XXXXXXXXX%23", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
