/*
 * SQLiteOpenHelper that creates the events table, with an autoincrement _id and a text content
 * column. When the database version is raised, it drops and recreates the table, so stored events
 * do not survive the upgrade.
 */
package k.d0.d.a.a0.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TraceDbHelper extends SQLiteOpenHelper {
    public Context context;

    public TraceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "create table if not exists events(_id integer primary key autoincrement,"
                + "content text)";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本升级时，先删除已有表 再建新表。
        String sql = "drop table if exists events";
        db.execSQL(sql);
        // Reusing onCreate keeps the table definition in one place for both fresh installs and
        // upgrades.
        onCreate(db);
    }
}
