/*
 * Stores typed values in one private SharedPreferences file through a single lazily built
 * instance. get and save choose the SharedPreferences accessor from the TYPE_ code, and save with
 * a null value removes the key whatever the type. getInstance keeps the application context when
 * there is one, so the instance does not hold on to the Context it was first called with.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's shared preferences. The type argument selects the value kind:
 * 0 int, 1 float, 2 String, 3 long, 4 boolean. Saving null removes the item.
 */
public class Prefs {

    public static final int TYPE_INT = 0;
    public static final int TYPE_FLOAT = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_BOOLEAN = 4;

    private static final String PREFS_NAME = "clientcommon_prefs";
    /**
     * volatile so that the double-checked creation in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile Prefs INSTANCE = null;

    private final SharedPreferences sp;

    private Prefs(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (Prefs.class) {
                if (INSTANCE == null) {
                    Context app = context.getApplicationContext();
                    INSTANCE = new Prefs(app != null ? app : context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The stored value of the given type, or defValue when the item is absent.
     */
    public Object get(int type, String key, Object defValue) {
        // An absent key returns defValue before the type is looked at, so an unknown type only
        // throws for keys that exist, and the zero, false and null defaults below are never
        // returned for a missing key.
        if (!sp.contains(key)) {
            return defValue;
        }
        switch (type) {
            case TYPE_INT:
                return sp.getInt(key, 0);
            case TYPE_FLOAT:
                return sp.getFloat(key, 0f);
            case TYPE_STRING:
                return sp.getString(key, null);
            case TYPE_LONG:
                return sp.getLong(key, 0L);
            case TYPE_BOOLEAN:
                return sp.getBoolean(key, false);
            default:
                throw new IllegalArgumentException("unknown pref type " + type);
        }
    }

    public void save(int type, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            switch (type) {
                case TYPE_INT:
                    // Any Number is accepted and narrowed, so saving 3.9 as TYPE_INT stores 3.
                    editor.putInt(key, ((Number) value).intValue());
                    break;
                case TYPE_FLOAT:
                    editor.putFloat(key, ((Number) value).floatValue());
                    break;
                case TYPE_STRING:
                    editor.putString(key, value.toString());
                    break;
                case TYPE_LONG:
                    editor.putLong(key, ((Number) value).longValue());
                    break;
                case TYPE_BOOLEAN:
                    // Needs a Boolean; any other non-null object throws ClassCastException before
                    // apply is reached.
                    editor.putBoolean(key, (Boolean) value);
                    break;
                default:
                    throw new IllegalArgumentException("unknown pref type " + type);
            }
        }
        editor.apply();
    }
}
