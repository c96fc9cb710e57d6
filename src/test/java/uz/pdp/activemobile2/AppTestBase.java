/*
 * JUnit runs startHost before each test and stopHost after it. startHost starts the stub server,
 * points api.url at it and creates the providers; stopHost stops the server and nulls the statics.
 * The static helpers drive the app the way a user does: launch and follow move between activities,
 * while open, tabs, page and row reach into screens. idleUntil, runUntil and settle run the main
 * looper so that posted work and server callbacks are delivered.
 */
package uz.pdp.activemobile2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubapi.ApiServer;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.activites.SplashActivity;
import uz.pdp.activemobile2.api.ApiClient;
import uz.pdp.activemobile2.database.DBHelper;

/**
 * The host's part for the app's tests: a replacement API server per test, the manifest's
 * providers created as a device creates them at start-up, the main looper run while the app waits
 * on the server, and the singletons that would outlive one test in the reused sandbox reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set in startHost, so it is valid only while a test runs.
     */
    protected ApiServer server;

    @Before
    public void startHost() throws Exception {
        server = ApiServer.start(0);
        // Must come before the first getRetrofitInstance call, which reads the property only when
        // it builds; stopHost nulls ApiClient.retrofit so the next test's URL is picked up.
        System.setProperty("api.url", server.url());
        // Providers are created again for each test, after api.url is set.
        createProviders();
    }

    @After
    public void stopHost() throws Exception {
        server.stop();
        // Each field named here must exist under that exact name, or setStatic throws
        // NoSuchFieldException and the test fails in teardown.
        setStatic(DBHelper.class, "database", null);
        setStatic(ApiClient.class, "retrofit", null);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(Picasso.class, "singleton", null);
        // Trackers has a setter of its own, so it needs no reflection.
        Trackers.setInstance(null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // The tab and position statics are set back, so a choice made in one test does not carry
        // into the next.
        MainActivity.positionCompany = 0;
        MainActivity.smstabState = -1;
        MainActivity.minuteTabState = -1;
        MainActivity.netWorkTabState = -1;
        MainActivity.netServiceTabState = -1;
    }

    /** Creates each content provider the manifest declares, as a device does at start-up. */
    public static void createProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers from the manifest; the array is null when the manifest
        // declares none.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        for (ProviderInfo info : providers) {
            // info.name is a fully qualified class name, so Class.forName loads it directly.
            @SuppressWarnings("unchecked")
            Class<android.content.ContentProvider> type =
                    (Class<android.content.ContentProvider>) Class.forName(info.name);
            // create(info) gives the provider the authority from the manifest and calls its
            // onCreate.
            Robolectric.buildContentProvider(type).create(info);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that class, not inherited ones, and
        // setAccessible lets a private static be written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while the app waits on the server. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s; the condition is checked again after every pass.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle runs only the tasks already due; it does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets background threads, such as the server's and OkHttp's, make
                // progress between passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass delivers anything posted while the condition was becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As idleUntil, with the looper clock moving on while it waits, for work that waits on that
     * clock (Picasso's retries and batched deliveries of a picture load).
     */
    public static void runUntil(String what, BooleanSupplier condition) {
        // Each check first advances the looper clock by 100 ms so that delayed tasks fall due; the
        // 15 s limit still counts real time.
        idleUntil(what, () -> {
            settle(100);
            return condition.getAsBoolean();
        });
    }

    /** Lets the main looper's clock run on by the given time (posted clicks, timers). */
    public static void settle(long millis) {
        // idleFor runs every task that falls due within that span, including tasks posted during
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper's clock run on long enough for the app's posted work. */
    public static void settle() {
        settle(500);
    }

    /** Scrolls the row into view, as the user does on a small screen, and returns it. */
    public static View row(RecyclerView list, int i) {
        // Scroll first: findViewHolderForAdapterPosition returns null for a row that is not laid
        // out, and itemView would then throw NullPointerException.
        list.scrollToPosition(i);
        settle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * On the main screen, taps the operator card (none for 0) and then the button, and returns the
     * screen on top.
     */
    public static Fragment open(MainActivity main, int operatorCard, int button) {
        View home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // An operatorCard of 0 skips the card tap and only presses the button.
        if (operatorCard != 0) {
            home.findViewById(operatorCard).performClick();
        }
        home.findViewById(button).performClick();
        // Fragment transactions commit on a later looper pass, so the container is read only after
        // settle.
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The tab titles of a screen with tabs. */
    public static List<String> tabs(View screen) {
        TabLayout tab = screen.findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.getTabCount(); i++) {
            titles.add(tab.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** Selects the tab as the user does and returns the list of its page. */
    public static RecyclerView page(View screen, int i) {
        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(i).select();
        // Lets the pager change page and attach its fragments before the page is looked up.
        settle();
        ViewPager pager = screen.findViewById(R.id.pager);
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
        // position instead of a new one, so its view is the one on screen.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        return page.getView().findViewById(R.id.list);
    }

    /** Launches an activity as the system does: created, started, resumed and visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate and resume, and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the activity that the given one started last, launching it. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed at most once; a second call gives the one started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(activityClass(next), next);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent; one without a component throws NullPointerException here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher activity on a fresh install and waits until the first-run
     * download has opened the next screen; returns the splash screen.
     */
    public static SplashActivity firstRun() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's LAUNCHER activity, so the run starts where a user
        // would.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) launch(activityClass(start), start);
        // isFinishing turns true once the splash calls finish().
        idleUntil("the first-run download", splash::isFinishing);
        return splash;
    }
}
