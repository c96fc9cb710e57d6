/*
 * Maps the rows of tables such as contact, daqiqa, network, news, operator, tarif, ussd and stock
 * to model objects, and maps model objects back to rows. init() keeps one shared instance, and
 * open() has to run before any query because every method reads and writes through the handle that
 * open() stores. Each select builds its SQL, walks a cursor from the first row until it is past
 * the last, builds one model per row and closes the cursor. Each insert or update sends a
 * ContentValues map that a private get...Data helper fills, and updates and deletes find rows by
 * id. Deleting a category row also deletes the item rows whose category column holds that id.
 */
package uz.pdp.activemobile2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.models.DatabaseVersion;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.models.TarifCategory;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.models.UssdData;
import uz.pdp.activemobile2.models.api.MenuItem;

/**
 * Wraps one open database handle with a select, insert, update and delete method per table. Every
 * query goes through mDatabase, so open() has to succeed first. Until then
 * mDatabase is null and any query throws a NullPointerException.
 */
public class DBHelper {

    /**
     * The shared instance that the first init() call sets. getDatabase() hands it out, and it
     * stays null until init() has run.
     */
    private static DBHelper database;
    /**
     * The log tag. Only open() uses it, when it reports a failed open before rethrowing.
     */
    private static final String TAG = "TAG";
    /**
     * The context passed to the library helper. For the shared instance it is the context given to
     * the first init() call, because later calls never replace it.
     */
    private final Context mContext;
    /**
     * Every handle comes from this helper in the libs package. createDatabase(), open() and
     * close() each forward to it.
     */
    private uz.pdp.activemobile2.libs.DBHelper mDbHelper;
    /**
     * Every select, insert, update and delete uses this handle. Only open() assigns it, and
     * close() does not clear it, so it keeps pointing at the last handle opened.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Lazy singleton. Only the first call builds an instance. Later calls return the stored one
     * and ignore their context argument, so passing a different context afterwards changes
     * nothing.
     */
    public static DBHelper init(Context context) {
        if (database == null) {
            database = new DBHelper(context);
        }
        return database;
    }

    /**
     * Returns null when init() has not yet been called, and a caller that then uses the result
     * gets a NullPointerException on its first query.
     */
    public static DBHelper getDatabase() {
        return database;
    }

    /**
     * Builds the library helper but opens nothing. Calling this constructor directly gives an
     * instance that is separate from the one kept in the static field, with its own helper and a
     * null handle.
     */
    public DBHelper(Context context) {
        this.mContext = context;
        this.mDbHelper = new uz.pdp.activemobile2.libs.DBHelper(mContext);
    }

    /**
     * An IOException from the helper is printed and then swallowed. The method returns this in
     * both cases, so a chained open() still runs after a failed create, and the caller gets no
     * signal of the failure.
     */
    public DBHelper createDatabase() {
        try {
            mDbHelper.createDataBase();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Calls the helper's openDataBase(), closes the helper, and then asks it for a handle with
     * getReadableDatabase(). Only that last handle is stored. If the helper throws SQLException,
     * the error is logged and rethrown, and mDatabase keeps whatever value it had before.
     */
    public DBHelper open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            // Every later query in this class goes through the handle assigned here. Nothing from
            // the earlier openDataBase() call is kept.
            mDatabase = mDbHelper.getReadableDatabase();
            return this;
        } catch (final SQLException e) {
            Log.e(TAG, "open >>" + e.toString());
            // Rethrowing passes the failure on to the caller. Without it, the caller would go on
            // with a null or stale handle and fail later at its first query.
            throw e;
        }
    }

    /**
     * Closes only through the helper. mDatabase still points at the old handle, so any query made
     * after this uses that closed handle unless open() runs again first.
     */
    public void close() {
        mDbHelper.close();
    }

    /*----------------------- Database Version -----------------------*/

    public DatabaseVersion selectDatabaseVersion() {
        // Every row overwrites the same object, so with several rows the last one read wins. An
        // empty table returns a fresh DatabaseVersion with id and version null.
        DatabaseVersion version = new DatabaseVersion();
        // sql
        String sql = "SELECT * FROM databaseVersion";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        // On an empty result, moveToFirst() leaves the cursor past the end, so isAfterLast() is
        // true at once and the loop body never runs. Every select in this class walks its cursor
        // this same way.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // getColumnIndex returns -1 when the table has no column by that name, so each name
            // read here has to match the schema exactly.
            version.setId(cursor.getInt(cursor.getColumnIndex("id")));
            version.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            cursor.moveToNext();
        }
        cursor.close();
        return version;
    }

    /**
     * Includes id, so an insert stores the caller's id, and an update writes the id it matched on
     * back into the same row.
     */
    private ContentValues getDatabaseVersion(DatabaseVersion version) {
        ContentValues values = new ContentValues();
        values.put("id", version.getId());
        values.put("version", version.getVersion());
        return values;
    }

    /**
     * The row id, or -1, that insert returns is dropped, so the caller cannot tell whether the row
     * was added.
     */
    public void insertDatabaseVersion(DatabaseVersion version) {
        mDatabase.insert("databaseVersion", null, getDatabaseVersion(version));
    }

    /**
     * Finds the row by id. A DatabaseVersion whose id is null builds the clause "id=null", which
     * SQL evaluates as unknown, so no row is updated.
     */
    public void updateDatabaseVersion(DatabaseVersion version) {
        mDatabase.update("databaseVersion", getDatabaseVersion(version), "id=" + version.getId(), null);
    }

    /*----------------------- Contact --------------------------------*/

    public List<ContactData> selectContactsByOperator(Integer operator) {
        // Returns one ContactData per contact row of the given operator, in whatever order SQLite
        // yields, since there is no ORDER BY. A null operator makes "operator=null", which matches
        // no row and gives an empty list.
        List<ContactData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM contact where operator=" + operator;
        // The operator is joined into the SQL text instead of being bound as an argument. Only
        // selectNewsByCompany uses a ? argument.
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // orderId is read as an int and turned into a string with + "", so a stored 7 becomes
            // "7". getContactData parses it back to 7 with Integer.parseInt.
            ContactData data = new ContactData(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),
                    cursor.getString(cursor.getColumnIndex("ussdOrPhone")),
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",
                    cursor.getInt(cursor.getColumnIndex("operator"))
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * getName, getNameRu and getNameKr fill the description columns, and getTel fills ussdOrPhone.
     * These are the same columns that selectContactsByOperator reads back into the constructor.
     */
    private ContentValues getContactData(ContactData contact) {
        ContentValues values = new ContentValues();
        values.put("id", contact.getId());
        values.put("description", contact.getName());
        values.put("descriptionRu", contact.getNameRu());
        values.put("descriptionKr", contact.getNameKr());
        values.put("ussdOrPhone", contact.getTel());
        // Integer.parseInt throws NumberFormatException when the order is null or not a number, so
        // the insert or update fails before it reaches the database. For example, "12" gives 12,
        // while "12a" throws.
        values.put("orderId", Integer.parseInt(contact.getOrder()));
        values.put("operator", contact.getOperator());
        return values;
    }

    /**
     * Any insert error is hidden, because the returned row id is not kept.
     */
    public void insertContact(ContactData data) {
        mDatabase.insert("contact", null, getContactData(data));
    }

    /**
     * Rewrites every mapped column, id included, of the row whose id matches. An id with no row
     * changes nothing, and nothing reports it.
     */
    public void updateContact(ContactData data) {
        mDatabase.update("contact", getContactData(data), "id=" + data.getId(), null);
    }

    /**
     * Removes at most the row with this id. The count that delete returns is discarded, so a
     * missing id passes silently.
     */
    public void deleteContact(Integer id) {
        mDatabase.delete("contact", "id=" + id, null);
    }

    /*----------------------- Daqiqa ----------------------------*/

    public List<ServicePagerData> selectDaqiqaByCategory(Integer category) {
        // Returns the daqiqa rows of one category as ServicePagerData. selectServiceByCategory and
        // selectSmsByCategory read their tables with the same columns and the same constructor.
        List<ServicePagerData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM daqiqa where category=" + category;
        // A null category gives "category=null", which matches nothing, so the list comes back
        // empty.
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // orderId makes the same int-to-string round trip as in contacts: 3 becomes "3" here,
            // and getDaqiqaData turns "3" back into 3.
            ServicePagerData data = new ServicePagerData(
                    cursor.getInt(cursor.getColumnIndex("id")),     // id
                    cursor.getString(cursor.getColumnIndex("description")),     // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),     // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),     // descriptionKr
                    cursor.getString(cursor.getColumnIndex("name")),     // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),     // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",     // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category"))      // category
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The daqiqa, service and sms tables all share this mapper, so all three must keep these exact
     * column names. If a column is put here that one of the tables lacks, inserts and updates on
     * that table stop working.
     */
    private ContentValues getDaqiqaData(ServicePagerData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("description", data.getDescription());
        values.put("descriptionRu", data.getDescriptionRu());
        values.put("descriptionKr", data.getDescriptionKr());
        values.put("name", data.getName());
        values.put("nameRu", data.getNameRu());
        values.put("nameKr", data.getNameKr());
        values.put("ussdCode", data.getUssd());
        // parseInt applies here too: a null or non-numeric order throws before any write, for all
        // three tables that share this mapper.
        values.put("orderId", Integer.parseInt(data.getOrder()));
        values.put("operator", data.getOperator());
        values.put("category", data.getCategory());
        return values;
    }

    /**
     * Writes a new daqiqa row with the id taken from the model. The result of insert is not
     * returned.
     */
    public void insertDaqiqa(ServicePagerData data) {
        mDatabase.insert("daqiqa", null, getDaqiqaData(data));
    }

    public void updateDaqiqa(ServicePagerData data) {
        // The row is found by the model's id, and every mapped column, category included, is
        // overwritten, so this call can also move a row to another category.
        mDatabase.update("daqiqa", getDaqiqaData(data), "id=" + data.getId(), null);
    }

    public void deleteDaqiqa(Integer id) {
        // Removes one daqiqa row by id. Rows in other tables are not touched.
        mDatabase.delete("daqiqa", "id=" + id, null);
    }

    /**
     * Removes every daqiqa row in the category. deleteDaqiqaCategory calls it only after the
     * category row itself has been deleted.
     */
    public void deleteDaqiqaByCategory(int categoryId) {
        mDatabase.delete("daqiqa", "category=" + categoryId, null);
    }

    /*-----------------------Daqiqa Category --------------------------------*/

    public List<ServiceData> selectDaqiqaCateogryByOperator(Integer operator) {
        // Lists the daqiqa categories of one operator as ServiceData. The network, service and sms
        // category tables are read into the same type with the same column list.
        List<ServiceData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM daqiqaCategory where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // orderId is converted to a string here. getDaqiqaCategoryData turns it back into an
            // int, so a category saved after being read keeps its number.
            ServiceData data = new ServiceData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("info")),      // info
                    cursor.getString(cursor.getColumnIndex("infoRu")),      // infoRu
                    cursor.getString(cursor.getColumnIndex("infoKr")),      // infoKr
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The daqiqaCategory, networkCategory, serviceCategory and smsCategory tables all use this
     * mapper, so the four tables need the same info, name, orderId and operator columns.
     */
    private ContentValues getDaqiqaCategoryData(ServiceData category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("info", category.getInfo());
        values.put("infoRu", category.getInfoRu());
        values.put("infoKr", category.getInfoKr());
        values.put("name", category.getName());
        values.put("nameRu", category.getNameRu());
        values.put("nameKr", category.getNameKr());
        // A null or non-numeric order throws NumberFormatException here, and that stops the write
        // on all four category tables.
        values.put("orderId", Integer.parseInt(category.getOrder()));
        values.put("operator", category.getOperator());
        return values;
    }

    public void insertDaqiqaCategory(ServiceData data) {
        mDatabase.insert("daqiqaCategory", null, getDaqiqaCategoryData(data));
    }

    public void updateDaqiqaCategory(ServiceData data) {
        // Updates by id. It does not touch the daqiqa rows that point to this category, even if
        // the id itself changes.
        mDatabase.update("daqiqaCategory", getDaqiqaCategoryData(data), "id=" + data.getId(), null);
    }

    public void deleteDaqiqaCategory(Integer id) {
        // The cascade runs only when a category row was actually removed. Deleting an existing id
        // 5 returns 1, so the daqiqa rows with category 5 are deleted too. An unknown id returns
        // 0, and any daqiqa rows with category 5 stay.
        if (mDatabase.delete("daqiqaCategory", "id=" + id, null) > 0) {
            deleteDaqiqaByCategory(id);
        }
    }

    /*-----------------------Menu---------------------------------------*/

    public List<MenuItem> selectMenu() {
        // Reads every menu row with no filter. The list is empty when the table is empty.
        List<MenuItem> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM menu";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The columns read here are the same ones getMenuData writes, so a row saved by
            // insertMenu reads back with the same values.
            MenuItem item = new MenuItem(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("botUrl")),      // botUrl
                    cursor.getString(cursor.getColumnIndex("email")),      // email
                    cursor.getString(cursor.getColumnIndex("info")),      // info
                    cursor.getString(cursor.getColumnIndex("infoRu")),      // infoRu
                    cursor.getString(cursor.getColumnIndex("infoKr")),      // infoKr
                    cursor.getString(cursor.getColumnIndex("oferta")),      // oferta
                    cursor.getString(cursor.getColumnIndex("ofertaRu")),      // ofertaRu
                    cursor.getString(cursor.getColumnIndex("ofertaKr"))      // ofertaKr
            );
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Includes id, so an update rewrites the row it matched with the same id, and an insert keeps
     * the caller's id.
     */
    private ContentValues getMenuData(MenuItem menu) {
        ContentValues values = new ContentValues();
        values.put("id", menu.getId());
        values.put("info", menu.getInfo());
        values.put("infoRu", menu.getInfoRu());
        values.put("infoKr", menu.getInfoKr());
        values.put("botUrl", menu.getBotUrl());
        values.put("email", menu.getEmail());
        values.put("oferta", menu.getOferta());
        values.put("ofertaRu", menu.getOfertaRu());
        values.put("ofertaKr", menu.getOfertaKr());
        return values;
    }

    public void insertMenu(MenuItem data) {
        mDatabase.insert("menu", null, getMenuData(data));
    }

    public void updateMenu(MenuItem data) {
        // Overwrites every mapped menu column of the row with this id. A menu with a null id
        // matches no row.
        mDatabase.update("menu", getMenuData(data), "id=" + data.getId(), null);
    }


    /*-----------------------Network ------------------------------*/

    public List<NetworkPagerData> selectNetworkByCategory(Integer category) {
        // Returns the network rows of one category as NetworkPagerData, built from twenty columns
        // in a fixed constructor order.
        List<NetworkPagerData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM network where category=" + category;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The name, hajmi, price and muddat columns are each read as strings in three
            // languages. Only orderId, operator and category are read as ints.
            NetworkPagerData data = new NetworkPagerData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("hajmi")),      // hajmi
                    cursor.getString(cursor.getColumnIndex("hajmiRu")),      // hajmiRu
                    cursor.getString(cursor.getColumnIndex("hajmiKr")),      // hajmiKr
                    cursor.getString(cursor.getColumnIndex("price")),      // price
                    cursor.getString(cursor.getColumnIndex("priceRu")),      // priceRu
                    cursor.getString(cursor.getColumnIndex("priceKr")),      // priceKr
                    cursor.getString(cursor.getColumnIndex("muddat")),      // muddat
                    cursor.getString(cursor.getColumnIndex("muddatRu")),      // muddatRu
                    cursor.getString(cursor.getColumnIndex("muddatKr")),      // muddatKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),      // ussd
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getString(cursor.getColumnIndex("description")),      // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),     // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),     // descriptionKr
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category"))     // category
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The model getters getNomi, getNarxi, getMb and getMuddati fill the name, price, hajmi and
     * muddat columns. The select passes those same columns back through the constructor.
     */
    private ContentValues getNetworkData(NetworkPagerData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getNomi());
        values.put("nameRu", data.getNomiRu());
        values.put("nameKr", data.getNomiKr());
        values.put("price", data.getNarxi());
        values.put("priceRu", data.getNarxiRu());
        values.put("priceKr", data.getNarxiKr());
        values.put("hajmi", data.getMb());
        values.put("hajmiRu", data.getMbRu());
        values.put("hajmiKr", data.getMbKr());
        values.put("muddat", data.getMuddati());
        values.put("muddatRu", data.getMuddatiRu());
        values.put("muddatKr", data.getMuddatiKr());
        values.put("description", data.getDescription());
        values.put("descriptionRu", data.getDescriptionRu());
        values.put("descriptionKr", data.getDescriptionKr());
        values.put("ussdCode", data.getUssd());
        // Same parseInt rule as the other mappers: an order such as "5" is stored as 5, and a null
        // order throws before the write.
        values.put("orderId", Integer.parseInt(data.getOrder()));
        values.put("operator", data.getOperator());
        values.put("category", data.getCategory());
        return values;
    }

    public void insertNetwork(NetworkPagerData data) {
        mDatabase.insert("network", null, getNetworkData(data));
    }

    public void updateNetwork(NetworkPagerData data) {
        // Updates by id, and the category is rewritten as well, so a network row can be moved
        // between categories.
        mDatabase.update("network", getNetworkData(data), "id=" + data.getId(), null);
    }

    public void deleteNetwork(Integer id) {
        // Removes one network row by id. The count is ignored.
        mDatabase.delete("network", "id=" + id, null);
    }

    public void deleteNetworkByCategory(int categoryId) {
        // Removes every network row in the category. deleteNetworkCategory calls it after it
        // removes a category row.
        mDatabase.delete("network", "category=" + categoryId, null);
    }

    /*-----------------------Network Category --------------------------------*/

    public List<ServiceData> selectNetworkCategoryByOperator(Integer operator) {
        // Lists the network categories of one operator. They come back as ServiceData, just like
        // the daqiqa categories.
        List<ServiceData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM networkCategory where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServiceData data = new ServiceData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("info")),      // info
                    cursor.getString(cursor.getColumnIndex("infoRu")),      // infoRu
                    cursor.getString(cursor.getColumnIndex("infoKr")),      // infoKr
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public void insertNetworkCategory(ServiceData data) {
        // Writes through the daqiqa category mapper, so networkCategory has to have the same
        // columns as daqiqaCategory.
        mDatabase.insert("networkCategory", null, getDaqiqaCategoryData(data));
    }

    public void updateNetworkCategory(ServiceData data) {
        // Rewrites the category row by id. The network rows that point at it are left as they are.
        mDatabase.update("networkCategory", getDaqiqaCategoryData(data), "id=" + data.getId(), null);
    }

    public void deleteNetworkCategory(Integer id) {
        // Same cascade as the other category deletes: network rows with this category are removed
        // only when a networkCategory row was deleted first.
        if (mDatabase.delete("networkCategory", "id=" + id, null) > 0) {
            deleteNetworkByCategory(id);
        }
    }

    /*-----------------------News------------------------------------------*/

    public ArrayList<NewsData> selectNewsByCompany(String company) {
        // Returns an ArrayList rather than a List, unlike the other selects. Rows are not sorted
        // by date or by anything else.
        ArrayList<NewsData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM news where company=?";
        // The company is bound as a ? argument, so its text is never parsed as SQL. String.valueOf
        // turns a null company into the text "null", which then matches only rows whose company
        // holds that literal string.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(company)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The constructor gets nameKr before nameRu, and descriptionKr before descriptionRu.
            // This matches the NewsData constructor order used here. The order in getNewsData does
            // not matter, because ContentValues is keyed by column name.
            NewsData data = new NewsData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("description")),      // description
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),      // descriptionKr
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),      // descriptionRu
                    cursor.getString(cursor.getColumnIndex("company")),     // company
                    cursor.getString(cursor.getColumnIndex("date")),      // date
                    cursor.getString(cursor.getColumnIndex("url")),      // url
                    cursor.getString(cursor.getColumnIndex("urlRu")),    // urlRu
                    cursor.getString(cursor.getColumnIndex("image")),     // image
                    cursor.getString(cursor.getColumnIndex("imageRu"))     // imageRu
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertNews(NewsData data) {
        // Writes through getNewsData, which is declared below. The order of declaration makes no
        // difference to the call.
        mDatabase.insert("news", null, getNewsData(data));
    }

    /**
     * getTime fills the date column, which the select reads back as a string.
     */
    private ContentValues getNewsData(NewsData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("nameRu", data.getNameRu());
        values.put("nameKr", data.getNameKr());
        values.put("description", data.getDescription());
        values.put("descriptionRu", data.getDescriptionRu());
        values.put("descriptionKr", data.getDescriptionKr());
        values.put("company", data.getCompany());
        values.put("date", data.getTime());
        values.put("url", data.getUrl());
        values.put("urlRu", data.getUrlRu());
        values.put("image", data.getImage());
        values.put("imageRu", data.getImageRu());
        return values;
    }

    public void updateNews(NewsData data) {
        // Overwrites the news row with this id, company included.
        mDatabase.update("news", getNewsData(data), "id=" + data.getId(), null);
    }

    public void deleteNews(Integer id) {
        // Removes one news row by id. The count is ignored.
        mDatabase.delete("news", "id=" + id, null);
    }

    /*----------------------- Operator --------------------------------*/

    public List<OperatorData> selectOperators() {
        // Lists every operator row with no filter or ordering. The list is empty when the table
        // has no rows.
        List<OperatorData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM operator";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The four ussd columns are passed in the order balansUssd, networkUssd, smsUssd,
            // daqiqaUssd, and this order must match the OperatorData constructor.
            OperatorData data = new OperatorData(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("balansUssd")),
                    cursor.getString(cursor.getColumnIndex("networkUssd")),
                    cursor.getString(cursor.getColumnIndex("smsUssd")),
                    cursor.getString(cursor.getColumnIndex("daqiqaUssd"))
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertOperator(OperatorData data) {
        mDatabase.insert("operator", null, getOperatorData(data));
    }

    /**
     * getBalans fills balansUssd, getSmsQoldiq fills smsUssd, and getDaqiqaQoldiq fills
     * daqiqaUssd. The select reads these same columns back.
     */
    private ContentValues getOperatorData(OperatorData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("description", data.getDescription());
        values.put("descriptionRu", data.getDescriptionRu());
        values.put("descriptionKr", data.getDescriptionKr());
        values.put("balansUssd", data.getBalans());
        values.put("networkUssd", data.getNetworkUssd());
        values.put("smsUssd", data.getSmsQoldiq());
        values.put("daqiqaUssd", data.getDaqiqaQoldiq());
        return values;
    }

    public void updateOperator(OperatorData data) {
        // Rewrites the operator row with this id. Rows in other tables that refer to the operator
        // are not touched.
        mDatabase.update("operator", getOperatorData(data), "id=" + data.getId(), null);
    }

    /*-----------------------Service ----------------------------*/

    public List<ServicePagerData> selectServiceByCategory(Integer category) {
        // Service rows use the same layout as daqiqa rows and are read into ServicePagerData the
        // same way.
        List<ServicePagerData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM service where category=" + category;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServicePagerData data = new ServicePagerData(
                    cursor.getInt(cursor.getColumnIndex("id")),     // id
                    cursor.getString(cursor.getColumnIndex("description")),     // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),     // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),     // descriptionKr
                    cursor.getString(cursor.getColumnIndex("name")),     // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),     // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",     // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category"))      // category
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertService(ServicePagerData data) {
        // Writes through getDaqiqaData, so the service table needs the same columns as daqiqa.
        mDatabase.insert("service", null, getDaqiqaData(data));
    }

    public void updateService(ServicePagerData data) {
        // Updates by id through the shared daqiqa mapper. A bad order string throws before the
        // update.
        mDatabase.update("service", getDaqiqaData(data), "id=" + data.getId(), null);
    }

    public void deleteService(Integer id) {
        // Removes one service row by id.
        mDatabase.delete("service", "id=" + id, null);
    }

    public void deleteServiceByCategory(int categoryId) {
        // Removes every service row in the category. deleteServiceCategory calls it.
        mDatabase.delete("service", "category=" + categoryId, null);
    }

    /*-----------------------Service Category --------------------------------*/

    public List<ServiceData> selectServiceCategoryByOperator(Integer operator) {
        // Lists the service categories of one operator as ServiceData, using the same column list
        // as the other category tables.
        List<ServiceData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM serviceCategory where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServiceData data = new ServiceData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("info")),      // info
                    cursor.getString(cursor.getColumnIndex("infoRu")),    // infoRu
                    cursor.getString(cursor.getColumnIndex("infoKr")),     // infoKr
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",     // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertServiceCategory(ServiceData data) {
        // Uses the shared category mapper, so serviceCategory needs the daqiqaCategory columns.
        mDatabase.insert("serviceCategory", null, getDaqiqaCategoryData(data));
    }

    public void updateServiceCategory(ServiceData data) {
        // Rewrites the category row by id. Its service rows are left unchanged.
        mDatabase.update("serviceCategory", getDaqiqaCategoryData(data), "id=" + data.getId(), null);
    }

    public void deleteServiceCategory(Integer id) {
        // Service rows of this category are deleted only when the category row existed and was
        // removed.
        if (mDatabase.delete("serviceCategory", "id=" + id, null) > 0) {
            deleteServiceByCategory(id);
        }
    }

    /*-----------------------SMS ---------------------------------------*/

    public List<ServicePagerData> selectSmsByCategory(Integer category) {
        // SMS rows use the same layout as the daqiqa and service rows.
        List<ServicePagerData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM sms where category=" + category;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServicePagerData data = new ServicePagerData(
                    cursor.getInt(cursor.getColumnIndex("id")),     // id
                    cursor.getString(cursor.getColumnIndex("description")),     // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),     // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),     // descriptionKr
                    cursor.getString(cursor.getColumnIndex("name")),     // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),     // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",     // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category"))      // category
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertSms(ServicePagerData data) {
        // Uses getDaqiqaData, so the sms table needs the same columns as daqiqa.
        mDatabase.insert("sms", null, getDaqiqaData(data));
    }

    public void updateSms(ServicePagerData data) {
        // Updates by id. Category and order are rewritten along with the text columns.
        mDatabase.update("sms", getDaqiqaData(data), "id=" + data.getId(), null);
    }

    public void deleteSms(Integer id) {
        // Removes one sms row by id.
        mDatabase.delete("sms", "id=" + id, null);
    }

    public void deleteSmsByCategory(int categoryId) {
        // Removes every sms row in the category. deleteSmsCategory calls it.
        mDatabase.delete("sms", "category=" + categoryId, null);
    }

    /*-----------------------SMS Category --------------------------------*/

    public List<ServiceData> selectSmsCateogryByOperator(Integer operator) {
        // Lists the sms categories of one operator in the shared category shape.
        List<ServiceData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM smsCategory where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServiceData data = new ServiceData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("info")),      // info
                    cursor.getString(cursor.getColumnIndex("infoRu")),      // infoRu
                    cursor.getString(cursor.getColumnIndex("infoKr")),      // infoKr
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public void insertSmsCategory(ServiceData data) {
        // Uses the shared category mapper, so smsCategory needs the same columns as
        // daqiqaCategory.
        mDatabase.insert("smsCategory", null, getDaqiqaCategoryData(data));
    }

    public void updateSmsCategory(ServiceData data) {
        // Rewrites the category row by id.
        mDatabase.update("smsCategory", getDaqiqaCategoryData(data), "id=" + data.getId(), null);
    }

    public void deleteSmsCategory(Integer id) {
        // The cascade to sms rows runs only when a smsCategory row was deleted.
        if (mDatabase.delete("smsCategory", "id=" + id, null) > 0) {
            deleteSmsByCategory(id);
        }
    }

    /*-----------------------Tarif---------------------------------------*/

    public List<TarifData> selectTarifByCategory(Integer category) {
        // Returns the tarif rows of one category. price, minut, sms and network are read as ints,
        // and these are the columns getTarifBySort filters on.
        List<TarifData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM tarif where category=" + category;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // All three tarif selects repeat this argument order, so a change to the TarifData
            // constructor has to be made in all three places.
            TarifData tarif = new TarifData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("image")),      // image
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),      // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),      // nameKr
                    cursor.getString(cursor.getColumnIndex("description")),      // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),      // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),      // descriptionKr
                    cursor.getString(cursor.getColumnIndex("batafsil")),      // batafsil
                    cursor.getString(cursor.getColumnIndex("batafsilRu")),      // batafsilRu
                    cursor.getString(cursor.getColumnIndex("batafsilKr")),      // batafsilKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),      // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category")),     // category
                    cursor.getInt(cursor.getColumnIndex("price")),     // price
                    cursor.getInt(cursor.getColumnIndex("minut")),     // minut
                    cursor.getInt(cursor.getColumnIndex("sms")),     // sms
                    cursor.getInt(cursor.getColumnIndex("network"))     // network

            );
            list.add(tarif);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every range is inclusive at both ends through BETWEEN, and all four ranges must hold at
     * once. With pMin 10000 and pMax 50000, prices of 10000 and 50000 are both kept. A min above
     * its max, such as 5 and 1, matches nothing, and so does a null bound, which becomes "null" in
     * the SQL. No category or operator filter is applied.
     */
    public List<TarifData> getTarifBySort(Integer pMin, Integer pMax, Integer mMin, Integer mMax, Integer smsMin, Integer smsMax, Integer nMin, Integer nMax) {
        List<TarifData> tarifList = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM tarif " +
                "WHERE price BETWEEN " + pMin + " AND " + pMax +
                " AND minut BETWEEN " + mMin + " AND " + mMax +
                " AND sms BETWEEN " + smsMin + " AND " + smsMax +
                " AND network BETWEEN " + nMin + " AND " + nMax;
        // The eight bounds are joined into the SQL as text, so each one must be a plain integer
        // for the query to mean a numeric range.
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TarifData tarif = new TarifData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("image")),      // image
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),      // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),      // nameKr
                    cursor.getString(cursor.getColumnIndex("description")),      // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),      // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),      // descriptionKr
                    cursor.getString(cursor.getColumnIndex("batafsil")),      // batafsil
                    cursor.getString(cursor.getColumnIndex("batafsilRu")),      // batafsilRu
                    cursor.getString(cursor.getColumnIndex("batafsilKr")),      // batafsilKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),      // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category")),     // category
                    cursor.getInt(cursor.getColumnIndex("price")),     // price
                    cursor.getInt(cursor.getColumnIndex("minut")),     // minut
                    cursor.getInt(cursor.getColumnIndex("sms")),     // sms
                    cursor.getInt(cursor.getColumnIndex("network"))     // network

            );
            tarifList.add(tarif);
            cursor.moveToNext();
        }
        cursor.close();
        return tarifList;
    }

    /**
     * Returns the other tariffs at exactly this price. With price 30000 and id 4, it returns every
     * tariff costing 30000 except the one with id 4. A null id gives "id != null", which is never
     * true, so the list is empty.
     */
    public List<TarifData> getTarifSamePrice(Integer price, Integer id) {
        List<TarifData> tarifList = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM tarif WHERE price = " + price + " AND id != " + id;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TarifData tarif = new TarifData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("image")),      // image
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),      // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),      // nameKr
                    cursor.getString(cursor.getColumnIndex("description")),      // description
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),      // descriptionRu
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),      // descriptionKr
                    cursor.getString(cursor.getColumnIndex("batafsil")),      // batafsil
                    cursor.getString(cursor.getColumnIndex("batafsilRu")),      // batafsilRu
                    cursor.getString(cursor.getColumnIndex("batafsilKr")),      // batafsilKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),      // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator")),     // operator
                    cursor.getInt(cursor.getColumnIndex("category")),     // category
                    cursor.getInt(cursor.getColumnIndex("price")),     // price
                    cursor.getInt(cursor.getColumnIndex("minut")),     // minut
                    cursor.getInt(cursor.getColumnIndex("sms")),     // sms
                    cursor.getInt(cursor.getColumnIndex("network"))     // network

            );
            tarifList.add(tarif);
            cursor.moveToNext();
        }
        cursor.close();
        return tarifList;
    }

    /**
     * price, minut, sms and network are stored as ints, the same as the range query compares them.
     * getImg fills the image column.
     */
    private ContentValues getTarifData(TarifData tarif) {
        ContentValues values = new ContentValues();
        values.put("id", tarif.getId());
        values.put("description", tarif.getDescription());
        values.put("descriptionRu", tarif.getDescriptionRu());
        values.put("descriptionKr", tarif.getDescriptionKr());
        values.put("batafsil", tarif.getBatafsil());
        values.put("batafsilRu", tarif.getBatafsilRu());
        values.put("batafsilKr", tarif.getBatafsilKr());
        values.put("name", tarif.getName());
        values.put("nameRu", tarif.getNameRu());
        values.put("nameKr", tarif.getNameKr());
        values.put("image", tarif.getImg());
        values.put("ussdCode", tarif.getUssd());
        // A null or non-numeric order throws NumberFormatException before the insert or update.
        values.put("orderId", Integer.parseInt(tarif.getOrder()));
        values.put("operator", tarif.getOperator());
        values.put("category", tarif.getCategory());
        values.put("price", tarif.getPrice());
        values.put("minut", tarif.getMinut());
        values.put("sms", tarif.getSms());
        values.put("network", tarif.getNetwork());
        return values;
    }

    public void insertTarif(TarifData data) {
        mDatabase.insert("tarif", null, getTarifData(data));
    }

    public void updateTarif(TarifData data) {
        // Overwrites every tarif column of the row with this id, including price and the filter
        // columns.
        mDatabase.update("tarif", getTarifData(data), "id=" + data.getId(), null);
    }

    public void deleteTarif(Integer id) {
        // Removes one tarif row by id.
        mDatabase.delete("tarif", "id=" + id, null);
    }

    public void deleteTarifByCategory(Integer categoryId) {
        // Removes every tarif in the category. A null categoryId gives "category=null" and removes
        // nothing.
        mDatabase.delete("tarif", "category=" + categoryId, null);
    }

    /*----------------------- Tarif Category --------------------------------*/

    public List<TarifCategory> selectTarifCategoryByOperator(Integer operator) {
        // Lists the tariff categories of one operator. Only id, three names, orderId and operator
        // are read.
        List<TarifCategory> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM tarifCategory where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TarifCategory tarifCategory = new TarifCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",     // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(tarifCategory);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Writes only the six columns that the select reads, so inserts and updates leave no other
     * column set.
     */
    private ContentValues getTarifCategoryData(TarifCategory category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("nameRu", category.getNameRu());
        values.put("nameKr", category.getNameKr());
        values.put("orderId", Integer.parseInt(category.getOrder()));
        values.put("operator", category.getOperator());
        return values;
    }

    public void insertTarifCategory(TarifCategory data) {
        mDatabase.insert("tarifCategory", null, getTarifCategoryData(data));
    }

    public void updateTarifCategory(TarifCategory data) {
        // Rewrites the category row by id. Its tarif rows keep their category value.
        mDatabase.update("tarifCategory", getTarifCategoryData(data), "id=" + data.getId(), null);
    }

    public void deleteTarifCategory(Integer id) {
        // Tarif rows of this category are deleted only when the tarifCategory row was removed.
        if (mDatabase.delete("tarifCategory", "id=" + id, null) > 0) {
            deleteTarifByCategory(id);
        }
    }

    /*----------------------- Ussd --------------------------------*/

    public List<UssdData> selectUssdByOperator(Integer operator) {
        // Lists the USSD entries of one operator. A null operator gives an empty list.
        List<UssdData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM ussd where operator=" + operator;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UssdData data = new UssdData(
                    cursor.getInt(cursor.getColumnIndex("id")),      // id
                    cursor.getString(cursor.getColumnIndex("name")),      // name
                    cursor.getString(cursor.getColumnIndex("nameRu")),     // nameRu
                    cursor.getString(cursor.getColumnIndex("nameKr")),     // nameKr
                    cursor.getString(cursor.getColumnIndex("ussdCode")),      // ussdCode
                    cursor.getInt(cursor.getColumnIndex("orderId")) + "",    // orderId
                    cursor.getInt(cursor.getColumnIndex("operator"))     // operator
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The order string goes through parseInt, the same as in the other mappers.
     */
    private ContentValues getUssdData(UssdData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("nameRu", data.getNameRu());
        values.put("nameKr", data.getNameKr());
        values.put("ussdCode", data.getUssd());
        values.put("orderId", Integer.parseInt(data.getOrder()));
        values.put("operator", data.getOperator());
        return values;
    }

    /**
     * The only insert that returns its result: the new row id, or -1 if the insert fails.
     */
    public long insertUssd(UssdData data) {
        return mDatabase.insert("ussd", null, getUssdData(data));
    }

    public void updateUssd(UssdData data) {
        // Rewrites the ussd row with this id.
        mDatabase.update("ussd", getUssdData(data), "id=" + data.getId(), null);
    }

    public void deleteUssd(Integer id) {
        // Removes one ussd row by id. The count is ignored.
        mDatabase.delete("ussd", "id=" + id, null);
    }

    /*----------------------- Stock ------------------------------*/

    public List<StockData> selectStock() {
        // Returns every stock row for all operators, with no filter or ordering.
        List<StockData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM stock";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The constructor gets nameKr before nameRu, and the same for description. The
            // operator is read as an int and passed before date.
            StockData data = new StockData(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("nameKr")),
                    cursor.getString(cursor.getColumnIndex("nameRu")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),
                    cursor.getInt(cursor.getColumnIndex("operator")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("urlRu")),
                    cursor.getString(cursor.getColumnIndex("image")),
                    cursor.getString(cursor.getColumnIndex("imageRu"))
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The int is written between quotes, so operator 3 gives operator='3'.
     */
    public List<StockData> selectStockByOperator(int operator) {
        // An operator with no stock rows gives an empty list. The cursor walk and the constructor
        // order are the same as in selectStock.
        List<StockData> list = new ArrayList<>();
        // sql
        String sql = "SELECT * FROM stock where operator='" + operator + "'";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            StockData data = new StockData(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("nameKr")),
                    cursor.getString(cursor.getColumnIndex("nameRu")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("descriptionKr")),
                    cursor.getString(cursor.getColumnIndex("descriptionRu")),
                    cursor.getInt(cursor.getColumnIndex("operator")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("urlRu")),
                    cursor.getString(cursor.getColumnIndex("image")),
                    cursor.getString(cursor.getColumnIndex("imageRu"))
            );
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertStock(StockData data) {
        // Writes through getStockData, which includes the caller's id.
        mDatabase.insert("stock", null, getStockData(data));
    }

    /**
     * getTime fills the date column, and the operator is stored as given.
     */
    private ContentValues getStockData(StockData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("nameRu", data.getNameRu());
        values.put("nameKr", data.getNameKr());
        values.put("description", data.getDescription());
        values.put("descriptionRu", data.getDescriptionRu());
        values.put("descriptionKr", data.getDescriptionKr());
        values.put("operator", data.getOperator());
        values.put("date", data.getTime());
        values.put("url", data.getUrl());
        values.put("urlRu", data.getUrlRu());
        values.put("image", data.getImage());
        values.put("imageRu", data.getImageRu());
        return values;
    }

    public void updateStock(StockData data) {
        // Overwrites the stock row with this id, operator included.
        mDatabase.update("stock", getStockData(data), "id=" + data.getId(), null);
    }

    public void deleteStock(Integer id) {
        // Removes one stock row by id. The count that delete returns is ignored.
        mDatabase.delete("stock", "id=" + id, null);
    }

}
