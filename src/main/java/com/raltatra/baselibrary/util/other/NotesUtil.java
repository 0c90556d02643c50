/*
 * Keeps app settings in one private SharedPreferences file through a lazily built singleton, and
 * writes text reports to files. register must receive a Context before the first getInstance,
 * which otherwise throws; the Context and preferences object are static and shared by every
 * caller. put picks the typed editor call from the runtime type of the value and commits at once,
 * and get reads the value back as a plain Object. save2File puts the new content and a time stamp
 * ahead of what the file held before.
 */
package com.raltatra.baselibrary.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Set;

/**
 * 用来储存产品配置信息常用
 */
public class NotesUtil {

    public static NotesUtil instance;
    /**
     * Read by the constructor, so register must run before the instance is first built.
     */
    private static Context mContext;
    private static SharedPreferences mPreferences;
    private String preferencesName = "OraCleanConfig";
    private String isFirst = "isFirst";

    private NotesUtil() {
        mPreferences = mContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static NotesUtil getInstance() throws Exception {
        if (instance == null)
            synchronized (NotesUtil.class) {
                if (mContext == null)
                    throw new NullPointerException("使用前请在Application中调用register方法注册");
                instance = new NotesUtil();
            }
        // Once built, the instance is returned without checking mContext again.
        return instance;
    }

    public static void register(Context context) {
        mContext = context;
    }

    public boolean getIsFirst() {
        return mPreferences.getBoolean(isFirst, true);
    }

    public void setIsFirst(boolean is) {
        // commit writes synchronously; its boolean result is ignored.
        mPreferences.edit().putBoolean(isFirst, is).commit();
    }

    public void put(String key, Object object) {
        // A value of any other type, or null, matches no branch and is not stored; a Float is
        // saved but a Double is not.
        if (object instanceof String) {
            mPreferences.edit().putString(key, (String) object).commit();
        } else if (object instanceof Boolean) {
            mPreferences.edit().putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Float) {
            mPreferences.edit().putFloat(key, (Float) object).commit();
        } else if (object instanceof Integer) {
            mPreferences.edit().putInt(key, (Integer) object).commit();
        } else if (object instanceof Long) {
            mPreferences.edit().putLong(key, (Long) object).commit();
        } else if (object instanceof Set) {
            // Stored as a string set, so its elements are expected to be Strings.
            mPreferences.edit().putStringSet(key, (Set) object).commit();
        }
    }

    public Object get(String key) {
        // getAll holds each entry in its stored type, so this returns for example an Integer or a
        // Set, or null when the key is absent.
        return mPreferences.getAll().get(key);
    }

    public void clear() {
        mPreferences.edit().clear().commit();
    }

    public void save2File(Context con, String fileName, String content, String path) {
        if (path.equals("")) {
            // An empty path selects the app's external cache directory.
            path = con.getExternalCacheDir().getAbsolutePath(); //注意路径
        }
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(path, fileName);
            StringBuffer sb = new StringBuffer("");
            // The old contents are read first because opening the PrintStream empties the file;
            // they are written after the new block, so the newest report ends up at the top.
            if (f.exists()) {
                FileInputStream in = new FileInputStream(f);
                byte[] b = new byte[in.available()];
                in.read(b);
                in.close();
                sb.append(new String(b));
            }
            PrintStream out = new PrintStream(f);
            out.append(content);
            out.flush();
            out.append("----JAVA SYSTEM INFO END----\n" +
                    "----OTHER INFO ----\n" +
                    "TIME : " + Calendar.getInstance().getTime().toLocaleString() + "\n" +
                    "SYSTEM.CURRENTTIMEMILLIS:" + System.currentTimeMillis());
            out.append("\n---------------------------------------------\n" +
                    "---------------------------------------------\n" +
                    "---------------------------------------------\n" +
                    "---------------------------------------------\n");
            if (sb.toString() != "null") {
                // On a first write sb is empty, so nothing more is added.
                out.append(sb.toString());
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
