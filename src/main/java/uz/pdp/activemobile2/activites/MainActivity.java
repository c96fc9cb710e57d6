/*
 * Hosts the app's main screen. The activity applies the saved language, loads menu and operator
 * rows from DBHelper, and schedules a CheckDbService work request that runs once the network is
 * connected; it schedules the work again whenever a local "update" broadcast carries update_table
 * set to true. The drawer's menu items act on the first stored menu row, and its header cards
 * change the static positionCompany and then tell a registered FragmentRefreshListener to reload.
 * The toolbar's news and filter icons add screens above MainFragment, passing data for the
 * operator at positionCompany, and the public menu methods switch which toolbar icons are visible.
 */
package uz.pdp.activemobile2.activites;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.fragments.ChooseTariff;
import uz.pdp.activemobile2.fragments.MainFragment;
import uz.pdp.activemobile2.fragments.NewsFragment;
import uz.pdp.activemobile2.fragments.TermOfUse;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.models.api.MenuItem;
import uz.pdp.activemobile2.service.CheckDbService;
import uz.pdp.activemobile2.utils.SharePreference;

public class MainActivity extends AppCompatActivity {

    MainFragment mainFragment;
    /**
     * These tab states are public static and start at -1, so every MainActivity instance shares
     * them and they keep their values after the activity is re-created.
     */
    public static int smstabState = -1;
    public static int minuteTabState = -1;
    public static int netWorkTabState = -1;
    public static int netServiceTabState = -1;
    private DBHelper dbHelper;
    Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Package id put into the store links that the share and rate drawer items build.
     */
    private String packageName = "com.example.activemobile";
    private ArrayList<MenuItem> menuData = new ArrayList<>();
    private ArrayList<OperatorData> operatorData = new ArrayList<>();
    private ArrayList<String> operatorList = new ArrayList<>();
    /**
     * Filled in onCreate in the order uzmobile, ums, ucell, beeline, perfectum and read by
     * positionCompany, so index 1 gives the ums colour.
     */
    private ArrayList<Integer> operatorColors = new ArrayList<>();
    /**
     * True only during the two seconds after a first back press on the bottom screen; a second
     * press in that window exits.
     */
    private boolean backPressedToExitOnce = false;
    View headerView;
    TextView desc;
    /**
     * Static index into operatorData and operatorColors, 0 until a header card sets it; because it
     * is static, it keeps its value after the activity is re-created.
     */
    public static int positionCompany;
    CardView cardBir, cardIkki, cardUch, cardTurt;
    private ImageView news, filter;
    public ImageView info, share;
    View container;


    /**
     * Callback the activity calls after a header card changes positionCompany, so the registered
     * screen can reload for the new operator.
     */
    public interface FragmentRefreshListener {

        void onRefresh();
    }

    private FragmentRefreshListener fragmentRefreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language must be applied before setContentView so that the inflated layout resolves
        // its strings in the chosen language.
        setLocale();
        setContentView(R.layout.activity_main);

        // The work request runs only while a network is connected; WorkManager holds it until that
        // condition is met.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(CheckDbService.class)
                .setConstraints(constraints)
                .build();

        WorkManager instance = WorkManager.getInstance(MainActivity.this);
        instance.enqueue(worker);


        // Listens for local "update" broadcasts; the receiver is unregistered in onDestroy so it
        // does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceive, new IntentFilter("update"));

        operatorColors.add(getResources().getColor(R.color.uzmobile));
        operatorColors.add(getResources().getColor(R.color.ums));
        operatorColors.add(getResources().getColor(R.color.ucell));
        operatorColors.add(getResources().getColor(R.color.beeline));
        operatorColors.add(getResources().getColor(R.color.perfectum));


        // The names here follow a different order from operatorColors above (UMS first, then
        // UZMOBILE).
        operatorList.add("UMS");
        operatorList.add("UZMOBILE");
        operatorList.add("UCELL");
        operatorList.add("BEELINE");
        operatorList.add("PERFECTUM");

        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        dbHelper = DBHelper.getDatabase();
        // Asks for phone permissions on every creation, but only for those not yet granted.
        requestPermissions();


        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar; syncState sets the indicator to match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_left);

        navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the drawer icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);
        // Every drawer handler below reads only the first row of this list.
        menuData = new ArrayList<>(dbHelper.selectMenu());


        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.share:
                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(MainActivity.this).setType("text/plain").setChooserTitle(getResources().getString(R.string.share)).setText("http://play.google.com/store/apps/details?id=" + packageName);
                    builder.startChooser();
                    break;
                case R.id.baholash:
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The rate item first tries the market: scheme; if no app can handle it,
                    // ActivityNotFoundException sends the user to the web store page instead.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    break;
                case R.id.telegram:
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // Opens the bot URL from the first menu row, or an empty URI when that row is
                    // null.
                    intent1.setData(Uri.parse(
                            menuData.get(0) != null ? menuData.get(0).getBotUrl() : ""));
                    startActivity(intent1);
                    break;
                case R.id.boglanish:
                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle(getResources().getString(R.string.boglanish));
                    builder1.setMessage("Email:" + (menuData.get(0) != null ? menuData.get(0).getEmail() : ""));
                    builder1.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    // The positive button starts a mailto: view intent for the same address that
                    // the dialog shows.
                    builder1.setPositiveButton(getResources().getString(R.string.send_message), (dialogInterface, i) -> {
                        Intent intent11 = new Intent(Intent.ACTION_VIEW);
                        intent11.setData(Uri.parse("mailto:" + (menuData.get(0) != null ? menuData.get(0).getEmail() : "")));
                        startActivity(intent11);
                    });
                    builder1.show();

                    break;
                case R.id.term_of_use:
                    TermOfUse fragment = new TermOfUse();

                    Bundle bundle = new Bundle();
                    // The default is the first row's base text, and a non-null translation
                    // replaces it: language "ru" uses getOfertaRu and "uz" uses getOfertaKr, so
                    // for "en" the base text stays.
                    String text = menuData.get(0) != null ? menuData.get(0).getOferta() : "";
                    if (SharePreference.getInstance(this).getLang().equals("ru")) {
                        if (menuData.get(0).getOfertaRu() != null) {
                            text = menuData.get(0).getOfertaRu();
                        }
                    }
                    if (SharePreference.getInstance(this).getLang().equals("uz")) {
                        if (menuData.get(0).getOfertaKr() != null) {
                            text = menuData.get(0).getOfertaKr();
                        }
                    }

                    bundle.putString("term_of_use", text);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    // The screen is added rather than replaced, so MainFragment stays underneath;
                    // the back-stack entry lets a back press remove it.
                    fragmentTransaction1.add(R.id.container, fragment);
                    fragmentTransaction1.addToBackStack(fragment.toString());
                    fragmentTransaction1.commit();
                    break;
                case R.id.about:

                    final AlertDialog.Builder builders = new AlertDialog.Builder(this);
                    builders.setTitle(getResources().getString(R.string.about));

                    // The about text uses the same language rule as the terms: "ru" takes
                    // getInfoRu and "uz" takes getInfoKr when they are non-null, and any other
                    // language keeps getInfo.
                    String abaut = menuData.get(0) != null ? menuData.get(0).getInfo() : "";

                    if (SharePreference.getInstance(this).getLang().equals("ru")) {
                        if (menuData.get(0).getInfoRu() != null) {
                            abaut = menuData.get(0).getInfoRu();
                        }
                    }
                    if (SharePreference.getInstance(this).getLang().equals("uz")) {
                        if (menuData.get(0).getInfoKr() != null) {
                            abaut = menuData.get(0).getInfoKr();
                        }
                    }
                    builders.setMessage(abaut);
                    builders.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    builders.show();

                    break;
            }
            // Every branch closes the drawer, and returning true marks the tapped item as handled.
            drawerLayout.closeDrawers();
            return true;
        });

        findViewById(R.id.pdp).setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/ExampleChannel"));

            startActivity(intent);
        });

        // Operator rows are read by positionCompany here, in onResume and in changeUI.
        operatorData = new ArrayList<>(dbHelper.selectOperators());
        // MainFragment is kept in a field because the toolbar handlers and onSaveInstanceState use
        // it. A re-created activity takes back the one onSaveInstanceState stored, which the
        // fragment manager restores together with the screens above it.
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment).commit();
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        // findViews runs after mainFragment is assigned because the news listener below reads
        // mainFragment.currentImg.
        findViews();

        news.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Pops the most recent overlay entry before adding the news screen, so the news screen
            // does not pile on top of the previous overlay.
            getSupportFragmentManager().popBackStack();
            // The news screen gets the operator's database id, its index, its colour and the image
            // currently shown by MainFragment, all taken from index positionCompany.
            bundle.putInt("operatorId", operatorData.get(positionCompany).getId());
            bundle.putInt("operator", positionCompany);
            bundle.putInt("operatorColor", operatorColors.get(positionCompany));
            bundle.putInt("image", mainFragment.currentImg);
            NewsFragment newsFragment = new NewsFragment();
            newsFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, newsFragment);
            transaction.addToBackStack(newsFragment.toString());
            transaction.commit();

        });
        filter.setOnClickListener(v -> {
            getSupportFragmentManager().popBackStack();
            ChooseTariff chooseTariff = new ChooseTariff();
            Bundle dat = new Bundle();
            // The tariff chooser receives only the colour of the current operator.
            dat.putInt("color", operatorColors.get(positionCompany));
            chooseTariff.setArguments(dat);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, chooseTariff);
            transaction.addToBackStack(chooseTariff.toString());
            transaction.commit();
        });
    }

    /**
     * The drawer header's views come from headerView, while the toolbar icons (news, info, filter,
     * share) come from the activity layout.
     */
    private void findViews() {
        headerView = navigationView.getHeaderView(0);
        container = headerView.findViewById(R.id.container);
        desc = headerView.findViewById(R.id.desc);
        cardBir = headerView.findViewById(R.id.card);
        cardIkki = headerView.findViewById(R.id.card1);
        cardUch = headerView.findViewById(R.id.card2);
        cardTurt = headerView.findViewById(R.id.card3);
        news = findViewById(R.id.news);
        info = findViewById(R.id.info);
        filter = findViewById(R.id.filter);
        share = findViewById(R.id.share);

        // The header cards map to operator indexes as card→0, card1→2, card2→3, card3→1; each one
        // pops the top overlay and then asks the listener, if one is set, to refresh.
        cardBir.setOnClickListener(v -> {

            positionCompany = 0;
            getSupportFragmentManager().popBackStack();

            if (getFragmentRefreshListener() != null) {
                getFragmentRefreshListener().onRefresh();

            }
        });
        cardIkki.setOnClickListener(v -> {
            positionCompany = 2;
            getSupportFragmentManager().popBackStack();
            if (getFragmentRefreshListener() != null) {
                getFragmentRefreshListener().onRefresh();

            }
        });
        cardUch.setOnClickListener(v -> {
            positionCompany = 3;
            getSupportFragmentManager().popBackStack();
            if (getFragmentRefreshListener() != null) {
                getFragmentRefreshListener().onRefresh();

            }

        });
        cardTurt.setOnClickListener(v -> {
            positionCompany = 1;

            getSupportFragmentManager().popBackStack();


            if (getFragmentRefreshListener() != null) {
                getFragmentRefreshListener().onRefresh();

            }

        });
    }

    /**
     * A back press closes an open drawer first. With no overlays on the stack, the first press
     * shows a toast and the flag resets after 2000 ms, so the activity exits only on a second
     * press within that time. Otherwise the press pops the top overlay.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (backPressedToExitOnce) {
                super.onBackPressed();
            } else {
                this.backPressedToExitOnce = true;
                Toast.makeText(this, getResources().getString(R.string.ask_exit), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> backPressedToExitOnce = false, 2000);
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shows only the info icon.
     */
    public void changeMenuItem() {
        news.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
    }

    /**
     * Hides all four toolbar icons.
     */
    public void changeMenu() {
        news.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
    }

    /**
     * Shows the news and filter icons, the set that the news and filter listeners use.
     */
    public void showMenuItem() {
        news.setVisibility(View.VISIBLE);
        info.setVisibility(View.GONE);
        filter.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
    }

    /**
     * Shows info and share and hides news and filter.
     */
    public void tariffItemScreen() {
        news.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
    }

    /**
     * The request code is 1; nothing is requested when both permissions are already granted.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }

    /**
     * Builds a Locale from the stored language code, sets it as the JVM-wide default and updates
     * this activity's resources so that later getString calls use it.
     */
    private void setLocale() {
        Locale locale = new Locale(SharePreference.getInstance(this).getLang());
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Applies the language again and resets the drawer titles, because titles set at inflation
     * keep the old language after a change. The indexes 0 to 5 must match the item order in the
     * drawer's menu resource.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLocale();
        View navigationBarHeader = navigationView.getHeaderView(0);
        TextView desc = navigationBarHeader.findViewById(R.id.desc);
        navigationView.getMenu().getItem(0).setTitle(getResources().getString(R.string.telegram_kanal));
        navigationView.getMenu().getItem(1).setTitle(getResources().getString(R.string.boglanish));
        navigationView.getMenu().getItem(2).setTitle(getResources().getString(R.string.term_of_use));
        navigationView.getMenu().getItem(3).setTitle(getResources().getString(R.string.share));
        navigationView.getMenu().getItem(4).setTitle(getResources().getString(R.string.baholash));
        navigationView.getMenu().getItem(5).setTitle(getResources().getString(R.string.about));


        String lang = SharePreference.getInstance(this).getLang();
        // The description is only set once the chosen operator is loaded.
        if (operatorData.size() > positionCompany) {
            desc.setText(operatorData.get(positionCompany).getDescriptionByLang(lang));
        }
    }

    /**
     * A broadcast whose update_table extra is missing counts as false, so it schedules nothing.
     */
    private BroadcastReceiver mMessageReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            boolean update_table = intent.getBooleanExtra("update_table", false);
            if (update_table) {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

                OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(CheckDbService.class)
                        .setConstraints(constraints)
                        .build();

                WorkManager instance = WorkManager.getInstance(MainActivity.this);
                instance.enqueue(worker);
            }
        }
    };


    /**
     * The description always comes from positionCompany, not from index; index picks only the
     * header colour (0 uzmobile, 1 ums, 2 ucell, 3 beeline), and any other value leaves the
     * background unchanged.
     */
    public void changeUI(int index) {
        desc.setText(operatorData.get(positionCompany).getDescriptionByLang(SharePreference.getInstance(this).getLang()));

        if (index == 3) {
            container.setBackgroundColor(getResources().getColor(R.color.beeline));
        } else if (index == 2) {
            container.setBackgroundColor(getResources().getColor(R.color.ucell));
        } else if (index == 0) {
            container.setBackgroundColor(getResources().getColor(R.color.uzmobile));
        } else if (index == 1) {
            container.setBackgroundColor(getResources().getColor(R.color.ums));
        }
    }

    /**
     * Stores the MainFragment reference so onCreate can take it back after the activity is
     * re-created.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "fragment", mainFragment);
    }

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Sets the title shown on the toolbar.
     */
    public void changeToolbar(String title) {
        toolbar.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceive);
        super.onDestroy();
    }
}
