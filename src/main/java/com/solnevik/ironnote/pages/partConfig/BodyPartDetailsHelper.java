/*
 * Opens the local SQLite database for body-part records and creates one table whose rows hold an
 * id, a parent body-part id, a creation time, a name and a deletion flag. When the stored version
 * differs from the current one, the table is dropped.
 */
package com.solnevik.ironnote.pages.partConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BodyPartDetailsHelper extends SQLiteOpenHelper {

    public static final int databaseVersion = 1;

    public static final String databaseName = "body_part_db";

    public static final String bodyPartTableName = "body_pard";

    public BodyPartDetailsHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IsDeleted has a default of 0, so a row inserted without that column counts as not
        // deleted.
        String sql = "create table " + bodyPartTableName + "(" +
                     "Id integer primary key, " +
                     "BodyPartId integer not null, " +
                     "CreateTime long, " +
                     "Name text, " +
                     " IsDeleted ingeger default 0" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("drop table " + bodyPartTableName);
        }
    }
}
