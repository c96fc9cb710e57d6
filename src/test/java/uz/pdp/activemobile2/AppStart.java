/*
 * Drives the app through its launcher and clicks only, using AppTestBase's helpers. Output goes to
 * standard output and nothing is asserted, so it fails only when a screen does not appear in time
 * or starts no activity.
 */
package uz.pdp.activemobile2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: runs the app from its launcher activity on a fresh install through
 * the first-run download to the language screen, picks the first language as a user would, and
 * prints the visible texts of each screen. Not a test of the suite (its name is not a test name).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // firstRun waits for the splash to finish; follow then launches the activity the splash
        // started.
        Activity lang = follow(firstRun());
        show(lang);
        lang.findViewById(R.id.uz_btn).performClick();
        // follow takes the intent that lang started after the click and launches that screen.
        show(follow(lang));
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        show(screen.getWindow().getDecorView());
    }

    private static void show(View view) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
