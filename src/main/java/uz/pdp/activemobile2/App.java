/*
 * Process entry point: onCreate calls super first, then chains DBHelper's init, createDatabase and
 * open on the application context.
 */
package uz.pdp.activemobile2;

import android.app.Application;

import uz.pdp.activemobile2.database.DBHelper;

/**
 * Opens the local database before any screen or service runs, so DBHelper.getDatabase() is not
 * null for them.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBHelper.init(this).createDatabase().open();
    }
}
