/*
 * Drives the change-log sync end to end and reads the results straight from DBHelper. Each test
 * moves the stub server to a version and triggers a sync, either by opening MainActivity or by
 * sending the local "update" broadcast. It then polls with eventually until the database reaches
 * the expected version and rows. The @Before hook runs ahead of every test so that the enqueued
 * work can meet its network constraint. The helpers turn query results into id lists, count sync
 * runs by WorkManager tag and read the titles of posted notifications.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;
import androidx.work.impl.constraints.trackers.Trackers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.models.DatabaseVersion;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.models.UssdData;
import uz.pdp.activemobile2.service.CheckDbService;

/**
 * The background sync that MainActivity enqueues on WorkManager, and again on the
 * "update" broadcast, applying the server's change log (stubs/api/data.json, versions 2..5).
 */
public class CheckDbServiceTest extends AppTestBase {

    /**
     * WorkManager runs CONNECTED work on API 26+ only on a validated network, as a device's is. Its
     * constraint trackers are a process-wide singleton that would keep an earlier test's state.
     */
    @Before
    public void connectValidatedNetwork() {
        // Cleared before the capabilities are set, so the trackers this test uses are built after
        // the validated network exists.
        Trackers.setInstance(null);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Keyed to getActiveNetwork(), so whatever reads the active network's capabilities sees
        // the validated set.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void mainScreenSyncAppliesTheChangeLogAndNotifiesTheInsertedNews() throws Exception {
        // The first run leaves the database at version 1. The server then jumps to its top
        // version, so the sync that starts when the language choice opens MainActivity must apply
        // every step of the change log.
        Activity lang = follow(firstRun());
        DBHelper db = DBHelper.getDatabase();
        assertEquals(1, (int) db.selectDatabaseVersion().getVersion());
        server.setVersion(server.getTopVersion());
        lang.findViewById(R.id.uz_btn).performClick();
        assertTrue(follow(lang) instanceof MainActivity);
        // A collection while the pictures of news 8 and aksiya 5 and 6 load must not lose them.
        idleUntil("the inserts", () -> ids(db.selectNewsByCompany("UCELL"), NewsData::getId).contains(8)
                && ids(db.selectStockByOperator(1), StockData::getId).contains(5)
                && ids(db.selectStockByOperator(4), StockData::getId).contains(6));
        // Requested only after the inserted rows exist, so it falls while their pictures may still
        // be loading.
        System.gc();
        // Versions 2 to 5 together add ussd 9, rename tariff 2, delete contact 2 and insert news 8
        // and aksiya 5 and 6. Operator 1's aksiya list must be exactly [2, 5], in that order.
        eventually(() -> {
            assertEquals(5, (int) db.selectDatabaseVersion().getVersion());
            assertTrue(ids(db.selectUssdByOperator(1), UssdData::getId).contains(9));
            assertEquals("Onlayn 40", name(db.selectTarifByCategory(1), 2));
            assertFalse(ids(db.selectContactsByOperator(1), ContactData::getId).contains(2));
            assertTrue(ids(db.selectNewsByCompany("UCELL"), NewsData::getId).contains(8));
            assertEquals(Arrays.asList(2, 5), ids(db.selectStockByOperator(1), StockData::getId));
            // Only the newest notification is checked, and any of the three inserted news or
            // aksiya may be it, so the order of posting is left open.
            assertTrue(Arrays.asList("Ucell yozgi aksiyani e'lon qildi", "Yozgi 10 GB sovg'a",
                    "Beeline yangi yil aksiyasi").contains(titles().get(0)));
        });
    }

    @Test
    public void updateBroadcastSyncsAgainAndOnlyNewsOrAksiyaInsertsNotify() throws Exception {
        // The first run happens with the server already at 2, so opening the main screen at 3
        // leaves a single step to apply.
        server.setVersion(2);
        firstRun();
        DBHelper db = DBHelper.getDatabase();
        mainScreenAt(3);
        eventually(() -> {
            assertEquals(3, (int) db.selectDatabaseVersion().getVersion());
            assertEquals("Uzmobile 4G tarmog'ini 20 ta shaharga kengaytirdi",
                    db.selectNewsByCompany("UZMOBILE").stream().filter(n -> n.getId() == 1)
                            .findFirst().get().getName());
            assertTrue(ids(db.selectTarifByCategory(3), TarifData::getId).contains(13));
            assertEquals("Talabalar", db.selectTarifCategoryByOperator(3).stream()
                    .filter(c -> c.getId() == 4).findFirst().get().getName());
            assertTrue(ids(db.selectServiceByCategory(3), ServicePagerData::getId).contains(7));
            assertEquals("150 SMS", db.selectSmsByCategory(1).stream().filter(s -> s.getId() == 1)
                    .findFirst().get().getName());
        });
        // Without the update_table extra no new sync is enqueued: the count stays at the one run
        // from opening the main screen.
        broadcastUpdate(null);
        assertEquals(1, syncRuns());
        server.setVersion(4);
        // With update_table true a second run is enqueued, and it moves the database from 3 to 4.
        broadcastUpdate(true);
        assertEquals(2, syncRuns());
        eventually(() -> {
            assertEquals(4, (int) db.selectDatabaseVersion().getVersion());
            assertTrue(db.selectOperators().get(2).getDescription().contains("5G"));
            assertEquals("support@example.uz", db.selectMenu().get(0).getEmail());
            assertFalse(ids(db.selectStockByOperator(1), StockData::getId).contains(1));
            assertFalse(ids(db.selectDaqiqaByCategory(1), ServicePagerData::getId).contains(2));
            assertTrue(ids(db.selectSmsCateogryByOperator(1), ServiceData::getId).contains(5));
            assertTrue(ids(db.selectSmsByCategory(5), ServicePagerData::getId).contains(7));
        });
        // Version 3 renamed news 1 and version 4 removed aksiya 1, but neither inserted news or
        // aksiya, so no notification may exist.
        assertEquals(Arrays.asList(), titles());
    }

    @Test
    public void categoryDeleteTakesItsItemsOnlyWhenTheCategoryRowExisted() throws Exception {
        firstRun();
        DBHelper db = DBHelper.getDatabase();
        // A network item of category 4, kept from before the sync so it can be put back after the
        // category is deleted.
        NetworkPagerData stale = db.selectNetworkByCategory(4).get(0);
        mainScreenAt(3);
        eventually(() -> {
            assertEquals(3, (int) db.selectDatabaseVersion().getVersion());
            // Version 3 deletes network category 4 together with every item in it.
            assertTrue(db.selectNetworkByCategory(4).isEmpty());
        });
        assertFalse(ids(db.selectNetworkCategoryByOperator(3), ServiceData::getId).contains(4));
        // The category row is gone now: deleting it again from the change log keeps the item.
        db.insertNetwork(stale);
        // Rolling the local version back to 2 makes the next sync replay step 3, including the
        // delete of a category row that no longer exists.
        DatabaseVersion older = db.selectDatabaseVersion();
        older.setVersion(2);
        db.updateDatabaseVersion(older);
        broadcastUpdate(true);
        eventually(() -> assertEquals(3, (int) db.selectDatabaseVersion().getVersion()));
        // The reinserted item survives, because deleting an absent category leaves its items
        // alone.
        assertEquals(Arrays.asList(stale.getId()), ids(db.selectNetworkByCategory(4), NetworkPagerData::getId));
    }

    @Test
    public void aRowFetchThatFailsKeepsTheVersionSoTheNextSyncFetchesItAgain() throws Exception {
        firstRun();
        DBHelper db = DBHelper.getDatabase();
        // Arms a failure for the fetch of ussd row 9; the later call with null disarms it.
        server.fail("api/ussd/byId/9", 0);
        mainScreenAt(2);
        // Both the failing row fetch and the version request must have been sent before the
        // failure can be lifted.
        eventually(() -> assertTrue(server.requests().contains("api/ussd/byId/9")
                && server.requests().contains("api/notification/dbVersion")));
        // One second of wall-clock time, spent running the main looper, lets the answers to those
        // requests arrive and be handled before the failure is cleared.
        long answered = System.currentTimeMillis() + 1000;
        runUntil("the answers", () -> System.currentTimeMillis() > answered);
        server.fail("api/ussd/byId/9", null);
        // The second sync fetches row 9 again and only then records version 2.
        broadcastUpdate(true);
        eventually(() -> {
            assertTrue(ids(db.selectUssdByOperator(1), UssdData::getId).contains(9));
            assertEquals(2, (int) db.selectDatabaseVersion().getVersion());
        });
    }

    /** Lets the server move to the version, then opens the main screen, which enqueues the sync. */
    private void mainScreenAt(int version) {
        server.setVersion(version);
        launch(MainActivity.class, new Intent());
    }

    /**
     * Null leaves the extra off entirely, which differs from false; a test uses it to send a
     * broadcast that must not sync.
     */
    private static void broadcastUpdate(Boolean updateTable) {
        Intent intent = new Intent("update");
        if (updateTable != null) {
            intent.putExtra("update_table", updateTable);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // The condition is always true, so this only gives the looper a pass to deliver the
        // broadcast before the caller asserts.
        idleUntil("the broadcast", () -> true);
    }

    /**
     * Counts every WorkInfo tagged with CheckDbService's class name, finished or not, so each
     * enqueue adds one.
     */
    private static int syncRuns() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(CheckDbService.class.getName()).get().size();
    }

    /**
     * Titles of every notification posted so far, as the shadow NotificationManager lists them.
     */
    private static List<String> titles() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
                .collect(Collectors.toList());
    }

    /**
     * When no row has the id, get() throws NoSuchElementException, which eventually treats as "not
     * yet" while it polls.
     */
    private static String name(List<TarifData> rows, int id) {
        return rows.stream().filter(t -> t.getId() == id).findFirst().get().getName();
    }

    /**
     * Keeps the query's row order, so tests can compare whole lists such as [2, 5].
     */
    private static <T> List<Integer> ids(List<T> rows, Function<T, Integer> id) {
        return rows.stream().map(id).collect(Collectors.toList());
    }

    /** Runs the main looper and its clock until the checks pass, then runs them once more to report a failure. */
    private static void eventually(Runnable checks) {
        try {
            runUntil("the sync", () -> {
                try {
                    checks.run();
                    // Any assertion or runtime failure becomes false, so polling goes on instead
                    // of aborting.
                    return true;
                } catch (AssertionError | RuntimeException e) {
                    return false;
                }
            });
        } finally {
            // Runs even when runUntil gives up, so a failing check throws its own error with the
            // real difference; after a success it only repeats checks that already held.
            checks.run();
        }
    }
}
