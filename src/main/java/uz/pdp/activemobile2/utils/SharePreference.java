/*
 * Typed getters and setters over one private SharedPreferences file, each bound to a fixed key and
 * default. Every getInstance call makes a new wrapper that reads the same file, so values set
 * through one wrapper are seen by all.
 */
package uz.pdp.activemobile2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "sharedPref" (the file SplashActivity
 * keeps its "data" flag in): the interface language, the API token and two first-run flags.
 */
public class SharePreference {

    private final SharedPreferences preferences;

    private SharePreference(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
    }

    /**
     * The wrapper is cheap; the SharedPreferences object behind it is shared by the context.
     */
    public static SharePreference getInstance(Context context) {
        return new SharePreference(context);
    }

    /**
     * The language code: "en" (Uzbek in Latin letters), "uz" (Uzbek in Cyrillic letters) or
     * "ru". "en" until one is chosen, never null.
     */
    public String getLang() {
        return preferences.getString("lang", "en");
    }

    public void setLang(String lang) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // getLang right after this sees the new value.
        preferences.edit().putString("lang", lang).apply();
    }

    /**
     * The API token sent in the Authorization header; null until the first login.
     */
    public String getToken() {
        // Callers must handle null before they put the token into a header.
        return preferences.getString("token", null);
    }

    public void setToken(String token) {
        // Passing null stores null, and getToken then returns null again.
        preferences.edit().putString("token", token).apply();
    }

    /**
     * True once a language was chosen on LangActivity.
     */
    public boolean getApp() {
        // false on a fresh install or after the app's data is cleared.
        return preferences.getBoolean("app", false);
    }

    public void setApp(boolean app) {
        preferences.edit().putBoolean("app", app).apply();
    }

    /**
     * True once every list was downloaded into the database.
     */
    public boolean getDataApi() {
        // false until setDataApi(true), also after the app's data is cleared.
        return preferences.getBoolean("dataApi", false);
    }

    public void setDataApi(boolean dataApi) {
        preferences.edit().putBoolean("dataApi", dataApi).apply();
    }
}
