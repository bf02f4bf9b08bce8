/*
 * Process-wide singleton that keeps the login name and password in SharedPreferences and caches
 * them in fields after the first read or save. It also loads typefaces from assets and holds a
 * color ball width that lives only in memory and is lost with the process.
 */
package com.galrino.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class LocalDataBase {

    /**
     * These are the preference file and key names; setUserName and both getters must use the same
     * ones.
     */
    public static final String SHARED_PREFRENCES = "SHARED_PREFRENCES";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    private static LocalDataBase instance = null;
    public String userName;
    public String password;
    private int colorBallWidth;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static LocalDataBase getInstance() {
        if (instance == null) {
            instance = new LocalDataBase();
        }
        return instance;
    }

    public void setUserName(Context context, String userName, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFRENCES, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before the cached fields change.
        sharedPreferences.edit().putString(USERNAME, userName).putString(PASSWORD, password).commit();
        // The cached values follow what was just saved.
        this.userName = userName;
        this.password = password;
    }

    /**
     * Preferences are read only while the cache is null. With nothing stored, it caches and
     * returns the default "UserName", which getAppPath then uses as the folder name.
     */
    public String getUserName(Context context) {
        if (userName == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFRENCES, Context.MODE_PRIVATE);
            userName = sharedPreferences.getString(USERNAME, "UserName");
        }
        return userName;
    }

    public String getPassword(Context context) {
        if (password == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFRENCES, Context.MODE_PRIVATE);
            password = sharedPreferences.getString(PASSWORD, "");
        }
        return password;
    }

    /**
     * Uses ProtoTypeUtils.Typeface_Name, and each call builds a new Typeface from the asset file.
     */
    public Typeface getTypeface(Context context) {
        return getTypeface(context, ProtoTypeUtils.Typeface_Name);
    }

    public Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    public void setColorBallWidth(int colorBallWidth) {
        this.colorBallWidth = colorBallWidth;
    }

    /**
     * Returns 0 until setColorBallWidth has been called.
     */
    public int getColorBallWidth() {
        return colorBallWidth;
    }
}
