/*
 * Owns the SQLite database for agendas. Each agenda is one row in my_agenda, keyed by code. Each
 * of its actions is a row in my_agenda_action, linked by parentId and ordered by sort. Any version
 * change drops both tables and recreates them, so local rows, including edits not yet synced, do
 * not survive a schema change.
 */
package com.solnevik.ironnote.data.agenda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 训练计划数据库
 */
public class AgendaDataHelper extends SQLiteOpenHelper {
    /**
     * Changing this number makes onUpgrade run, which wipes both tables.
     */
    public static final  int    DB_VERSION         = 2;
    private static final String DB_NAME            = "agenda_db";
    public static final  String TABLE_AGENDA       = "my_agenda";
    public static final  String TABLE_AGENDA_ACTION = "my_agenda_action";

    public AgendaDataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key, so AgendaManager's replace swaps a whole row by code; the
        // isUpdate and isDelete defaults only apply when an insert leaves them out.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AGENDA + "(" +
                "code text PRIMARY KEY," +
                "img text," +
                "smallImg text," +
                "title text," +
                 "isRecommend integer," +
                "isUpdate integer default 1," +
                "isDelete integer default 0," +
                "tjContent text," +
                "isPro integer," +
                "source text," +
                "partDesc text," +
                "createTime long)";
        db.execSQL(sql);
        // Actions carry their own createTime, copied from the agenda on save, so page queries can
        // sort action rows directly.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AGENDA_ACTION + "(" +

                "id integer PRIMARY KEY AUTOINCREMENT," +
                "parentId text," +
                "BodyPartId INTEGER," +
                "BodyPartDetailsId INTEGER," +
                "MotionId INTEGER," +
                "name text," +
                "img text," +
                "createTime long," +
                "sort integer," +
                "remark text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // DROP TABLE has no IF EXISTS, so both tables must already exist, as onCreate makes
            // them.
            String sql = "DROP TABLE " + TABLE_AGENDA;
            db.execSQL(sql);
            sql = "DROP TABLE " + TABLE_AGENDA_ACTION;
            db.execSQL(sql);
            // Recreates the empty tables at the new version.
            onCreate(db);
        }
    }
}
