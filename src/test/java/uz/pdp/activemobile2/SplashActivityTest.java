package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import uz.pdp.activemobile2.activites.LangActivity;
import uz.pdp.activemobile2.activites.SplashActivity;
import uz.pdp.activemobile2.database.DBHelper;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunDownloadsEveryListAndOpensTheLanguageScreen() throws Exception {
        SplashActivity splash = firstRun();
        Activity next = follow(splash);
        assertTrue(next instanceof LangActivity);
        assertEquals(5, DBHelper.getDatabase().selectOperators().size());
        assertFalse(DBHelper.getDatabase().selectUssdByOperator(1).isEmpty());
    }
}
