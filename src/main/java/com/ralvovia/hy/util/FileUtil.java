/*
 * Handles files for the app. It clears the external cache tree, sums and formats the size of a
 * file or directory, reads an asset as UTF-8 text, and maps a file:, content: or document Uri to a
 * file system path. deleteRecursively and sizeOf walk directories depth first by recursion.
 * getPath first rewrites document Uris into plain content Uris and then queries their DATA column.
 */
package com.ralvovia.hy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件工具: cache size and clean-up, asset text, content Uri → file path.
 */
public class FileUtil {

    /** Clears the external cache directory (the app cache directory is cleared by deleteRecursively). */
    public static void clearCache(Context context) {
        File external = context.getExternalCacheDir();
        if (external != null) {
            // false keeps the cache directory itself and removes only what is inside it.
            deleteRecursively(external.getPath(), false);
        }
    }

    /** Deletes everything under path; the directory itself too when deleteRoot is true. */
    public static void deleteRecursively(String path, boolean deleteRoot) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a directory that isn't empty; listFiles
        // returns null for a plain file or an unreadable directory, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child.getPath(), true);
            }
        }
        // A plain file is always deleted, even as the root with deleteRoot false; the result of
        // delete is ignored, so a file that can't be removed stays in place without notice.
        if (deleteRoot || !file.isDirectory()) {
            file.delete();
        }
    }

    /** The size of a file or directory, as "0.0B", "12.3KB", "4.5MB" or "1.2GB". */
    public static String getFormattedSize(File file) {
        double size = sizeOf(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below that or has reached GB: 1536 bytes give
        // "1.5KB", and 2048 GB stay "2048.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        // A missing file, or a directory that can't be listed, adds 0 rather than failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /** The text of a file in assets (UTF-8), or null when it can't be read. */
    public static String readAssetFile(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole asset is buffered before decoding, so a multi-byte character split across
            // two reads still decodes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally on both success and failure; an error while closing is ignored
            // because the text has already been read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The file path of a file: or content: Uri, or null when it has none. The document Uris that a
     * picker returns are mapped first: external storage to its path, downloads and media documents
     * to the row that holds the file (media images, videos and audio are rows of MediaStore's files
     * table by the same id).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Limit 2 keeps any later colons in the path: "primary:Download/a:b" splits into
            // "primary" and "Download/a:b", which gives the external storage directory plus
            // "/Download/a:b"; any other volume id goes under /storage.
            String[] doc = DocumentsContract.getDocumentId(uri).split(":", 2);
            return ("primary".equalsIgnoreCase(doc[0]) ? Environment.getExternalStorageDirectory().getPath()
                    : "/storage/" + doc[0]) + "/" + doc[1];
        }
        if ("com.android.providers.downloads.documents".equals(authority)
                || "com.android.providers.media.documents".equals(authority)) {
            // downloads: "<id>", "raw:<path>" or "msf:<id>"; media: "image:<id>", "video:<id>", "audio:<id>"
            String[] doc = DocumentsContract.getDocumentId(uri).split(":", 2);
            // A bare id is a row of the public downloads; "raw:" already carries a path; any other
            // prefix, e.g. "image:42", becomes row 42 of the external files table.
            if (doc.length == 1) {
                uri = Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), doc[0]);
            } else if ("raw".equals(doc[0])) {
                return doc[1];
            } else {
                uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), doc[1]);
            }
        }
        // The Uri rewritten above also reaches this check and the content query below.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested, and only the first row is read; a provider
                // that throws ends in null after printing the trace.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
