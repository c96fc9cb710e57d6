/*
 * Keeps the app's local database in step with the server in one background run, and posts a
 * notification when a news or stock row is added. doWork queues a request for the changes made
 * since the locally stored version and returns at once; all further work happens later in Retrofit
 * callbacks. Each change names a table, an operation and a row id, and insertTable routes it to a
 * handler. A handler either deletes the row locally, or fetches the full row by id and inserts or
 * updates it. Once every fetch is queued, the server's current version is requested and stored,
 * unless a fetch has already failed; a failed fetch puts the starting version back, so the next
 * run repeats the same changes.
 */
package uz.pdp.activemobile2.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.api.ApiClient;
import uz.pdp.activemobile2.api.ApiInterface;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.models.DatabaseVersion;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.models.Notification;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.models.TarifCategory;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.models.UssdData;
import uz.pdp.activemobile2.models.api.MenuItem;
import uz.pdp.activemobile2.models.api.NotificationList;
import uz.pdp.activemobile2.utils.SharePreference;

/**
 * A WorkManager Worker: doWork runs on a background thread, and WorkManager makes a new instance
 * for each run, so failed and startVersion start fresh every time.
 */
public class CheckDbService extends Worker {

    /**
     * Retrofit service created in doWork. Every request in this class goes through it, so doWork
     * must set it before any handler runs.
     */
    private ApiInterface apiInterface;
    /**
     * Local database handle from DBHelper.getDatabase(), set in doWork. The version reads and
     * writes and every row change go through it.
     */
    private DBHelper dbHelper;

    /**
     * Assigned in doWork after checkNotification has queued its request. The news and stock
     * callbacks read it when they run, to post their notifications.
     */
    private NotificationManager mNotificationManager;

    /**
     * Context passed in by WorkManager. It is used for preferences, the notification service, the
     * notification builders and the PendingIntent.
     */
    private Context context;

    /**
     * The single id used by every notify call here, so a later news or stock notification replaces
     * one still on screen. Two news inserts in one run leave only the one posted last.
     */
    private Integer AVERTISEMENT_NOTIFICATION_ID = 101;
    /**
     * Id of the channel created in doWork and passed to the builders on Android O and later; a
     * notification posted to a channel id that does not exist is not shown there.
     */
    private String CHANNEL_ID = "all";
    /**
     * Picasso holds a Target only weakly. Each picture's target is kept here until it is called
     * back, so it is not collected first and its notification is not lost.
     */
    private static final Set<Target> targets = new HashSet<>();
    /**
     * The version this run started from, and whether a per-row fetch of its changes failed.
     */
    private DatabaseVersion startVersion;
    private boolean failed;
    /**
     * User-visible name of that channel, passed to NotificationChannel in doWork.
     */
    CharSequence name = "ussd001";

    /**
     * Keeps the context for later use by the callbacks, which run after doWork has returned.
     */
    public CheckDbService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Sets up the API and database handles, queues the change-list request and makes sure the
     * notification channel exists. It returns success right after queuing and does not wait for
     * any response, so the result does not reflect whether the sync worked.
     */
    @NonNull
    @Override
    public Result doWork() {
        System.out.println("Service ga kirdi");
        // Both handles must be set before checkNotification, which reads the version through
        // dbHelper and sends the request through apiInterface.
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        dbHelper = DBHelper.getDatabase();
        checkNotification();

        // Looked up after the request is queued; the callbacks that post notifications read this
        // field when they fire.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only on API 26 (Android O) and later. Creating a channel
        // whose id already exists does not add a second one, so this runs on every worker run
        // without piling up channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        return Result.success();
    }


    /**
     * Asks the server for all changes made since the locally stored version, and hands each change
     * to insertTable.
     */
    private void checkNotification() {
        // The version is read from the local database on every run and sent with the request. It
        // is written only through updateDatabaseVersion.
        startVersion = dbHelper.selectDatabaseVersion();
        Integer version = startVersion.getVersion();
        // Token from shared preferences, sent with this request; every other request in this class
        // reads it again the same way.
        String token = SharePreference.getInstance(context).getToken();

        // enqueue sends the request off the calling thread and later calls onResponse or
        // onFailure; on Android, Retrofit delivers these callbacks on the main thread.
        apiInterface.getNotifications(version, token).enqueue(new Callback<NotificationList>() {
            @Override
            public void onResponse(Call<NotificationList> call, Response<NotificationList> response) {
                // Retrofit gives a null body for a non-2xx status. That skips both the changes and
                // the version update, so the stored version stays where it was.
                if (response.body() != null) {
                    // An empty list queues no fetches but still asks for the new version. A
                    // handler that throws, for example NumberFormatException on a non-numeric id,
                    // ends the loop there, and updateDatabaseVersion is not queued.
                    for (Notification notification : response.body().getList()) {
                        Log.d("TTT", "notification: " + notification.getType());
                        // Example: type "update", tableId 7 and tableName "tarif" give
                        // insertTable("update", "7", "tarif"). That calls updateTarif("7"), which
                        // fetches row 7 with getTarifById.
                        insertTable(
                                notification.getType(),
                                String.valueOf(notification.getTableId()),
                                notification.getTableName()
                        );
                    }
                    // This runs once the loop has only queued the per-row fetches, not finished
                    // them. A fetch that fails puts back the version this run started from, and
                    // keeps this update from storing a newer one, so the next run asks again.
                    updateDatabaseVersion();
                }
            }

            @Override
            public void onFailure(Call<NotificationList> call, Throwable t) {
                // When the change-list request fails, nothing is written and the version is not
                // touched, so the next run asks again from the same version.
                Log.d("TTT", "error: " + t.getMessage());
            }
        });
    }

    // Dispatches a server-side change to the handler of the matching table
    private void insertTable(String type, String id, String table) {
        Log.d("TTT", "table: " + table);
        System.out.println(type);
        System.out.println(id);
        System.out.println(table);
        // A null table throws NullPointerException from the string switch. A table name not listed
        // here is ignored: no fetch and no rollback.
        switch (table) {
            case "ussd":
                // Type matching is exact and case-sensitive: "Insert" or any other value matches
                // no branch and does nothing. A null type throws NullPointerException.
                if (type.equals("insert")) {
                    insertUssd(id);
                } else if (type.equals("update")) {
                    updateUssd(id);
                } else if (type.equals("delete")) {
                    deleteUssd(id);
                }
                break;
            case "service":
                if (type.equals("insert")) {
                    insertService(id);
                } else if (type.equals("update")) {
                    updateService(id);
                } else if (type.equals("delete")) {
                    deleteService(id);
                }
                break;
            case "serviceCategory":
                if (type.equals("insert")) {
                    insertServiceCategory(id);
                } else if (type.equals("update")) {
                    updateServiceCategory(id);
                } else if (type.equals("delete")) {
                    deleteServiceCategory(id);
                }
                break;
            // Menu rows can only be updated; "insert" and "delete" changes for "menu" fall through
            // with no effect.
            case "menu":
                if (type.equals("update")) {
                    updateMenu(id);
                }
                break;
            case "news":
                if (type.equals("insert")) {
                    insertNews(id);
                } else if (type.equals("update")) {
                    updateNews(id);
                } else if (type.equals("delete")) {
                    deleteNews(id);
                }
                break;
            case "contact":
                if (type.equals("insert")) {
                    insertContact(id);
                } else if (type.equals("update")) {
                    updateContact(id);
                } else if (type.equals("delete")) {
                    deleteContact(id);
                }
                break;
            case "sms":
                if (type.equals("insert")) {
                    insertSms(id);
                } else if (type.equals("update")) {
                    updateSms(id);
                } else if (type.equals("delete")) {
                    deleteSms(id);
                }
                break;
            case "smsCategory":
                if (type.equals("insert")) {
                    insertSmsCategory(id);
                } else if (type.equals("update")) {
                    updateSmsCategory(id);
                } else if (type.equals("delete")) {
                    deleteSmsCategory(id);
                }
                break;
            case "network":
                if (type.equals("insert")) {
                    insertNetwork(id);
                } else if (type.equals("update")) {
                    updateNetwork(id);
                } else if (type.equals("delete")) {
                    deleteNetwork(id);
                }
                break;
            case "networkCategory":
                if (type.equals("insert")) {
                    insertNetworkCategory(id);
                } else if (type.equals("update")) {
                    updateNetworkCategory(id);
                } else if (type.equals("delete")) {
                    deleteNetworkCategory(id);
                }
                break;
            // Operators, like the menu, are only updated; other types for "operator" do nothing.
            case "operator":
                if (type.equals("update")) {
                    updateOperator(id);
                }
                break;
            case "tarif":
                if (type.equals("insert")) {
                    insertTarif(id);
                } else if (type.equals("update")) {
                    updateTarif(id);
                } else if (type.equals("delete")) {
                    deleteTarif(id);
                }
                break;
            case "tarifCategory":
                if (type.equals("insert")) {
                    insertTarifCategory(id);
                } else if (type.equals("update")) {
                    updateTarifCategory(id);
                } else if (type.equals("delete")) {
                    deleteTarifCategory(id);
                }
                break;
            // The daqiqa rows are fetched as ServicePagerData and their categories as ServiceData,
            // the same model types used for service, sms and their categories.
            case "daqiqa":
                if (type.equals("insert")) {
                    insertDaqiqa(id);
                } else if (type.equals("update")) {
                    updateDaqiqa(id);
                } else if (type.equals("delete")) {
                    deleteDaqiqa(id);
                }
                break;
            case "daqiqaCategory":
                if (type.equals("insert")) {
                    insertDaqiqaCategory(id);
                } else if (type.equals("update")) {
                    updateDaqiqaCategory(id);
                } else if (type.equals("delete")) {
                    deleteDaqiqaCategory(id);
                }
                break;
            // The "aksiya" table is handled by the Stock methods. Only its insert posts a
            // notification, as insertNews does for news.
            case "aksiya":
                if (type.equals("insert")) {
                    insertStock(id);
                } else if (type.equals("update")) {
                    updateStock(id);
                } else if (type.equals("delete")) {
                    deleteStock(id);
                }
                break;
        }
    }

    /**
     * Fetches the server's current version list and stores its first element as the local version,
     * so later runs ask only for changes made after it.
     */
    private void updateDatabaseVersion() {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getDatabaseVersion(token).enqueue(new Callback<List<DatabaseVersion>>() {
            @Override
            public void onResponse(Call<List<DatabaseVersion>> call, Response<List<DatabaseVersion>> response) {
                // failed is read when this response arrives, not when the request was queued. A
                // fetch that failed before this point blocks the write; one that fails afterwards
                // is covered by rollBackVersion writing the start version over it.
                if (response.body() != null && !failed) {
                    // An empty list leaves the stored version unchanged. Only element 0 is used
                    // and any later elements are ignored.
                    if (response.body().size() > 0) {
                        dbHelper.updateDatabaseVersion(response.body().get(0));
                    }
                }
            }

            // A failed version request stores nothing. The start version stays, so the next run
            // fetches and applies the same changes again.
            @Override
            public void onFailure(Call<List<DatabaseVersion>> call, Throwable t) {

            }
        });
    }

    /**
     * A per-row fetch failed: the version this run started from is stored again, so the next run
     * fetches its changes again.
     */
    private void rollBackVersion() {
        // The flag is never cleared during this worker's run, so one failed fetch blocks the
        // version update for the whole run, however many other fetches succeed.
        failed = true;
        // Writes back the same object read at the start of checkNotification, so several failures
        // in one run all store the same value.
        dbHelper.updateDatabaseVersion(startVersion);
    }

    /**
     * Each insert and update handler follows the same pattern. It re-reads the token, fetches the
     * full row by id and writes it only when a body arrives, and rolls the version back when the
     * fetch fails. Integer.valueOf throws NumberFormatException for a non-numeric id before any
     * request is made.
     */
    private void insertContact(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getContactById(token, Integer.valueOf(id)).enqueue(new Callback<ContactData>() {
            @Override
            public void onResponse(Call<ContactData> call, Response<ContactData> response) {
                // Only onFailure, which covers a transport or parsing failure, rolls the version
                // back. An error status gives a null body here; that writes nothing and does not
                // stop the version update.
                if (response.body() != null) {
                    dbHelper.insertContact(response.body());
                }

            }

            @Override
            public void onFailure(Call<ContactData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same request as insertContact; the fetched row goes to dbHelper.updateContact instead of
     * insertContact.
     */
    private void updateContact(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getContactById(token, Integer.valueOf(id)).enqueue(new Callback<ContactData>() {
            @Override
            public void onResponse(Call<ContactData> call, Response<ContactData> response) {
                if (response.body() != null) {
                    dbHelper.updateContact(response.body());
                }
            }

            @Override
            public void onFailure(Call<ContactData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Deletes need no fetch: the row is removed at once, while the loop in checkNotification is
     * still running. No request is involved, so a delete never rolls the version back.
     */
    private void deleteContact(String id) {
        dbHelper.deleteContact(Integer.valueOf(id));
    }


    /**
     * Fetches the row with getDaqiqaById as ServicePagerData and adds it with
     * dbHelper.insertDaqiqa.
     */
    private void insertDaqiqa(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getDaqiqaById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.insertDaqiqa(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Same fetch as insertDaqiqa; the result replaces the stored row through
     * dbHelper.updateDaqiqa.
     */
    private void updateDaqiqa(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getDaqiqaById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.updateDaqiqa(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the daqiqa row right away, with no request and so no rollback.
     */
    private void deleteDaqiqa(String id) {
        dbHelper.deleteDaqiqa(Integer.valueOf(id));
    }

    /**
     * Fetches the category with getDaqiqaCategoryById as ServiceData and adds it with
     * dbHelper.insertDaqiqaCategory.
     */
    private void insertDaqiqaCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getDaqiqaCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.insertDaqiqaCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertDaqiqaCategory; the result goes to dbHelper.updateDaqiqaCategory.
     */
    private void updateDaqiqaCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getDaqiqaCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.updateDaqiqaCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the daqiqa category right away. No request is made, so nothing can roll the version
     * back.
     */
    private void deleteDaqiqaCategory(String id) {
        dbHelper.deleteDaqiqaCategory(Integer.valueOf(id));
    }

    /**
     * The only menu handler: fetches the MenuItem by id and writes it through dbHelper.updateMenu.
     */
    private void updateMenu(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getMenuById(token, Integer.valueOf(id)).enqueue(new Callback<MenuItem>() {
            @Override
            public void onResponse(Call<MenuItem> call, Response<MenuItem> response) {
                if (response.body() != null) {
                    dbHelper.updateMenu(response.body());
                }
            }

            @Override
            public void onFailure(Call<MenuItem> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Fetches with getNetworksById as NetworkPagerData and adds the row through
     * dbHelper.insertNetwork.
     */
    private void insertNetwork(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNetworksById(token, Integer.valueOf(id)).enqueue(new Callback<NetworkPagerData>() {
            @Override
            public void onResponse(Call<NetworkPagerData> call, Response<NetworkPagerData> response) {
                if (response.body() != null) {
                    dbHelper.insertNetwork(response.body());
                }
            }

            @Override
            public void onFailure(Call<NetworkPagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertNetwork; the result replaces the stored row through
     * dbHelper.updateNetwork.
     */
    private void updateNetwork(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNetworksById(token, Integer.valueOf(id)).enqueue(new Callback<NetworkPagerData>() {
            @Override
            public void onResponse(Call<NetworkPagerData> call, Response<NetworkPagerData> response) {
                if (response.body() != null) {
                    dbHelper.updateNetwork(response.body());
                }
            }

            @Override
            public void onFailure(Call<NetworkPagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the network row right away, with no request and so no rollback.
     */
    private void deleteNetwork(String id) {
        dbHelper.deleteNetwork(Integer.valueOf(id));
    }

    /**
     * Fetches the category with getNetworkCategoryById as ServiceData and adds it with
     * dbHelper.insertNetworkCategory.
     */
    private void insertNetworkCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNetworkCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.insertNetworkCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertNetworkCategory; the result goes to dbHelper.updateNetworkCategory.
     */
    private void updateNetworkCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNetworkCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.updateNetworkCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the network category right away, with no request.
     */
    private void deleteNetworkCategory(String id) {
        dbHelper.deleteNetworkCategory(Integer.valueOf(id));
    }

    /**
     * Besides storing the fetched row, posts a notification for it in the user's language, with
     * the row's picture when it has one.
     */
    private void insertNews(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNewsById(token, Integer.valueOf(id)).enqueue(new Callback<NewsData>() {
            @Override
            public void onResponse(Call<NewsData> call, Response<NewsData> response) {
                // The database write comes first, so the row is stored even if reading the texts
                // or posting the notification then fails.
                if (response.body() != null) {
                    dbHelper.insertNews(response.body());

                    // Language code from preferences. getNameByLang and getDescByLang use it to
                    // pick the title and text.
                    String lang = SharePreference.getInstance(context).getLang();
                    // An exception while reading the texts or starting the picture load lands in
                    // the catch, which posts a plain text notification instead.
                    try {
                        NewsData newsData = response.body();
                        String title = newsData.getNameByLang(lang);
                        String text = newsData.getDescByLang(lang);
                        // With no image, no download starts and the text notification is posted at
                        // once.
                        if (newsData.getImage() != null) {

                            // Picasso's into must be called on the main thread, which is where
                            // Retrofit delivers onResponse. The picture is scaled to fit inside
                            // 1024 by 512 while keeping its shape: a 2048 by 2048 image becomes
                            // 512 by 512, and a 2048 by 512 one becomes 1024 by 256.
                            Picasso.get()
                                    .load("http://backend.example/" + newsData.getImage())
                                    .resize(1024, 512)
                                    .centerInside()
                                    .into(new Target() {
                                        { targets.add(this); }

                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            // Dropping the target here releases the strong
                                            // reference held in targets, now that Picasso has
                                            // called back.
                                            targets.remove(this);
                                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                                    getImageNotification(title, text,bitmap));
                                        }

                                        @Override
                                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                            // A failed download still gives a notification, with
                                            // the text layout instead of the picture.
                                            targets.remove(this);
                                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                                    getTextNotification(title, text));
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                        } else {
                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                    getTextNotification(title, text));
                        }
                    } catch (Exception e) {
                        // Reads the same texts from the body again and posts the text layout, so
                        // no picture is involved on this path.
                        String title = response.body().getNameByLang(lang);
                        String text = response.body().getDescByLang(lang);
                        mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                getTextNotification(title, text));
                    }

                }
            }

            @Override
            public void onFailure(Call<NewsData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Builds a notification that shows bitmap both as the large icon and as the expanded picture.
     * Tapping it opens MainActivity with the boolean extra "news" set to true.
     */
    private android.app.Notification getImageNotification(String title, String text, Bitmap bitmap) {
        // Vibration pattern in milliseconds: wait 500, vibrate 500, pause 500, vibrate 500. On
        // Android O and later the channel's settings control vibration instead.
        long[] pattern = {500,500,500,500};

        NotificationCompat.Builder notificBuilder;

        // The constructor taking a channel id is used on O and later; older versions have no
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            notificBuilder = new NotificationCompat.Builder(context);
        }


        notificBuilder.setVibrate(pattern);

        // A freshly made Notification has no defaults set, so no default sound, vibration or
        // lights are added.
        notificBuilder.setDefaults(new android.app.Notification().defaults);
        notificBuilder.setLargeIcon(bitmap);
        android.app.Notification notification = notificBuilder
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .build();
        // The title, text, icon, tap intent and ongoing flag are set on the same builder before
        // the final build, so the notification returned carries all of them along with the style.
        notificBuilder.setContentTitle(title)
                .setContentText(text);
        notificBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(0);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("news", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT: both builders make the same intent, so they
        // share one PendingIntent whose extras are replaced each time, rather than creating a new
        // one per notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificBuilder.setContentIntent(contentIntent);
        notification = notificBuilder
                .setOngoing(true)
                .build();
        // Assigning flags replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so a
        // tap on the notification dismisses it.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Same layout as getImageNotification but with no picture and no vibration pattern.
     * BigTextStyle lets the full text show when the notification is expanded, and the small icon
     * is the round launcher icon.
     */
    private android.app.Notification getTextNotification(String title, String text) {
        NotificationCompat.Builder notificBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            notificBuilder = new NotificationCompat.Builder(context);
        }


        // As in the image version, a new Notification's defaults are empty, so no default sound,
        // vibration or lights are requested.
        notificBuilder.setDefaults(new android.app.Notification().defaults);
        android.app.Notification notification = notificBuilder
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .build();
        notificBuilder.setContentTitle(title)
                .setContentText(text);
        notificBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setWhen(0);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("news", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses the same request code and intent as the image version, so both kinds of
        // notification update and share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificBuilder.setContentIntent(contentIntent);
        notification = notificBuilder
                .setOngoing(true)
                .build();
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Unlike insertNews, an update only rewrites the stored row and posts no notification.
     */
    private void updateNews(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getNewsById(token, Integer.valueOf(id)).enqueue(new Callback<NewsData>() {
            @Override
            public void onResponse(Call<NewsData> call, Response<NewsData> response) {
                if (response.body() != null) {
                    dbHelper.updateNews(response.body());
                }
            }

            @Override
            public void onFailure(Call<NewsData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the news row right away. Any notification already posted for it stays on screen.
     */
    private void deleteNews(String id) {
        dbHelper.deleteNews(Integer.valueOf(id));
    }

    /**
     * The only operator handler: fetches OperatorData by id and writes it through
     * dbHelper.updateOperator.
     */
    private void updateOperator(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getOperatorById(token, Integer.valueOf(id)).enqueue(new Callback<OperatorData>() {
            @Override
            public void onResponse(Call<OperatorData> call, Response<OperatorData> response) {
                if (response.body() != null) {
                    dbHelper.updateOperator(response.body());
                }
            }

            @Override
            public void onFailure(Call<OperatorData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Fetches with getServiceById as ServicePagerData and adds the row through
     * dbHelper.insertService.
     */
    private void insertService(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getServiceById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.insertService(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Same fetch as insertService; the result replaces the stored row through
     * dbHelper.updateService.
     */
    private void updateService(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getServiceById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.updateService(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the service row right away, with no request and so no rollback.
     */
    private void deleteService(String id) {
        dbHelper.deleteService(Integer.valueOf(id));
    }

    /**
     * Fetches the category with getServiceCategoryById as ServiceData and adds it with
     * dbHelper.insertServiceCategory.
     */
    private void insertServiceCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getServiceCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.insertServiceCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertServiceCategory; the result goes to dbHelper.updateServiceCategory.
     */
    private void updateServiceCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getServiceCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.updateServiceCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the service category right away, with no request.
     */
    private void deleteServiceCategory(String id) {
        dbHelper.deleteServiceCategory(Integer.valueOf(id));
    }

    /**
     * Fetches with getSmsById as ServicePagerData and adds the row through dbHelper.insertSms.
     */
    private void insertSms(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getSmsById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.insertSms(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Same fetch as insertSms; the result replaces the stored row through dbHelper.updateSms.
     */
    private void updateSms(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getSmsById(token, Integer.valueOf(id)).enqueue(new Callback<ServicePagerData>() {
            @Override
            public void onResponse(Call<ServicePagerData> call, Response<ServicePagerData> response) {
                if (response.body() != null) {
                    dbHelper.updateSms(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServicePagerData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the sms row right away, with no request and so no rollback.
     */
    private void deleteSms(String id) {
        dbHelper.deleteSms(Integer.valueOf(id));
    }

    /**
     * Fetches the category with getSmsCategoryById as ServiceData and adds it with
     * dbHelper.insertSmsCategory.
     */
    private void insertSmsCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getSmsCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.insertSmsCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertSmsCategory; the result goes to dbHelper.updateSmsCategory.
     */
    private void updateSmsCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getSmsCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<ServiceData>() {
            @Override
            public void onResponse(Call<ServiceData> call, Response<ServiceData> response) {
                if (response.body() != null) {
                    dbHelper.updateSmsCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the sms category right away, with no request.
     */
    private void deleteSmsCategory(String id) {
        dbHelper.deleteSmsCategory(Integer.valueOf(id));
    }

    /**
     * Fetches with getTarifById as TarifData and adds the row through dbHelper.insertTarif.
     */
    private void insertTarif(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getTarifById(token, Integer.valueOf(id)).enqueue(new Callback<TarifData>() {
            @Override
            public void onResponse(Call<TarifData> call, Response<TarifData> response) {
                if (response.body() != null) {
                    dbHelper.insertTarif(response.body());
                }
            }

            @Override
            public void onFailure(Call<TarifData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Same fetch as insertTarif; the result replaces the stored row through dbHelper.updateTarif.
     */
    private void updateTarif(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getTarifById(token, Integer.valueOf(id)).enqueue(new Callback<TarifData>() {
            @Override
            public void onResponse(Call<TarifData> call, Response<TarifData> response) {
                if (response.body() != null) {
                    dbHelper.updateTarif(response.body());
                }
            }

            @Override
            public void onFailure(Call<TarifData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the tarif row right away, with no request and so no rollback.
     */
    private void deleteTarif(String id) {
        dbHelper.deleteTarif(Integer.valueOf(id));
    }

    /**
     * Fetches the category with getTarifCategoryById as TarifCategory and adds it with
     * dbHelper.insertTarifCategory.
     */
    private void insertTarifCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getTarifCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<TarifCategory>() {
            @Override
            public void onResponse(Call<TarifCategory> call, Response<TarifCategory> response) {
                if (response.body() != null) {
                    dbHelper.insertTarifCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<TarifCategory> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Same fetch as insertTarifCategory; the result goes to dbHelper.updateTarifCategory.
     */
    private void updateTarifCategory(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getTarifCategoryById(token, Integer.valueOf(id)).enqueue(new Callback<TarifCategory>() {
            @Override
            public void onResponse(Call<TarifCategory> call, Response<TarifCategory> response) {
                if (response.body() != null) {
                    dbHelper.updateTarifCategory(response.body());
                }
            }

            @Override
            public void onFailure(Call<TarifCategory> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the tarif category right away, with no request.
     */
    private void deleteTarifCategory(String id) {
        dbHelper.deleteTarifCategory(Integer.valueOf(id));
    }


    /**
     * Fetches with getUssdById as UssdData and adds the row through dbHelper.insertUssd.
     */
    private void insertUssd(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getUssdById(token, Integer.valueOf(id)).enqueue(new Callback<UssdData>() {
            @Override
            public void onResponse(Call<UssdData> call, Response<UssdData> response) {
                if (response.body() != null) {
                    dbHelper.insertUssd(response.body());
                }
            }

            @Override
            public void onFailure(Call<UssdData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }


    /**
     * Same fetch as insertUssd; the result replaces the stored row through dbHelper.updateUssd.
     */
    private void updateUssd(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getUssdById(token, Integer.valueOf(id)).enqueue(new Callback<UssdData>() {
            @Override
            public void onResponse(Call<UssdData> call, Response<UssdData> response) {
                if (response.body() != null) {
                    dbHelper.updateUssd(response.body());
                }
            }

            @Override
            public void onFailure(Call<UssdData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the ussd row right away, with no request and so no rollback.
     */
    private void deleteUssd(String id) {
        dbHelper.deleteUssd(Integer.valueOf(id));
    }

    /**
     * Same flow as insertNews, for the "aksiya" table: stores the StockData row, then posts its
     * notification under the shared id. A stock notification therefore replaces a news one from
     * the same run, and the other way round.
     */
    private void insertStock(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getStockById(token, Integer.valueOf(id)).enqueue(new Callback<StockData>() {
            @Override
            public void onResponse(Call<StockData> call, Response<StockData> response) {
                if (response.body() != null) {
                    // Stored before any notification work, so a failure in the notification path
                    // does not lose the row.
                    dbHelper.insertStock(response.body());

                    String lang = SharePreference.getInstance(context).getLang();
                    try {
                        StockData stockData = response.body();
                        String title = stockData.getNameByLang(lang);
                        String text = stockData.getDescByLang(lang);
                        // A stock row without an image skips the download and gets the text
                        // notification straight away.
                        if (stockData.getImage() != null) {

                            // Same scaling as for news: the picture fits inside 1024 by 512 with
                            // its shape kept, and the target is held in targets until one of its
                            // callbacks runs.
                            Picasso.get()
                                    .load("http://backend.example/" + stockData.getImage())
                                    .resize(1024, 512)
                                    .centerInside()
                                    .into(new Target() {
                                        { targets.add(this); }

                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            targets.remove(this);
                                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                                    getImageNotification(title, text,bitmap));
                                        }

                                        @Override
                                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                            targets.remove(this);
                                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                                    getTextNotification(title, text));
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                        } else {
                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                    getTextNotification(title, text));
                        }
                    } catch (Exception e) {
                        // Reads the texts from the body again and posts the text layout, as
                        // insertNews does on the same path.
                        String title = response.body().getNameByLang(lang);
                        String text = response.body().getDescByLang(lang);
                        mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                getTextNotification(title, text));
                    }

                }
            }

            @Override
            public void onFailure(Call<StockData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Unlike insertStock, an update only rewrites the stored row and posts no notification.
     */
    private void updateStock(String id) {
        String token = SharePreference.getInstance(context).getToken();

        apiInterface.getStockById(token, Integer.valueOf(id)).enqueue(new Callback<StockData>() {
            @Override
            public void onResponse(Call<StockData> call, Response<StockData> response) {
                if (response.body() != null) {
                    dbHelper.updateStock(response.body());
                }
            }

            @Override
            public void onFailure(Call<StockData> call, Throwable t) {
                rollBackVersion();
            }
        });
    }

    /**
     * Removes the stock row right away, with no request and so no rollback.
     */
    private void deleteStock(String id) {
        dbHelper.deleteStock(Integer.valueOf(id));
    }
}
