/*
 * Opens the contact list from MainActivity for a chosen language and operator card. It then checks
 * the sorted rows, the dialog each row opens and the call intent started by that dialog's button.
 * openContacts sets main, which the tests later use to read the activities it started. tap returns
 * the newest dialog after a row click, and message reads that dialog's text.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.ContactFragment;
import uz.pdp.activemobile2.fragments.MainFragment;
import uz.pdp.activemobile2.utils.SharePreference;

public class ContactFragmentTest extends AppTestBase {

    private MainActivity main;

    /** Downloads, opens the main screen in the language, taps the operator card (or none), then left. */
    private RecyclerView openContacts(String lang, int operatorCard) throws Exception {
        firstRun();
        // The language is stored before launch, so the screen builds its texts in it.
        SharePreference.getInstance(RuntimeEnvironment.getApplication()).setLang(lang);
        main = launch(MainActivity.class, new Intent());
        settle();
        Fragment top = open(main, operatorCard, R.id.left);
        assertTrue(top instanceof ContactFragment);
        // The list must already hold rows by now, since the helpers read its children right away.
        return top.getView().findViewById(R.id.list);
    }

    /** Each row as "name tel". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tel_value)).getText());
        }
        return rows;
    }

    /**
     * Returns the newest dialog, so each call must follow a click that opens one.
     */
    private static AlertDialog tap(RecyclerView list, int i) {
        row(list, i).performClick();
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void contactsAreSortedAndANumberCanBeCalled() throws Exception {
        // With no card tapped, the list shows the operator that is selected at launch.
        RecyclerView list = openContacts("en", 0);
        // uzmobile's contacts, orders 1, 3, 10 (as numbers).
        assertEquals("[Ishonch telefoni +998712000000, Qo'llab-quvvatlash markazi 1099, "
                + "Ofis manzili: Toshkent, Amir Temur 1 -]", rows(list).toString());
        AlertDialog dialog = tap(list, 0);
        assertEquals("Ishonch telefoni", message(dialog));
        Button call = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Qo'ng'iroq", call.getText().toString());
        // The positive button starts ACTION_CALL with a tel: URI built from the row's number.
        call.performClick();
        settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:+998712000000", intent.getDataString());

        // A number of "-" gets only the back button.
        dialog = tap(list, 2);
        assertEquals("Ofis manzili: Toshkent, Amir Temur 1", message(dialog));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("Orqaga", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theChosenOperatorsContactsShowInTheLanguageAndLeftClosesThem() throws Exception {
        // ucell in Russian: orders 1, 2, 11.
        RecyclerView list = openContacts("ru", R.id.ucell_card);
        assertEquals("[Корпоративные клиенты +998901000000, Центр поддержки 8123, "
                + "Эл. почта: info@example.uz -]", rows(list).toString());
        AlertDialog dialog = tap(list, 1);
        assertEquals("Центр поддержки", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A short service number goes into the tel: URI unchanged.
        assertEquals("tel:8123", shadowOf(main).getNextStartedActivity().getDataString());

        // The left button toggles: with the contacts open it closes them.
        main.findViewById(R.id.left).performClick();
        settle();
        // Back on MainFragment means the contact list was dropped rather than another screen
        // pushed.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }
}
