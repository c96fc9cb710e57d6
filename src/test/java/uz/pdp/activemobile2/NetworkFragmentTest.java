/*
 * Drives the internet-package screen through the real activity: each test seeds data with
 * firstRun, stores a language, launches MainActivity and reaches the NetworkFragment through
 * openNetwork, then reads tabs, rows and dialogs and checks the intents the buttons start. The
 * helpers share the main field, which openNetwork sets and started reads, so openNetwork must run
 * before any started call. Dialogs are read from ShadowDialog.getLatestDialog, so each check has
 * to come after the click that opened that dialog.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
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
import java.util.Arrays;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.fragments.MainFragment;
import uz.pdp.activemobile2.fragments.NetworkFragment;
import uz.pdp.activemobile2.utils.SharePreference;

public class NetworkFragmentTest extends AppTestBase {

    /**
     * Set by openNetwork and read by started(), so it is null until openNetwork has run in the
     * current test.
     */
    private MainActivity main;

    /** After the download, opens the main screen in the language, taps the operator card (or none), then card1. */
    private View openNetwork(String lang, int operatorCard) throws Exception {
        // The language is stored before the activity is launched, so the screen reads it when it
        // builds its texts; storing it after launch would leave the first screen in the old
        // language.
        SharePreference.getInstance(RuntimeEnvironment.getApplication()).setLang(lang);
        main = launch(MainActivity.class, new Intent());
        settle();
        Fragment top = open(main, operatorCard, R.id.card1);
        assertTrue(top instanceof NetworkFragment);
        return top.getView();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Names are collected in adapter order, so the returned list checks the sort order as well
        // as the contents.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static Dialog tapRow(RecyclerView list, int i) {
        row(list, i).performClick();
        settle();
        // Returns whatever dialog was shown last; if the click opened none, this is an earlier
        // dialog or null and the following text checks fail.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Each call takes one started intent from the shadow's queue, so two clicks need two
        // calls, in the same order.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void internetPackagesShowTabsDialogsAndDial() throws Exception {
        firstRun();
        View screen = openNetwork("en", 0);
        assertEquals("Internet paketlar", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // uzmobile's categories: "Kunlik" has order 1, "Oylik" order 2.
        assertEquals(Arrays.asList("Kunlik paketlar", "Oylik paketlar"), tabs(screen));
        assertEquals(Arrays.asList("100 MB", "300 MB"), names(page(screen, 0)));
        // Orders "2" and "10": numeric order puts 10 last.
        RecyclerView monthly = page(screen, 1);
        assertEquals(Arrays.asList("1 GB", "5 GB"), names(monthly));

        // Row 0 of the monthly page is the 1 GB package, whose price, traffic and period fill the
        // description lines checked next.
        Dialog dialog = tapRow(monthly, 0);
        assertEquals("1 GB", text(dialog, R.id.title));
        assertEquals("To'plam narxi: 10000 so'm\nBerilgan trafik hajmi: 1 GB\n"
                + "Amal qilish muddati: 30 kun\n30 kun", text(dialog, R.id.description));
        dialog.findViewById(R.id.aktivlashtirish).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # of the USSD code is encoded as %23 in the tel: URI, while the shared text below
        // keeps the plain # character.
        assertEquals("tel:*171*1%23", call.getDataString());
        dialog.findViewById(R.id.share_friend).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; its text is the USSD code, a
        // blank line, then the store link.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*171*1#\n\nhttp://play.google.com/store/apps/details?id=uz.pdp.activemobile2",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // The bottom button dials uzmobile's network USSD.
        screen.findViewById(R.id.control_btn).performClick();
        assertEquals("tel:*107%23", started().getDataString());

        // Info tells of the selected tab's category.
        main.info.performClick();
        settle();
        // The last page lookup moved the pager to tab 1, so info reports the monthly category with
        // its tax note.
        assertEquals("Oylik paketlar: QQS bilan", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void aCategoryWithNoPackagesGetsNoTabAndTheOthersKeepTheirTitles() throws Exception {
        firstRun();
        // A sync deleted the last packages of uzmobile's "Kunlik" category.
        DBHelper.getDatabase().deleteNetwork(3);
        DBHelper.getDatabase().deleteNetwork(4);
        View screen = openNetwork("en", 0);
        assertEquals(Arrays.asList("Oylik paketlar"), tabs(screen));
        // With the empty tab gone, page 0 is now the monthly list, which shows that pages shift
        // together with their titles.
        assertEquals(Arrays.asList("1 GB", "5 GB"), names(page(screen, 0)));
    }

    @Test
    public void chosenOperatorAndLanguageDriveTabsRowsDialogAndButtonsAndHomeCloses() throws Exception {
        // ucell in Russian: its own categories, packages, network USSD and texts.
        firstRun();
        View screen = openNetwork("ru", R.id.ucell_card);
        assertEquals(Arrays.asList("Месячные пакеты", "Ночные пакеты"), tabs(screen));
        RecyclerView list = page(screen, 0);
        // Orders 7 and 1.
        assertEquals(Arrays.asList("500 MB", "3 GB"), names(list));
        View row = row(list, 1);
        assertEquals("20000 сум", ((TextView) row.findViewById(R.id.narx)).getText().toString());
        // The row shows localized units, while the dialog's traffic line below keeps the package
        // name as stored.
        assertEquals("3 ГБ", ((TextView) row.findViewById(R.id.mb_value)).getText().toString());
        assertEquals("30 дн.", ((TextView) row.findViewById(R.id.muddat)).getText().toString());
        Dialog dialog = tapRow(list, 1);
        assertEquals("Стоимость пакета: 20000 сум\nОбъём трафика: 3 GB\nСрок действия: 30 дн.\n30 дн.",
                text(dialog, R.id.description));
        screen.findViewById(R.id.control_btn).performClick();
        assertEquals("tel:*102%23", started().getDataString());
        // Called only to move the pager to tab 1, so the info click below reports the night
        // category.
        page(screen, 1);
        main.info.performClick();
        settle();
        assertEquals("Ночные пакеты: с НДС", text(ShadowDialog.getLatestDialog(), android.R.id.message));

        // Home closes the screen and gives the main screen its toolbar back.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.home).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        // A single fragment left means the closed screen's child pages were removed with it
        // instead of staying in the activity's manager.
        assertEquals("its pages went with it", 1, main.getSupportFragmentManager().getFragments().size());
        assertEquals("MyMob", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // The info button belongs to the category screens and is hidden again once the main screen
        // is back.
        assertEquals(View.GONE, main.info.getVisibility());
    }
}
