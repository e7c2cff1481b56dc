/*
 * Opens the body-part database at version 2, which keeps one table of body-part detail rows.
 * onCreate and the upgrade path both end in createTable, so a new install and a database upgraded
 * from version 1 reach the same schema.
 */
package com.solnevik.ironnote.data.partConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BodyPartDetailsHelper extends SQLiteOpenHelper {

    public static final int    DB_VERSION = 2;
    private static final String DB_NAME    = "body_part_db";
    public static final String NEW_TABLE_NAME = "body_pard_new";
    public static final String OLD_TABLE_NAME = "body_pard";

    public BodyPartDetailsHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        // Id is a plain integer primary key, not autoincrement, so rows keep the ids they are
        // given. Because of "if not exists", calling this when the table is already there leaves
        // it as it is.
        sqLiteDatabase.execSQL("create table " + "if not exists " + NEW_TABLE_NAME + "(" + "Id integer primary key, " + "BodyPartId integer not null, " + "CreateTime long, " + "Name text,  " + "Sort integer,  " + "IsDeleted integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVerion, int newVerion) {
        if (oldVerion != newVerion) {
            // Only a version-1 database has the old table. It is dropped, and its rows are not
            // copied into the new one.
            if (oldVerion == 1) {
                sqLiteDatabase.execSQL("DROP TABLE " + OLD_TABLE_NAME);
            }
            if (newVerion == DB_VERSION) {
                createTable(sqLiteDatabase);
            }
        }
    }
}
