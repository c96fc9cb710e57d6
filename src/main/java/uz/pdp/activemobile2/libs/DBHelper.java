/*
 * SQLiteOpenHelper for activemobile.db at version 1. createDataBase loads schema.sql and forces
 * the open that runs onCreate. openDataBase then takes a second read-write handle on the same
 * file, and close releases both. On a fresh install createDataBase must come first, because
 * onCreate reads the schema field that it fills.
 */
package uz.pdp.activemobile2.libs;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Owns the app's SQLite file. On the first run its tables are made from the asset schema.sql,
 * plain SQL statements separated by ";".
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "activemobile.db";
    private static final int DB_VERSION = 1;
    private static final String SCHEMA = "schema.sql";

    private final Context mContext;
    /**
     * The schema text, read by createDataBase() for onCreate.
     */
    private String schema;
    /**
     * Null until openDataBase; it is a handle of its own, apart from the one getWritableDatabase
     * caches inside the helper.
     */
    private SQLiteDatabase mDataBase;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * Reads the schema asset and opens the database once, which creates the file and its tables
     * when they do not exist yet. Throws IOException when the asset cannot be read.
     */
    public void createDataBase() throws IOException {
        schema = readAsset(SCHEMA);
        // SQLiteOpenHelper calls onCreate here only when the file has no user version yet; on
        // later runs the schema just read goes unused.
        getWritableDatabase();
    }

    /**
     * Opens the existing database file for reading and writing. Throws an SQLException when it
     * cannot be opened.
     */
    public void openDataBase() throws SQLException {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle from openDataBase() as well as the helper's own.
     */
    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A ';' inside a string literal or trigger body would cut a statement in two, so the asset
        // keeps one ';' per statement. Example: "CREATE TABLE a(x);\nCREATE TABLE b(y);\n" splits
        // into three pieces; the last is whitespace only and is skipped.
        for (String statement : schema.split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    /**
     * Does nothing, so raising DB_VERSION would leave existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Collects every byte before decoding, so a UTF-8 character split across two 4096-byte reads
     * still decodes whole.
     */
    private String readAsset(String name) throws IOException {
        try (InputStream in = mContext.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
