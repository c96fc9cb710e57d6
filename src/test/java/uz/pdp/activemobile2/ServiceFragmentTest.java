/*
 * Opens the services, minute-package and SMS-package screens from the main screen's cards and
 * checks tab titles, the sorted rows of the current page, the row dialog's dial and share intents,
 * the info dialog and the bottom button's USSD call. list finds the page the pager currently shows
 * by asking its adapter for the item at the current position, so rows reflects whichever tab was
 * last selected and settled. Each test ends with leave, which requires the screen's child pages to
 * be removed along with it.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.MinuteFragment;
import uz.pdp.activemobile2.fragments.ServiceFragment;
import uz.pdp.activemobile2.fragments.SmsListFragment;

/**
 * Services, minute and SMS packages, which share the ServicePager adapters.
 */
public class ServiceFragmentTest extends AppTestBase {

    @Test
    public void servicesShowSortedTabsAndRowsWhoseDialogRunsSharesAndInforms() {
        MainActivity main = openMain();
        // 0 taps no operator card, so the services card opens for the operator the first run left
        // selected.
        Fragment screen = open(main, 0, R.id.card4);
        assertTrue(screen instanceof ServiceFragment);
        TabLayout tab = screen.getView().findViewById(R.id.tab);
        // uzmobile's categories come ordered 2, 1; the tabs follow order.
        assertEquals(2, tab.getTabCount());
        assertEquals("Ko'ngilochar", tab.getTabAt(0).getText().toString());
        assertEquals("Qo'ng'iroq xizmatlari", tab.getTabAt(1).getText().toString());
        // The first tab is selected on opening, so rows reads its page.
        assertEquals("[Musiqa]", rows(screen).toString());

        tab.getTabAt(1).select();
        settle();
        // Orders 10 and 3 sort as numbers, not as text.
        assertEquals("[Konferens aloqa, Kim qo'ng'iroq qildi]", rows(screen).toString());

        // After sorting, row 0 is the order-3 service, whose code appears in the dialog.
        list(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Konferens aloqa", text(dialog, R.id.title));
        assertEquals("Ulash: *131#", text(dialog, R.id.description));
        dialog.findViewById(R.id.aktivlashtirish).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // %23 is the encoded # of the USSD code in the tel: URI.
        assertEquals("tel:*131%23", call.getDataString());
        dialog.findViewById(R.id.share_friend).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start is checked: the share text is the code, a blank line, then a store link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("*131#\n\nhttp://play.google.com/"));

        // The toolbar's info shows the selected category's info.
        main.info.performClick();
        assertEquals("Qo'ng'iroq xizmatlari: QQS bilan", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        leave(main, screen);
    }

    @Test
    public void minutesListDaqiqaAndTheBottomButtonDialsTheRemainingMinutesCode() {
        MainActivity main = openMain();
        // Switching to the ucell_card operator before opening card5 makes the minute screen load
        // that operator's packages.
        main.findViewById(R.id.ucell_card).performClick();
        settle();
        Fragment screen = open(main, 0, R.id.card5);
        assertTrue(screen instanceof MinuteFragment);
        TabLayout tab = screen.getView().findViewById(R.id.tab);
        // Only tab 0's title is checked; the rows come from tab 1 once it is selected.
        assertEquals("Xalqaro daqiqalar", tab.getTabAt(0).getText().toString());
        tab.getTabAt(1).select();
        settle();
        assertEquals("[200 daqiqa, 500 daqiqa]", rows(screen).toString());
        screen.getView().findViewById(R.id.control_btn).performClick();
        assertEquals("tel:*121%23", shadowOf(main).getNextStartedActivity().getDataString());
        leave(main, screen);
    }

    @Test
    public void smsListSmsPackagesAndTheBottomButtonDialsTheRemainingSmsCode() {
        MainActivity main = openMain();
        Fragment screen = open(main, 0, R.id.card6);
        assertTrue(screen instanceof SmsListFragment);
        TabLayout tab = screen.getView().findViewById(R.id.tab);
        assertEquals("Kunlik SMS", tab.getTabAt(0).getText().toString());
        tab.getTabAt(1).select();
        settle();
        assertEquals("[500 SMS, 100 SMS]", rows(screen).toString());
        screen.getView().findViewById(R.id.control_btn).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*108%23", call.getDataString());
        leave(main, screen);
    }

    private MainActivity openMain() {
        firstRun();
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        return main;
    }

    /** Home closes the screen, and its pages go with it. */
    private static void leave(MainActivity main, Fragment screen) {
        screen.getView().findViewById(R.id.home).performClick();
        settle();
        // The only fragment left is the main screen, so the closed screen took its pager's child
        // pages with it.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    /** The list of the page the pager shows. */
    private static RecyclerView list(Fragment screen) {
        ViewPager pager = screen.getView().findViewById(R.id.pager);
        // For a fragment pager adapter, instantiateItem returns the page already attached at that
        // position, so this reads the page on screen instead of making a new one.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.list);
    }

    private static java.util.List<String> rows(Fragment screen) {
        RecyclerView list = list(screen);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // every row must be on screen for this loop to work.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
