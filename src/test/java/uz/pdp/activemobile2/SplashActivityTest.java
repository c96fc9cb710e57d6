/*
 * Robolectric tests of the splash screen's start-up routing and its download from the local stub
 * API server. A first run downloads every list into activemobile.db, sets the data and dataApi
 * flags in the sharedPref preferences and goes on to the language screen. Later starts route after
 * a delay without downloading. Other tests take the network away, stop the server or make paths
 * fail, and watch toasts, finishing and the next started activity. The last two follow the
 * push-token path, which sends the device token once a valid API token is stored.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import uz.pdp.activemobile2.activites.LangActivity;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.activites.SplashActivity;

public class SplashActivityTest extends AppTestBase {

    /**
     * Local tables the first download must leave non-empty; databaseVersion is included, so a run
     * that stores no version row fails too.
     */
    private static final String[] TABLES = {"operator", "news", "menu", "ussd", "tarif",
            "networkCategory", "network", "serviceCategory", "service", "contact", "daqiqaCategory",
            "daqiqa", "smsCategory", "sms", "tarifCategory", "stock", "databaseVersion"};

    /**
     * The preference file that holds the app's API token and the data/dataApi flags, read directly
     * rather than through the app's helper.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
    }

    private static long rows(String table) {
        // Opens the app's database read-only on each call and closes it in finally, so a count
        // never leaves a handle open on the file the app writes.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("activemobile.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    /** The fresh install's null token is rejected (401), so it also logs in and restarts. */
    @Test
    public void firstRunDownloadsEveryListAndOpensTheLanguageScreen() throws Exception {
        // A clean install holds no API token, which is why the first request is rejected and the
        // chain has to log in.
        assertNull(prefs().getString("token", null));
        Activity next = follow(firstRun());
        assertTrue(next instanceof LangActivity);
        for (String table : TABLES) {
            assertTrue(table + " is empty", rows(table) > 0);
        }
        // Exactly 5 shows that the restart after the login does not insert the operators a second
        // time.
        assertEquals("operators inserted once", 5, rows("operator"));
        assertTrue(prefs().getBoolean("data", false));
        assertTrue(prefs().getBoolean("dataApi", false));
        // The stored token must be one the stub issued and still accepts.
        assertTrue(server.tokens().contains(prefs().getString("token", null)));
    }

    @Test
    public void laterStartWaitsTwoSecondsAndRoutesToTheMainScreenWithoutDownloading() throws Exception {
        Activity lang = follow(firstRun());
        // Picks a language and drains the intent that click started, so it is not taken for the
        // splash's route below.
        lang.findViewById(R.id.uz_btn).performClick();
        shadowOf(lang).getNextStartedActivity();
        // Clears the first run's toasts so the count below sees only this start's.
        ShadowToast.reset();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // At 1900 ms nothing has been started yet. Another 200 ms crosses the two-second delay, so
        // the route must fire between the two checks.
        settle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        settle(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("no download toast", 0, ShadowToast.shownToastCount());
        // Still 5 rows: this start downloaded nothing.
        assertEquals(5, rows("operator"));
    }

    @Test
    public void offlineStartClosesWithoutAnEarlierDownloadAndRoutesAfterOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept for restoring later; a null active network is how the app sees no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertEquals("Ma'lumotlarni yuklash uchun internetni yoqing!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Back online, a full first run supplies the earlier download, and the screen it started
        // is drained.
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(firstRun()).getNextStartedActivity();
        // Offline again, the start now routes instead of closing. No language was chosen on this
        // run's language screen, so it goes to LangActivity, not MainActivity as in the previous
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = launch(SplashActivity.class, new Intent());
        settle(2100);
        assertEquals(LangActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transportFailureToastsAndCloses() {
        // With the server stopped, requests fail at the transport level rather than with a status.
        server.stop();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // The failure does not arrive at once, so the test idles until the splash finishes instead
        // of settling for a fixed time.
        idleUntil("the failure", splash::isFinishing);
        assertEquals("Xatolik yuz berdi qaytadan urunib ko'ring.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A failed download leaves both flags unset.
        assertFalse(prefs().getBoolean("data", false));
        assertFalse(prefs().getBoolean("dataApi", false));
    }

    @Test
    public void serverErrorsEndTheDownloadWithAToast() {
        // Operators still fail after a fresh login: the chain logs in once, then gives up.
        server.fail("api/operators", 500);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        idleUntil("the failure", splash::isFinishing);
        assertEquals("Xatolik yuz berdi qaytadan urunib ko'ring.", ShadowToast.getTextOfLatestToast());
        // Exactly two operator requests: the chain tries again once after its login and then gives
        // up, rather than looping.
        assertEquals(2, server.requests().stream().filter("api/operators"::equals).count());

        // An error status on a later step ends the chain too, with no flag set.
        server.fail("api/operators", null);
        server.fail("api/sms", 500);
        ShadowToast.reset();
        splash = launch(SplashActivity.class, new Intent());
        idleUntil("the failure", splash::isFinishing);
        // This step's toast carries the HTTP status text, not the general error message the
        // earlier failures showed.
        assertTrue(ShadowToast.showedToast("HTTP 500 Internal Server Error"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // dataApi stays false; this launch shares the preferences of the first launch, which
        // failed too.
        assertFalse(prefs().getBoolean("dataApi", false));
    }

    /** On the first run the push goes with no API token, so it reaches the server later. */
    @Test
    public void pushRegistrationSendsTheDeviceTokenWithTheStoredApiToken() {
        firstRun();
        // Waits for the second login, which the message ties to the push path, before checking
        // that no push token arrived during the first run.
        idleUntil("the push path's login", () -> server.tokens().size() == 2);
        assertTrue(server.pushTokens().isEmpty());
        String apiToken = prefs().getString("token", null);
        launch(SplashActivity.class, new Intent());
        // The device token is what the splash has to send; the wait ends once the stub has
        // recorded it.
        String device = FirebaseInstanceId.getInstance().getToken();
        idleUntil("the push token", () -> server.pushTokens().contains(device));
        // The stored token was valid and was kept as it was: no new login replaced it.
        assertEquals(apiToken, prefs().getString("token", null));
    }

    @Test
    public void rejectedPushRegistrationLogsInAndStoresAFreshToken() {
        firstRun();
        idleUntil("the push path's login", () -> server.tokens().size() == 2);
        String stale = prefs().getString("token", null);
        // Every issued token is now rejected, so this start's push request gets 401.
        server.revokeTokens();
        launch(SplashActivity.class, new Intent());
        // Waits for the stored token to change, which shows that a new login took place.
        idleUntil("a fresh API token", () -> !stale.equals(prefs().getString("token", null)));
        assertTrue(server.tokens().contains(prefs().getString("token", null)));
        // The rejected push was not recorded, and none had been recorded by the time the fresh
        // token was stored.
        assertTrue(server.pushTokens().isEmpty());
    }
}
