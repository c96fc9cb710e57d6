/*
 * Checks the news screen opened from the toolbar: one tab of news and one of promotions, each a
 * child fragment with its own list, rows showing name and time, and a row dialog whose positive
 * button opens the item's link in a view intent. openNews, page, rows and batafsil are used in
 * that order, each relying on settle having run after the previous click. The second test reaches
 * the main screen through the language screen, so the language comes from the tap on its ru
 * button.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.NewsFragment;
import uz.pdp.activemobile2.fragments.NewsPagerFragment;
import uz.pdp.activemobile2.fragments.StockPagerFragment;

/**
 * The toolbar's news button opens the operator's news and promotions.
 */
public class NewsFragmentTest extends AppTestBase {

    @Test
    public void newsTabNewestFirstAksiyaTabAndBatafsilOpenTheUrl() {
        firstRun();
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        NewsFragment news = openNews(main);
        // Tab titles come from string resources, so they are compared against getString rather
        // than fixed text.
        TabLayout tab = news.getView().findViewById(R.id.tab);
        assertEquals(main.getString(R.string.news_title), tab.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.stock), tab.getTabAt(1).getText().toString());

        // UZMOBILE's news, the newest first, each with uzmobile's image.
        RecyclerView list = page(news, NewsPagerFragment.class);
        // Each expected entry is a row's name and time joined by a space, newest first.
        assertEquals("[Uzmobile yangi tariflarni taqdim etdi 2024-04-15,"
                + " Uzmobile 4G tarmog'ini kengaytirdi 2024-03-01]", rows(list).toString());
        ImageView icon = row(list, 0).findViewById(R.id.img);
        // getCreatedFromResId gives the drawable resource the row image was built from, tying the
        // picture to the selected operator.
        assertEquals(R.drawable.uzmobile_text_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("https://example.uz/n/2", batafsil(main, list, 0, "Uzmobile yangi tariflarni taqdim etdi"));

        // Operator 1's promotions.
        tab.getTabAt(1).select();
        // settle lets the pager create the promotions page before page() looks it up.
        settle();
        list = page(news, StockPagerFragment.class);
        assertEquals("[Do'stingni olib kel 2024-04-20, Ikki barobar internet 2024-03-05]", rows(list).toString());
        assertEquals("https://example.uz/a/1", batafsil(main, list, 1, "Ikki barobar internet"));
    }

    @Test
    public void anotherOperatorInRussianGetsItsNewsByNameItsAksiyaByIdAndRussianUrls() throws Exception {
        // The activity started by the first run is the language screen; tapping ru there and
        // following again yields the main activity.
        Activity lang = follow(firstRun());
        lang.findViewById(R.id.ru_btn).performClick();
        MainActivity main = (MainActivity) follow(lang);
        settle();
        // ucell is position 2 but operator id 3: news go by the name UCELL, aksiya by id 3.
        main.findViewById(R.id.ucell_card).performClick();
        settle();
        NewsFragment news = openNews(main);
        RecyclerView list = page(news, NewsPagerFragment.class);
        assertEquals("[Ucell начал тестирование 5G 2024-05-20, Приложение Ucell обновлено 2024-02-10]",
                rows(list).toString());
        assertEquals("https://example.uz/ru/n/4", batafsil(main, list, 0, "Ucell начал тестирование 5G"));
        ((TabLayout) news.getView().findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        list = page(news, StockPagerFragment.class);
        assertEquals("[Весенняя скидка 2024-05-01, Бонус ко Дню влюбленных 2024-02-14]", rows(list).toString());
        assertEquals("https://example.uz/ru/a/3", batafsil(main, list, 1, "Бонус ко Дню влюбленных"));
    }

    private static NewsFragment openNews(MainActivity main) {
        main.findViewById(R.id.news).performClick();
        settle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof NewsFragment);
        return (NewsFragment) top;
    }

    /**
     * Pages are found by type, so their order in the child manager does not matter; the lookup
     * fails with an AssertionError if that page has not been created yet.
     */
    private static RecyclerView page(NewsFragment news, Class<? extends Fragment> type) {
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = row(list, i);
            // Name and time are joined with a space, the form the expected strings use.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.time)).getText());
        }
        return rows;
    }

    /** Taps the row, checks the dialog's title, presses "batafsil" and gives the URL it opened. */
    private static String batafsil(MainActivity main, RecyclerView list, int row, String title) {
        row(list, row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the AlertDialog's own title view, so this confirms the dialog was built
        // for the tapped row.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the click's handler finish before the started intent is read.
        settle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
