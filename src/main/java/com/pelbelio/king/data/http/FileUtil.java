package com.pelbelio.king.data.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * Creates dir and its parents; a null dir is ignored.
     */
    public static void mkdirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The sub directory subDir of the app's external cache, or of its internal cache when no
     * external storage is mounted. Returns null when neither can be used.
     */
    public static File getCacheDir(Context context, String subDir) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        if (root == null) {
            return null;
        }
        File dir = new File(root, subDir);
        mkdirs(dir);
        return dir.isDirectory() ? dir : null;
    }
}
