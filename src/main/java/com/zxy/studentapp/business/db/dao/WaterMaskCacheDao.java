package com.zxy.studentapp.business.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zxy.studentapp.ZXYApplication;
import com.zxy.studentapp.business.db.bean.WaterMaskCacheBean;

// 水印缓存, 只保留最近一次; 下次启动时读回
public class WaterMaskCacheDao {
    private static final String TABLE = "water_mask_cache";

    private SQLiteDatabase open() {
        // Each call opens and closes its own handle. The table is created on demand, so get()
        // works before any save.
        SQLiteDatabase db = ZXYApplication.getInstance().openOrCreateDatabase("zxy.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (value TEXT, hosturl TEXT)");
        return db;
    }

    public synchronized void save(String value, String hosturl) {
        SQLiteDatabase db = open();
        try {
            // Delete-then-insert keeps at most one row.
            db.delete(TABLE, null, null);
            ContentValues values = new ContentValues();
            values.put("value", value);
            values.put("hosturl", hosturl);
            db.insert(TABLE, null, values);
        } finally {
            db.close();
        }
    }

    public synchronized WaterMaskCacheBean get() {
        SQLiteDatabase db = open();
        try (Cursor cursor = db.query(TABLE, new String[]{"value", "hosturl"}, null, null, null, null, null)) {
            // Null when nothing has been saved yet.
            return cursor.moveToFirst() ? new WaterMaskCacheBean(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            db.close();
        }
    }
}
