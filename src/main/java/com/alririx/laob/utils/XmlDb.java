/*
 * Static helpers over one private preferences file, fetched from the given context on each call.
 * Objects are stored through saveString and read through getString, so an object and a string
 * saved under one key replace each other.
 */
package com.alririx.laob.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存储；对象以 Java 序列化后的 Base64 文本保存
 */
public class XmlDb {
    private static final String NAME = "laob";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * object and everything it references must be Serializable; otherwise writeObject throws, the
     * error is only logged and nothing is stored.
     */
    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有保存过（或读不出）时返回 null
     */
    public static Object getObject(Context context, String key) {
        String value = getString(context, key, null);
        if (value == null) return null;
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            // Callers cast the result, so a key holding another class fails at the cast in the
            // caller, not here.
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Android throws ClassCastException if the key holds another type, such as a value from
        // saveInt.
        return sp(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
