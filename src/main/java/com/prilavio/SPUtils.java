/*
 * Static helpers over one private SharedPreferences file; setString uses apply, which updates the
 * in-memory values at once and writes to disk in the background, so a read right after already
 * sees the new value.
 */
package com.prilavio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, such as the panel server's address under "headurl".
 */
public class SPUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
