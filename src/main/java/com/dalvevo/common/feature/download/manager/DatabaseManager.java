/*
 * Keeps download progress in an SQLite table named "continuation" so a partial file can be
 * resumed. The table is used as one row: query returns the values of the last row it reads, update
 * and updateFinished rewrite every row, and DownloadManager inserts only when isExists reports no
 * rows. Each method opens the database, does one statement or query and closes it again, and the
 * methods are synchronized on the shared instance, so progress writes from the download thread and
 * reads from enqueueTask take turns.
 */
package com.dalvevo.common.feature.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvevo.common.feature.download.bean.TableInfo;
import com.dalvevo.util.LogUtil;

/**
 * @Description: 数据库管理类
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = DatabaseManager.class.getSimpleName();

    private static final Object sLock = new Object();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (sLock) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }

        return instance;
    }

    public DatabaseManager(Context context) {
        // The file is "esdk_continuation_info.db" at schema version 1; onUpgrade has no steps.
        super(context, "esdk_continuation_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // start, ends and finished are byte offsets, size is a length, and download_status is the
        // 0/1/2 state written by DownloadManager and DownloadHelper.
        String sql = "create table if not exists continuation (id integer primary key autoincrement, url TEXT, path TEXT,start integer, ends integer, finished integer, size integer, download_status integer);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each row overwrites the same TableInfo, so the result holds the last row's values; an empty
     * table returns a TableInfo with its default values.
     */
    public synchronized TableInfo query() {
        LogUtil.i(TAG, "query is called!");
        TableInfo info = new TableInfo();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from continuation", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                info.setStart(cursor.getInt(cursor.getColumnIndexOrThrow("start")));
                info.setEnds(cursor.getInt(cursor.getColumnIndexOrThrow("ends")));
                info.setFinished(cursor.getInt(cursor.getColumnIndexOrThrow("finished")));
                info.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
            }

            cursor.close();
        }

        db.close();
        return info;
    }

    public synchronized boolean isExists() {
        LogUtil.i(TAG, "isExists is called!");
        boolean result = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from continuation", new String[]{});
        // True as soon as the table holds at least one row.
        if (cursor.getCount() > 0) {
            result = true;
        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * Adds a new row; DownloadManager calls it only when the table is empty, which keeps it at one
     * row.
     */
    public synchronized void insert(TableInfo info) {
        LogUtil.i(TAG, "insert is called!");
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "insert into continuation(url,path,start,ends,finished,size,download_status)values(?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{
                info.getUrl(),
                info.getPath(),
                info.getStart(),
                info.getEnds(),
                info.getFinished(),
                info.getSize(),
                info.getDownloadStatus()
        });
        db.close();
    }

    public synchronized void update(TableInfo info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("start", info.getStart());
        values.put("ends", info.getEnds());
        values.put("finished", info.getFinished());
        values.put("size", info.getSize());
        values.put("download_status", info.getDownloadStatus());
        values.put("url", info.getUrl());
        values.put("path", info.getPath());
        // A null where clause updates every row, which is how the single progress row is replaced.
        db.update("continuation", values, null, null);
        db.close();
    }

    /**
     * Writes only the progress fields; it is called after every chunk the download loop writes,
     * and again when the file completes.
     */
    public synchronized void updateFinished(TableInfo info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("finished", info.getFinished());
        values.put("ends", info.getEnds());
        values.put("download_status", info.getDownloadStatus());
        db.update("continuation", values, null, null);
        db.close();
    }

    /**
     * Removes all rows, so the next query returns a default TableInfo.
     */
    public synchronized void delete() {
        LogUtil.i(TAG, "delete is called!");
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from continuation";
        db.execSQL(sql);
        db.close();
    }
}
