/*
 * Turns each incoming push message into a local refresh broadcast and a user notification.
 * onMessageReceived assigns the shared manager, API interface and database helper and makes sure
 * the channel exists. checkNotification then fetches the server's notification list using the
 * stored database version and token. Each "insert" entry for "news" or "aksiya" fetches that item
 * by id and posts its name and description in the saved language, with a downloaded picture when
 * the item has an image path and as text otherwise. Every post reuses one id, so each new
 * notification replaces the one before it.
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

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.api.ApiClient;
import uz.pdp.activemobile2.api.ApiInterface;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.models.Notification;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.models.api.NotificationList;
import uz.pdp.activemobile2.utils.SharePreference;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Assigned in onMessageReceived and read later inside network and image callbacks.
     */
    private NotificationManager mNotificationManager;
    /**
     * A single id for every post, so a new item replaces the notification already shown and only
     * the latest stays visible.
     */
    private Integer AVERTISEMENT_NOTIFICATION_ID = 101;
    /**
     * The same value names the channel created in onMessageReceived and the channel both builders
     * target, so they must stay equal.
     */
    private String CHANNEL_ID = "all";
    /**
     * Picasso holds a Target only weakly. Each picture's target is kept here until it is called
     * back, so it is not collected first and its notification is not lost.
     */
    private static final Set<Target> targets = new HashSet<>();
    DBHelper dbHelper;
    private ApiInterface apiInterface;
    Context context;
    CharSequence name = "ussd001";

    /**
     * The payload is only logged; which items get shown is decided by the server's notification
     * list, not by the message data.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d("TTT", "message: " + message.getData());

        context = this;
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        dbHelper = DBHelper.getDatabase();

        // Sent before any network work, so receivers registered for "update" hear of the push even
        // if the later fetch fails.
        Intent intent = new Intent("update");
        intent.putExtra("update_table",true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        mNotificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward; repeating this call with the same id on later
        // messages does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Must run last, because it uses the apiInterface and dbHelper assigned above.
        checkNotification();

    }

    /**
     * A null body, as from an error HTTP status, is ignored, and a network failure is only logged.
     */
    private void checkNotification() {
        Integer version = dbHelper.selectDatabaseVersion().getVersion();
        String token = SharePreference.getInstance(this).getToken();
        apiInterface.getNotifications(version, token).enqueue(new Callback<NotificationList>() {
            @Override
            public void onResponse(Call<NotificationList> call, Response<NotificationList> response) {
                if (response.body()!=null){
                    for (Notification item : response.body().getList()) {
                        // tableId travels as text and is parsed back with Integer.valueOf, so a
                        // tableId of 42 becomes "42" here and is fetched as 42.
                        insertTable(item.getType(), String.valueOf(item.getTableId()), item.getTableName());
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationList> call, Throwable t) {
                Log.d("TTT", "notification error: " +t.getMessage());
            }
        });
    }

    /**
     * Acts only when type is "insert" and tableName is "news" or "aksiya"; any other pair is
     * printed and dropped. A null tableName throws from the switch, and a null type throws from
     * equals.
     */
    private void insertTable(String type, String id, String tableName) {
        System.out.println(type);
        System.out.println(id);
        System.out.println(tableName);

        switch (tableName) {
            case "news":
                if (type.equals("insert")) {
                    insertNews(id);
                }
                break;
            case "aksiya":
                if (type.equals("insert")) {
                    insertStock(id);
                }
                break;
        }
    }

    private void insertNews(String id) {
        String token = SharePreference.getInstance(NotificationService.this).getToken();
        // Text that is not a number makes Integer.valueOf throw NumberFormatException here, before
        // any request is sent.
        apiInterface.getNewsById(token , Integer.valueOf(id)).enqueue(new Callback<NewsData>() {
            @Override
            public void onResponse(Call<NewsData> call, Response<NewsData> response) {
                if (response.body()!=null) {
                    String lang = SharePreference.getInstance(NotificationService.this).getLang();
                    try {
                        NewsData newsData = response.body();
                        final String name = newsData.getNameByLang(lang);
                        final String desc = newsData.getDescByLang(lang);

                        if (newsData.getImage() != null) {
                            // centerInside scales the picture to fit within 1024 by 512 without
                            // cropping, so its aspect ratio is kept.
                            Picasso.get().load("http://app-host.example/" + newsData.getImage()).resize(1024, 512).centerInside().into(new Target() {
                                { targets.add(this); }
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // The target was added by the initializer before into()
                                    // started, so removal finds it even when Picasso answers at
                                    // once from its memory cache. Removing it in either callback
                                    // releases it.
                                    targets.remove(this);
                                    mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                            getImageNotification(name, desc, bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    targets.remove(this);
                                    mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                            getTextNotification(name, desc));

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                        } else {
                            mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                    getTextNotification(name, desc));
                        }
                    } catch (Exception e) {
                        // Reached when anything in the try throws, such as building the Picasso
                        // request; the item is then shown as text. The target callbacks run after
                        // the try has ended, so errors in them are not caught here.
                        final String name = response.body().getNameByLang(lang);
                        final String desc = response.body().getDescByLang(lang);
                        mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                getTextNotification(name, desc));
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsData> call, Throwable t) {
                Log.d("TTT", "fail: " + t.getMessage());
            }
        });
    }

    /**
     * Uses the bitmap both as the large icon and as the expanded big picture.
     */
    private android.app.Notification getImageNotification(String name, String desc, Bitmap bitmap) {
        // Android reads this as alternating off and on times in milliseconds: wait 500, vibrate
        // 500, pause 500, vibrate 500.
        long[] DEFAULT_VIBRATE_PATTERN = { 500, 500, 500, 500};
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        }else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setVibrate(DEFAULT_VIBRATE_PATTERN);
        builder.setDefaults(new android.app.Notification().defaults);
        builder.setLargeIcon(bitmap);
        // The build() result on this line is discarded; only the style stored in builder reaches
        // the final build.
        builder.setStyle(new NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap
                )).build();
        builder.setContentTitle(name).setContentText(desc);
        builder.setSmallIcon(R.mipmap.ic_launcher).setWhen(0);
        Intent intent = new Intent(this, MainActivity.class);
        // Set for news and aksiya items alike, because both insert paths use these builders.
        intent.putExtra("news", true);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so a tap starts MainActivity
        // as its new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every post share one PendingIntent, whose
        // extras each new post refreshes.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        android.app.Notification notification = builder
                .setOngoing(true).build();
        // This plain assignment replaces every flag that build() set, including the ongoing flag
        // from setOngoing, so only FLAG_AUTO_CANCEL remains and a tap dismisses the notification.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Follows the same flow as insertNews for an aksiya item, but with no try/catch, so an
     * exception while preparing the notification propagates out of onResponse. A network failure
     * is ignored without logging.
     */
    private void insertStock(String id) {

        String token = SharePreference.getInstance(NotificationService.this).getToken();
        apiInterface.getStockById(token, Integer.valueOf(id)).enqueue(new Callback<StockData>() {
            @Override
            public void onResponse(Call<StockData> call, Response<StockData> response) {
                if (response.body()!=null) {
                    String lang = SharePreference.getInstance(NotificationService.this).getLang();
                    StockData stockData = response.body();
                    final String name = stockData.getNameByLang(lang);
                    final String desc = stockData.getDescByLang(lang);

                    if (stockData.getImage() != null) {
                        Picasso.get().load("http://app-host.example/" + stockData.getImage()).resize(1024, 512).centerInside().into(new Target() {
                            { targets.add(this); }
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                targets.remove(this);
                                mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                        getImageNotification(name, desc, bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                targets.remove(this);
                                mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                        getTextNotification(name, desc));

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
                    } else {
                        mNotificationManager.notify(AVERTISEMENT_NOTIFICATION_ID,
                                getTextNotification(name, desc));
                    }
                }
            }

            @Override
            public void onFailure(Call<StockData> call, Throwable t) {

            }
        });
    }

    /**
     * The description serves as both the collapsed text and the expanded BigTextStyle body. This
     * variant uses the round launcher icon and sets no vibration pattern of its own.
     */
    private android.app.Notification getTextNotification(String name, String desc) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        }else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setDefaults(new android.app.Notification().defaults);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(desc
                )).build();
        builder.setContentTitle(name).setContentText(desc);
        builder.setSmallIcon(R.mipmap.ic_launcher_round).setWhen(0);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("news", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        android.app.Notification notification = builder
                .setOngoing(true).build();
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * The new token is only printed; it is neither stored nor sent.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        System.out.println(token);
    }

    /**
     * Only logs; it sends no broadcast and starts no notification check.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        System.out.println("ondeletemessage");

    }

}
