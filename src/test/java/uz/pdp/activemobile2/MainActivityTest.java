/*
 * Exercises MainActivity through clicks. Operator cards restyle the screen and the drawer header,
 * and drawer items start intents, show dialogs or open the terms page. Menu texts fall back per
 * language, and back and the overlay buttons unwind fragments before the app exits. openMain
 * reaches the main screen the way a set-up user does, through the activity the first run starts.
 * The helpers read texts, drawable ids and drawer titles, tap a drawer row by menu id, and fetch
 * the newest started intent or dialog. Most asserts follow a settle call.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.fragments.NewsFragment;
import uz.pdp.activemobile2.fragments.TermOfUse;
import uz.pdp.activemobile2.fragments.UssdFragment;
import uz.pdp.activemobile2.models.api.MenuItem;
import uz.pdp.activemobile2.utils.SharePreference;

public class MainActivityTest extends AppTestBase {

    /**
     * Expected verbatim in both the share text and the two store links.
     */
    static final String APP = "com.example.activemobile";

    /** Marks the app set up in the given language; the splash then opens MainActivity itself. */
    static ActivityController<MainActivity> openMain(String lang) {
        Context app = RuntimeEnvironment.getApplication();
        SharePreference.getInstance(app).setApp(true);
        SharePreference.getInstance(app).setLang(lang);
        Intent next = shadowOf(firstRun()).getNextStartedActivity();
        // Once the app is marked set up, the first run must route straight to MainActivity instead
        // of to the language screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets 200 ms pass so that the startup work the screen posted runs before the caller
        // asserts.
        settle(200);
        return main;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int resId(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static String[] drawerTitles(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Only the first six menu items are read, and the drawer assertions expect exactly these
        // six.
        String[] titles = new String[6];
        for (int i = 0; i < 6; i++) {
            titles[i] = nav.getMenu().getItem(i).getTitle().toString();
        }
        return titles;
    }

    /** Taps the drawer's row of the given menu item. */
    private static void tapDrawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // NavigationView keeps its rows in a RecyclerView at child 0. Only laid-out rows are
        // searched, so the item must be on screen.
        RecyclerView rows = (RecyclerView) nav.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) row).getItemData().getItemId() == id) {
                row.performClick();
                settle(10);
                return;
            }
        }
        // Fails at once instead of letting the test assert on a screen that never changed.
        throw new AssertionError("no drawer row " + id);
    }

    private static Intent started(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void operatorCardsSwitchColoursImagesAndDescription() {
        MainActivity main = openMain("ru").get();
        // The layout itself is inflated in the chosen language.
        assertEquals("Telegram-канал", text(main.findViewById(android.R.id.content), R.id.pdp));
        View screen = main.findViewById(R.id.container);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        String[] descRu = {
                "Uzmobile - государственный оператор связи с сетью 4G по всей республике.",
                "UMS - оператор недорогих звонков и интернет-пакетов.",
                "Ucell - выбор молодежи: быстрый интернет и удобные тарифы.",
                "Beeline - широкое покрытие и множество услуг."};
        int[] colours = {R.color.uzmobile, R.color.ums, R.color.ucell, R.color.beeline};
        int[] images = {R.drawable.uzmobile_text_img, R.drawable.ums_text_img,
                R.drawable.ucell_text_img, R.drawable.beeline_text_img};
        // Indexed by operator; the header ids do not follow that order: operator 1 is card3, 2 is
        // card1 and 3 is card2.
        int[] mainCards = {R.id.card_uzmobile, R.id.card_ums, R.id.ucell_card, R.id.card_beeline};
        int[] drawerCards = {R.id.card, R.id.card3, R.id.card1, R.id.card2};
        // Round 0 clicks the main screen's cards and round 1 the drawer header's, in the order 2,
        // 1, 3, 0, so every click switches away from a different operator.
        for (int round = 0; round < 2; round++) {
            for (int op : new int[] {2, 1, 3, 0}) {
                if (round == 0) {
                    screen.findViewById(mainCards[op]).performClick();
                } else {
                    // A header card also drops an open overlay first.
                    main.findViewById(R.id.news).performClick();
                    settle(10);
                    header.findViewById(drawerCards[op]).performClick();
                }
                settle(200);
                // Choosing an operator leaves nothing on the back stack, including the news
                // overlay opened in round 1.
                assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
                // positionCompany is MainActivity's static record of the chosen operator index.
                assertEquals(op, MainActivity.positionCompany);
                assertEquals(descRu[op], text(screen, R.id.description));
                assertEquals(descRu[op], text(header, R.id.desc));
                // The header background must be a ColorDrawable in the operator's colour.
                assertEquals(main.getColor(colours[op]),
                        ((ColorDrawable) header.getBackground()).getColor());
                assertEquals(images[op], resId(screen.findViewById(R.id.company_img)));
            }
        }
    }

    @Test
    public void drawerItemsOpenLinksDialogsAndTermsInChosenLanguage() {
        MainActivity main = openMain("ru").get();
        assertEquals("[Telegram-канал, Связаться, Условия использования, Поделиться,"
                + " Оценить приложение, О приложении]", java.util.Arrays.toString(drawerTitles(main)));

        tapDrawer(main, R.id.telegram);
        Intent bot = started(main);
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        assertEquals("https://t.me/operator_guide_bot", bot.getDataString());

        tapDrawer(main, R.id.boglanish);
        AlertDialog contact = dialog();
        // The dialog shows the menu row's email, and its positive button sends a mailto: intent to
        // it.
        assertEquals("Email:info@example.uz", text(contact.getWindow().getDecorView(), android.R.id.message));
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(10);
        assertEquals("mailto:info@example.uz", started(main).getDataString());

        tapDrawer(main, R.id.about);
        assertEquals("Приложение рассказывает о мобильных операторах Узбекистана.",
                text(dialog().getWindow().getDecorView(), android.R.id.message));

        tapDrawer(main, R.id.share);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, so the link is read from its EXTRA_INTENT.
        assertEquals("http://play.google.com/store/apps/details?id=" + APP,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                        .getStringExtra(Intent.EXTRA_TEXT));

        tapDrawer(main, R.id.baholash);
        assertEquals("market://details?id=" + APP, started(main).getDataString());
        // With no app for market: links, the store's web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + APP;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        tapDrawer(main, R.id.baholash);
        assertEquals(web, started(main).getDataString());
        // Turned back off, so later starts in this test are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main.findViewById(R.id.pdp).performClick();
        Intent channel = started(main);
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://t.me/ExampleChannel", channel.getDataString());

        tapDrawer(main, R.id.term_of_use);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TermOfUse);
        assertEquals("Условия использования: сведения даны для ознакомления.",
                text(main.findViewById(R.id.container), R.id.term_text));
        assertEquals("Условия использования", main.getSupportActionBar().getTitle().toString());
        // Its home button closes it.
        main.findViewById(R.id.container).findViewById(R.id.home).performClick();
        settle(10);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void drawerTextsFallBackToBaseTextWhenTranslationIsMissing() {
        Context app = RuntimeEnvironment.getApplication();
        SharePreference.getInstance(app).setApp(true);
        firstRun();
        // Two menu states, each leaving one translation of each text null.
        for (boolean a : new boolean[] {true, false}) {
            // Each state leaves one text of each kind untranslated.
            DBHelper.getDatabase().updateMenu(new MenuItem(1, "https://t.me/operator_guide_bot",
                    "info@example.uz", "Info", a ? null : "Info Ru", a ? "Info Kr" : null,
                    "Oferta", a ? "Oferta Ru" : null, a ? null : "Oferta Kr"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // English always shows the base texts, while ru and uz fall back to them whenever
            // their translation is null. With a true, ru shows "Oferta Ru" but "Info", since its
            // about translation is null.
            String[][] expected = {{"en", "Oferta", "Info"},
                    {"ru", a ? "Oferta Ru" : "Oferta", a ? "Info" : "Info Ru"},
                    {"uz", a ? "Oferta" : "Oferta Kr", a ? "Info Kr" : "Info"}};
            for (String[] lang : expected) {
                // The language changes on the same activity, so the texts are chosen when each
                // item is tapped.
                SharePreference.getInstance(app).setLang(lang[0]);
                tapDrawer(main, R.id.term_of_use);
                assertEquals(lang[1], text(main.findViewById(R.id.container), R.id.term_text));
                // Back closes the terms page before the about dialog is opened.
                main.onBackPressed();
                settle(10);
                tapDrawer(main, R.id.about);
                assertEquals(lang[2], text(dialog().getWindow().getDecorView(), android.R.id.message));
                dialog().dismiss();
            }
        }
    }

    @Test
    public void backClosesDrawerPopsOverlaysAndAsksOnceBeforeExit() {
        MainActivity main = openMain("en").get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View screen = main.findViewById(R.id.container);
        // Baseline for the toast count: closing the drawer and unwinding the overlays must show
        // none.
        int toasts = ShadowToast.shownToastCount();
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // A full second lets the drawer's close animation start before the frame below is drawn.
        settle(1000);
        // The drawer slides on as the screen is drawn.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        settle(10);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Back, and the overlays' home and arrow buttons, drop the overlay on top.
        main.findViewById(R.id.news).performClick();
        settle(10);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        main.onBackPressed();
        settle(10);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main.findViewById(R.id.news).performClick();
        settle(10);
        screen.findViewById(R.id.home).performClick();
        settle(10);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        screen.findViewById(R.id.card2).performClick();
        settle(10);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UssdFragment);
        screen.findViewById(R.id.arrow).performClick();
        settle(10);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // The main screen's left button closes every overlay at once.
        screen.findViewById(R.id.card2).performClick();
        // Two overlays are stacked before settling, so the left button has to pop both.
        screen.findViewById(R.id.card3).performClick();
        settle(10);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        screen.findViewById(R.id.left).performClick();
        settle(10);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // None of the steps so far showed a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The bare main screen asks first; only a second back within 2 s leaves.
        main.onBackPressed();
        assertEquals("Chiqish uchun yana bir marta bosing", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2.1 s passes, which is outside the 2 s window, so the next back only asks again.
        settle(2100);
        main.onBackPressed();
        // Two prompts in total: both backs only showed the toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // 1.5 s is inside the window opened by the last prompt, so this back finishes the
        // activity.
        settle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
