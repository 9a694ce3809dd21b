package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static File updateDir(Context context) {
        // Falls back to internal storage when external files are unavailable. mkdirs returns false
        // when the folder already exists.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "update");
        dir.mkdirs();
        return dir;
    }

    /**
     * Where a finished update package is kept; a forced update gets a name of its own.
     */
    public static String getUpdateApkPath(Context context, boolean isForceUpdate, String versionCode, String random) {
        // The random part keeps a forced update from reusing an earlier file with the same version
        // code.
        String name = "zhaimeishu_" + versionCode + (isForceUpdate ? "_" + random : "") + ".apk";
        return new File(updateDir(context), name).getAbsolutePath();
    }

    /**
     * Where an update package is downloaded before it is moved to its apk path.
     */
    public static String getUpdateCachePath(Context context, String versionCode) {
        // One temporary name per version code, whatever the update kind.
        return new File(updateDir(context), "zhaimeishu_" + versionCode + ".tmp").getAbsolutePath();
    }

    public static boolean moveFile(String from, String to) {
        File target = new File(to);
        // renameTo may fail onto an existing file, so the target is removed first.
        target.delete();
        return new File(from).renameTo(target);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False for a directory or a missing path.
        return file.isFile() && file.delete();
    }

    /**
     * The file behind a content or file uri; content that has no file is copied into the cache.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        // A file uri carries its path directly.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The DATA column can be absent, or null, for uris that have no file behind them.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no data column: copied below
        }
        // The timestamp keeps copies from overwriting each other; they stay in the cache dir.
        File copy = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
