/*
 * Lazily builds a single Retrofit with a Gson converter and hands the same object to every caller.
 */
package uz.pdp.activemobile2.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance the app talks to its REST server with.
 */
public class ApiClient {

    /**
     * The server's address, a placeholder like the code's other addresses; the Java system property
     * "api.url" replaces it. A base URL must end with "/".
     */
    private static final String DEFAULT_URL = "https://api.example.uz/";
    /**
     * Null until the first call; the tests null it by reflection so that a changed api.url takes
     * effect.
     */
    private static Retrofit retrofit;

    /**
     * Built on the first call, against the URL in the system property "api.url" or DEFAULT_URL.
     * Callbacks are delivered on the main thread, as Retrofit does on a device, so they may touch
     * views and show toasts on any host.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        // synchronized keeps two threads from both seeing null and building two instances.
        if (retrofit == null) {
            // mainHandler::post serves as the Executor, so each callback is posted to the main
            // looper's queue.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", DEFAULT_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
