/*
 * Opens the tariff filter from MainActivity's toolbar, drags its range bars with synthetic touch
 * events, then checks both the labels and the list that the choose button shows. openFilter must
 * run first, since it sets main, which choose reads to find the fragment on top. rows reports each
 * result by its name and by the resource name of its operator logo, so the expected strings check
 * the filter and the per-operator logo together.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.fragments.ChooseTariff;
import uz.pdp.activemobile2.fragments.TarifItemFragment;
import uz.pdp.activemobile2.fragments.TariffResultFragment;
import uz.pdp.activemobile2.utils.range_seekbar.RangeSeekBar;

/**
 * The toolbar's filter, its four ranges and the tariffs of every operator inside them.
 */
public class ChooseTariffTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void chooseListsEveryOperatorsTariffsInsideTheRangesWithLogosAndOpensOne() {
        View filter = openFilter();
        // Untouched bars show only their upper ends, with no lower bound in the label.
        assertEquals("50000 gacha", text(filter, R.id.subscription_fee));
        assertEquals("1000 daqiqa gacha", text(filter, R.id.minut_fee));
        assertEquals("1000 ta gacha", text(filter, R.id.sms_fee));
        assertEquals("10 GB gacha", text(filter, R.id.internet_fee));

        RecyclerView list = choose(filter);
        // Bounds are inclusive: Max 45 sits on every upper bound (10 GB = 10000 MB), Perfectum 15
        // on every lower one. Biznes 60 costs too much, Yoshlar 25 has 12000 MB.
        assertEquals("[Street 20 uzmobile_white, Onlayn 35 uzmobile_white, Kunlik 2 uzmobile_white,"
                + " Kunlik 5 uzmobile_white, Mobi 20 ucell_white, Max 45 ucell_white,"
                + " Mini 10 ucell_white, UMS 20 ums_white, Beeline 30 beeline_white,"
                + " Perfectum 15 perfectum_white]", rows(list).toString());

        // Row 7 is UMS 20 in the list above; tapping its item view opens that tariff's own page.
        row(list, 7).findViewById(R.id.full_item_view).performClick();
        settle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof TarifItemFragment);
        assertEquals("UMS 20", text(top.getView(), R.id.title));
        // The description joins minutes, SMS and gigabytes, separated by commas.
        assertEquals("400 daqiqa, 200 SMS, 4 GB", text(top.getView(), R.id.desc));
    }

    @Test
    public void draggedThumbsSetRoundedLabelsAndTheSameInclusiveBounds() {
        View filter = openFilter();
        // Price rounds to hundreds: 19955 shows and filters as 20000; a left value adds "dan".
        drag(filter, R.id.range_seek_price, 1f, 0.3991f);
        assertEquals("20000 so'm gacha", text(filter, R.id.subscription_fee));
        drag(filter, R.id.range_seek_price, 0f, 0.2f);
        assertEquals("10000 dan 20000 so'm gacha", text(filter, R.id.subscription_fee));
        // Minutes and SMS round to tens: 99.6 gives 100, 195.1 gives 200.
        drag(filter, R.id.range_Seek_min, 0f, 0.0996f);
        assertEquals("100 dan 1000 daqiqa gacha", text(filter, R.id.minut_fee));
        drag(filter, R.id.range_seek_sms, 1f, 0.1951f);
        assertEquals("200 ta gacha", text(filter, R.id.sms_fee));
        // Internet rounds to one decimal and then drops it: 4.94 shows 4, 4.96 shows 5.
        drag(filter, R.id.range_seek_internet, 1f, 0.494f);
        assertEquals("4 GB gacha", text(filter, R.id.internet_fee));
        drag(filter, R.id.range_seek_internet, 0.494f, 0.496f);
        assertEquals("5 GB gacha", text(filter, R.id.internet_fee));

        // 10000..20000 so'm, 100..1000 min, 0..200 SMS, 0..5000 MB, the labels' values: Mini 10,
        // Mobi 20 (5000 MB) and UMS 20 (200 SMS) sit on bounds; Perfectum 15 has 0 minutes,
        // Street 20 300 SMS.
        assertEquals("[Mobi 20 ucell_white, Mini 10 ucell_white, UMS 20 ums_white]",
                rows(choose(filter)).toString());
    }

    private View openFilter() {
        firstRun();
        main = launch(MainActivity.class, new Intent());
        settle();
        main.findViewById(R.id.filter).performClick();
        settle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof ChooseTariff);
        return top.getView();
    }

    private RecyclerView choose(View filter) {
        filter.findViewById(R.id.choose_btn).performClick();
        settle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof TariffResultFragment);
        return top.getView().findViewById(R.id.result_list);
    }

    /** Drags a thumb with the finger, from and to a fraction of the bar's range. */
    private static void drag(View filter, int id, float from, float to) {
        RangeSeekBar bar = filter.findViewById(id);
        // Takes a thumb inset of 10 dp inside each padding. The track is what lies between those
        // insets, so fractions 0 and 1 land on the thumbs' outermost positions.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + thumb;
        float width = bar.getWidth() - bar.getPaddingRight() - thumb - start;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The up event repeats the move's x, so the release does not shift the thumb again.
        float[] xs = {start + from * width, start + to * width, start + to * width};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
            // The bar must consume every event, starting with the down; otherwise the move would
            // never reach it.
            assertTrue(bar.dispatchTouchEvent(event));
            // Returns the event to MotionEvent's pool, since each one was taken with obtain.
            event.recycle();
        }
        // Lets the bar's listener update the label before the caller reads it.
        settle();
    }

    /** Each result's name and the name of its operator logo. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            ImageView logo = row.findViewById(R.id.operator_image);
            rows.add(text(row, R.id.tariff_name) + " " + row.getResources()
                    .getResourceEntryName(shadowOf(logo.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
