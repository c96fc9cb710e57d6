/*
 * Runs NotificationService against the test server: push() hands the service an update message,
 * then waits until the shared Retrofit client has no running or queued calls and the main looper
 * is idle, so the assertions see a finished result. The server version is set before firstRun to
 * fix the local version, then raised so the push finds newer changes. Notifications are read back
 * from the shadow NotificationManager.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.api.ApiClient;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.service.NotificationService;
import uz.pdp.activemobile2.utils.SharePreference;

/**
 * A push message makes the app broadcast "update", fetch the change list for the local
 * version and notify a news or aksiya insert in the chosen language.
 */
public class NotificationServiceTest extends AppTestBase {

    @Test
    public void pushBroadcastsUpdateAndNotifiesTheInsertInTheChosenLanguage() throws Exception {
        // firstRun syncs at version 4, so the local version is 4 and the push below asks for
        // changes after it.
        server.setVersion(4);
        firstRun();
        Application app = RuntimeEnvironment.getApplication();
        SharePreference.getInstance(app).setLang("ru");
        // Raising the server to 5 after the first run makes version 5's changes the only ones
        // newer than the local version.
        server.setVersion(5);
        List<Intent> updates = new ArrayList<>();
        // The receiver is registered before the push so the update broadcast is captured; it keeps
        // every intent for the count check.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("update"));
        push();
        // A collection while the picture loads must not lose the notification.
        System.gc();
        // Exactly one update broadcast, carrying update_table set to true, is what starts the
        // table sync.
        assertEquals(1, updates.size());
        assertTrue(updates.get(0).getBooleanExtra("update_table", false));
        // Version 5 inserts aksiya 6, whose picture host can't be reached: its text one shows.
        runUntil("the notification", () -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        assertEquals("Новогодняя акция Beeline", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Подарки по ссылке.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow exposes the intent saved inside the PendingIntent, which must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The push only notifies; the rows come with the sync that the broadcast starts.
        assertFalse(DBHelper.getDatabase().selectStockByOperator(4).stream().anyMatch(n -> n.getId() == 6));
    }

    @Test
    public void pushNotifiesNothingForUpdatesDeletesOrOtherTables() throws Exception {
        // Starting at version 2 means the push's change list covers versions 3 and 4.
        server.setVersion(2);
        firstRun();
        // Versions 3 and 4 update news 1, delete aksiya 1, and change rows of other tables.
        server.setVersion(4);
        push();
        // An empty list shows that updates, deletes and changes to other tables raise no
        // notification, even within one change list.
        assertEquals(Collections.emptyList(), notifications());
    }

    /** Delivers a push message and waits until every request it started has been answered. */
    private static void push() {
        Robolectric.buildService(NotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "update")));
        // The dispatcher of the shared OkHttp client counts every request the service began,
        // including ones started from callbacks.
        Dispatcher requests = ((OkHttpClient) ApiClient.getRetrofitInstance().callFactory()).dispatcher();
        // Both counts and the main looper must be idle at once, since a response handled on the
        // main thread can start another request.
        idleUntil("the push's requests", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Every notification posted so far in this test.
        return shadowOf(manager).getAllNotifications();
    }
}
