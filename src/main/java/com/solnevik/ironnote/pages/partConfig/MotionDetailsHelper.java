/*
 * Opens the local SQLite motion database and defines two tables with identical columns, one for
 * motion data and one for commonly used motions. Each row gets its own autoincrement _id next to
 * an Id column that defaults to 0, and the flag columns default to 0. When the stored version
 * differs from the current one, both tables are dropped and rebuilt, which discards every row in
 * them.
 */
package com.solnevik.ironnote.pages.partConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MotionDetailsHelper extends SQLiteOpenHelper {

    public static final int databaseVersion = 2;

    public static final String databaseName = "motion_db";

    public static final String motionDataTableName = "motion_data";

    public static final String motionCommonDataTableName = "motion_common_data";

    public MotionDetailsHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the local autoincrement key, while Id is a separate column that defaults to 0. A
        // row can therefore be stored before it has been given any other Id value.
        String sql1 = "create table " + motionDataTableName + "("+
                "_id" + " integer primary key autoincrement, " +
                "Id" + " integer default 0, " +
                "BodyPartId" + " integer not null, " +
                "BodyPartDetailsId" + " integer not null, " +
                "Name" + " text, " +
                "CreateTime" + " long, " +
                " isUpdate ingeger default 0" +
                "," +
                "IsDeleted ingeger default 0" +
                "," +
                "IsCustom ingeger default 0" +
                ")";
        db.execSQL(sql1);

        // Uses the same column list as the first table, so any schema change to one table has to
        // be copied here to keep the two alike.
        String sql2 = "create table " + motionCommonDataTableName + "("+
                "_id" + " integer primary key autoincrement, " +
                "Id" + " integer default 0, " +
                "BodyPartId" + " integer not null, " +
                "BodyPartDetailsId" + " integer not null, " +
                "Name" + " text, " +
                "CreateTime" + " long, " +
                " isUpdate ingeger default 0" +
                "," +
                "IsDeleted ingeger default 0" +
                "," +
                "IsCustom ingeger default 0" +
                ")";
        db.execSQL(sql2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("drop table " + motionDataTableName);
            db.execSQL("drop table " + motionCommonDataTableName);
            // recreate the dropped tables with the current schema
            onCreate(db);
        }
    }
}
