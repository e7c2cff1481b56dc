/*
 * Opens the motion database at version 3, which keeps a single motion table whose _id
 * autoincrements locally while Id holds a separate id that defaults to 0. onCreate builds that
 * table directly. onUpgrade builds it and copies each row of the old motion table into it. It then
 * merges in the common-motion table by marking matching rows as common and drops both older
 * tables, all inside one transaction.
 */
package com.solnevik.ironnote.data.partConfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MotionDetailsHelper extends SQLiteOpenHelper {

    public static final  int    DB_VERSION        = 3;
    public static  final String DB_NAME           = "motion_db";
    public static  final String NEW_TABLE_NAME    = "motion_data_new";
    public static  final String OLD_TABLE_NAME    = "motion_data";
    public static  final String COMMON_TABLE_NAME = "motion_common_data";



    public MotionDetailsHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        // IsCommon and OftenUseTime take over from the separate common-motion table. Flags are
        // integer columns that default to 0, and "if not exists" lets the upgrade call this
        // without error when the table already exists.
        sqLiteDatabase.execSQL("create table "
                                   + "if not exists "
                                   + NEW_TABLE_NAME
                                   + "("
                                   + "_id integer primary key autoincrement, "
                                   + "Id integer default 0, "
                                   + "BodyPartId integer not null, "
                                   + "BodyPartDetailsId integer not null, "
                                   + "Name text, "
                                   + "CreateTime long, "
                                   + " isUpdate integer default 0,"
                                   + "IsDeleted integer default 0,"
                                   + "IsCommon integer default 0,"
                                   + "OftenUseTime long,"
                                   + "IsCustom integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        if (oldVersion != newVersion) {
            // The migration runs only when the target is version 3; any other newVersion leaves
            // the database untouched.
            if (newVersion == DB_VERSION) {
                // One transaction spans table creation, every row copy and both drops, so they are
                // committed together.
                sqLiteDatabase.beginTransaction();
                createTable(sqLiteDatabase);
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + OLD_TABLE_NAME, null);
                ContentValues contentValues = new ContentValues();
                while (cursor.moveToNext()) {
                    // A single ContentValues is reused for every row. Clearing it first stops the
                    // IsCommon, isUpdate and OftenUseTime values of a common row from carrying
                    // into the next row.
                    contentValues.clear();
                    // The old _id is read only to look up the common table and is never written,
                    // so the new table assigns fresh _id values.
                    int locationId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int Id = cursor.getInt(cursor.getColumnIndex("Id"));
                    contentValues.put("Id", Id);

                    int BodyPartId = cursor.getInt(cursor.getColumnIndex("BodyPartId"));
                    contentValues.put("BodyPartId", BodyPartId);

                    int BodyPartDetailsId = cursor.getInt(cursor.getColumnIndex("BodyPartDetailsId"));
                    contentValues.put("BodyPartDetailsId", BodyPartDetailsId);

                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    contentValues.put("Name", name);

                    long CreateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
                    contentValues.put("CreateTime", CreateTime);

                    int isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate"));
                    contentValues.put("isUpdate", isUpdate);

                    int IsDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted"));
                    contentValues.put("IsDeleted", IsDeleted);

                    int IsCustom = cursor.getInt(cursor.getColumnIndex("IsCustom"));
                    contentValues.put("IsCustom", IsCustom);

                    //查询常用数据表中是否存在
                    Cursor commonCursor = sqLiteDatabase.rawQuery("select CreateTime from " + COMMON_TABLE_NAME + " WHERE Id=?", new String[]{String.valueOf(locationId)});
                    // On a match, isUpdate is set to 0 over the copied value and OftenUseTime
                    // takes the common row's CreateTime. For example, old _id 5 with a common
                    // entry whose Id is 5 and CreateTime is 1000 gives IsCommon 1, isUpdate 0 and
                    // OftenUseTime 1000. Rows without a match keep IsCommon 0 and no OftenUseTime.
                    if (commonCursor.moveToNext()) { //存在
                        long oftenUseTime = commonCursor.getLong(0);
                        contentValues.put("IsCommon", 1);
                        contentValues.put("isUpdate", 0);
                        contentValues.put("OftenUseTime", oftenUseTime);
                    }
                    commonCursor.close();
                    sqLiteDatabase.insert(NEW_TABLE_NAME, null, contentValues);
                }
                cursor.close();
                // Both source tables are dropped only after every row has been copied and the
                // cursor has been closed.
                sqLiteDatabase.execSQL("drop table " + COMMON_TABLE_NAME);
                sqLiteDatabase.execSQL("drop table " + OLD_TABLE_NAME);
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
    }
}
