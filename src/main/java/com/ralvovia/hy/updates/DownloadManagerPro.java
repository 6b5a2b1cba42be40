/*
 * Wraps a DownloadManager to read one column of a single download by id. Each public lookup runs
 * its own query, takes the first row and closes the cursor, and returns null or -1 when nothing
 * matches.
 */
package com.ralvovia.hy.updates;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 查询 DownloadManager 中一次下载的本地文件和状态
 */
public class DownloadManagerPro {
    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 下载文件的本地绝对路径, 查不到时为 null
     */
    public String getFileName(long downloadId) {
        String uri = getString(downloadId, DownloadManager.COLUMN_LOCAL_URI);
        // The stored column is a URI string, so only its path part is returned. A missing row or
        // an empty column gives null.
        return uri == null ? null : Uri.parse(uri).getPath();
    }

    /**
     * 下载状态 (DownloadManager.STATUS_*), 查不到时为 -1
     */
    public int getStatus(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return -1;
        }
        try {
            // getColumnIndexOrThrow throws if the column is absent, and the finally block still
            // closes the cursor.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }

    private String getString(long downloadId, String column) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
