/*
 * Stores trace event strings in a local SQLite table named events, through one lazily built shared
 * instance that opens the database via TraceDbHelper. The constructor tries to open a writable
 * database and leaves db null if opening fails, for example when the disk is full. clear returns
 * early on a null db. deleteRecent and getRecentContents catch any exception and report it through
 * DeviceUtils.logException, returning false or an empty list.
 */
package k.d0.d.a.a0.trace;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;
import java.util.List;

import app.trace.view.util.DeviceUtils;

/**
 * 打点事件的本地 SQLite 存储（单例）
 */
public class TraceDatabase {
    /**
     * Schema version handed to the helper; raising it makes the helper drop and recreate the
     * events table, which loses all stored rows.
     */
    public final int version = 2;

    public TraceDbHelper helper;

    public SQLiteDatabase db;

    public static TraceDatabase instance;

    public TraceDatabase(Context context) {
        helper = new TraceDbHelper(context, "TraceDb.db", null, version);
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteFullException e) {
            //磁盘空间满了后，会抛这个异常，暂时放弃上报打点
        } catch (Exception e) {
            DeviceUtils.logException(e);
        }
    }

    public static TraceDatabase getInstance(Context context) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads from both constructing it. Only the context from the first call is used.
        if (instance == null) {
            synchronized (TraceDatabase.class) {
                if (instance == null) {
                    instance = new TraceDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * 清空数据
     */
    public synchronized void clear() {
        if (db == null) {
            return;
        }
        db.compileStatement("delete from events").executeUpdateDelete();
    }

    /**
     * 删除(by num)
     *
     * @param num 要删除的数据总数
     */
    public boolean deleteRecent(int num) {
        boolean result = false;
        // num is joined straight into the SQL text; a num of 3 targets the three rows with the
        // highest _id, which are the newest events.
        String sql = "delete from events order by _id desc limit " + num;
        try {
            // The result is true only when at least one row was deleted; an empty table or an
            // exception gives false.
            result = db.compileStatement(sql).executeUpdateDelete() > 0;
        } catch (Exception e) {
            DeviceUtils.logException(e);
        }
        return result;
    }

    /**
     * 查询全部数据中的前num条后由近向远排序(新->旧)
     *
     * @return List<String>
     */
    public List<String> getRecentContents(int num) {
        // 50 is only the starting capacity, and the list grows past it when more rows come back.
        List<String> items = new ArrayList<>(50);

        try {
            // Rows come back newest first, and the limit caps the count: a num of 10 on a four-row
            // table returns all four contents.
            Cursor cursor = db.rawQuery("select * from events order by _id desc Limit " + num, null);

            if (cursor.moveToFirst()) {
                do {
                    items.add(cursor.getString(cursor.getColumnIndex("content")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            DeviceUtils.logException(e);
        }
        return items;
    }
}
