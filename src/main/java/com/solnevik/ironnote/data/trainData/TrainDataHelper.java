/*
 * Opens the SQLite database "train_db" at version 6. It holds a training summary table and a
 * motion detail table whose rows point back to a summary row through ParentId. onCreate builds
 * both tables. onUpgrade takes one of two paths. For versions below 5 it migrates the legacy
 * train_data table, turning each row's JSON data column into a summary row plus detail rows
 * written by TrainManager.saveMotionDetails, and then drops the legacy table. For version 5 it
 * adds the IsSavePlan and TrainName columns. Each path runs in its own transaction.
 */
package com.solnevik.ironnote.data.trainData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class TrainDataHelper extends SQLiteOpenHelper {
    private static final String TAG = "TrainDataHelper";
    private static final String DATABASE_NAME = "train_db";
    /**
     * 数据库版本号
     */
    public static final int DATABASE_VERSION = 6;

    /**
     * Read and dropped only by the migration for versions below 5.
     */
    private static final String OLD_TABLE_NAME = "train_data"; //旧训练表名，保留，方便数据升级
    public static final String TABLE_TRAIN_DATA_NEW = "train_data_new"; //训练表名
    public static final String TABLE_TRAIN_MOTION_DATA_NEW = "train_motion_data_new"; //训练明细表名


    public TrainDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * "if not exists" lets this run both from onCreate and at the start of the legacy migration
     * without failing on tables that already exist.
     */
    private void createTables(SQLiteDatabase db) {
        String sql = "create table if not exists " + TABLE_TRAIN_DATA_NEW + "(_id integer primary key autoincrement," +
                " Id integer default 0," +
                " UserId integer," +
                " BodyPartId text," +
                " TotalTime text," +
                " TrainName text," +
                " FinishTime long," +
                "  IsSavePlan int default 1," +
                "  Feel integer default 2," +
                "isUpdate integer default 0," +
                "isDelete integer default 0)";
        db.execSQL(sql);

        // ParentId holds the _id of the summary row that a detail row belongs to.
        sql = "create table if not exists " + TABLE_TRAIN_MOTION_DATA_NEW + "(_id integer primary key autoincrement," +
                " ParentId integer default 0," +
                " FinishTime long," +
                "  MotionId integer," +
                "  MotionName text," +
                "  BodyPartId integer," +
                "  BodyPartDetailsId integer," +
                "  Data text)";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Versions below 5 take this full rebuild from the legacy table. Later versions fall
            // through to the column-adding branch.
            if (oldVersion < 5) {
                //数据库升级
                db.beginTransaction();
                createTables(db);

                // The legacy columns read below (data, Id, isUpdate, isDelete, finishTime) must
                // exist, or getColumnIndex returns -1 and the getters fail.
                Cursor cursor = db.rawQuery("select * from " + OLD_TABLE_NAME, null);

                int parentId; //明细表关联的总表主键id
                String data;
                JSONObject jsonObject;

                int serverId = 0;
                int isUpdate;
                int isDelete;
                long finishTime;

                // One ContentValues is reused for every row. The clear() below keeps a previous
                // row's values out of the next insert.
                ContentValues values = new ContentValues();
                while (cursor.moveToNext()) {
                    data = cursor.getString(cursor.getColumnIndex("data"));
                    // A legacy row with empty JSON produces no summary row at all.
                    if (TextUtils.isEmpty(data)) continue;


                    // fastjson's getIntValue returns 0 for a missing key, so a missing UserId or
                    // Feel migrates as 0.
                    jsonObject = JSONObject.parseObject(data);
                    //这里去取旧表的服务器ID和isUpdate，isDelete 的值
                    serverId = cursor.getInt(cursor.getColumnIndex("Id"));
                    isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate"));
                    isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                    finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));

                    values.clear();
                    values.put("Id", serverId);
                    values.put("isUpdate", isUpdate);
                    values.put("isDelete", isDelete);
                    values.put("FinishTime", finishTime);

                    // Every migrated row is marked IsSavePlan 1. TrainName is never put, so it
                    // stays null.
                    values.put("IsSavePlan", 1);
                    values.put("UserId", jsonObject.getIntValue("UserId"));
                    values.put("BodyPartId", jsonObject.getString("BodyPartId"));
                    values.put("TotalTime", jsonObject.getString("TotalTime"));
                    values.put("Feel", jsonObject.getIntValue("Feel"));

                    // insert returns the new row's _id, or -1 on failure. It is narrowed to int
                    // and becomes the ParentId of this row's detail rows.
                    parentId = (int) db.insert(TABLE_TRAIN_DATA_NEW, null, values);

                    Log.d(TAG, "onUpgrade() called with: db = [" + db + "], oldVersion = ["
                            + oldVersion + "], newVersion = [" + newVersion + "]");

                    //如果是删除的，就不需要保存动作详情
                    if (isDelete == 1) {
                        // A row flagged deleted still keeps the summary row inserted above,
                        // carrying isDelete 1, but gets no detail rows.
                        continue;
                    }

                    String trainingDetails = jsonObject.getString("TrainingDetails");
                    //如果没有动作详情，就跳过
                    if (TextUtils.isEmpty(trainingDetails)) continue;

                    // TrainingDetails is itself a JSON array string, parsed here into detail
                    // beans.
                    List<TrainData.TrainingDetailsBean> details = JSONObject.parseArray(trainingDetails, TrainData.TrainingDetailsBean.class);
                    if (details == null || details.isEmpty()) continue;

                    //动作明细写入到明细表中
                    TrainManager.saveMotionDetails(db, finishTime, parentId, details);
                }

                cursor.close();

                // The drop comes after the loop and the cursor close. setTransactionSuccessful
                // follows it, so all inserts and the drop commit together.
                db.execSQL("drop table " + OLD_TABLE_NAME);
                //drop old table

                db.setTransactionSuccessful();
                db.endTransaction();
            } else if (oldVersion < DATABASE_VERSION) {
                // Only oldVersion 5 reaches here. Its summary table lacks the two columns that
                // createTables now declares.
                db.beginTransaction();
                db.execSQL("ALTER TABLE " + TABLE_TRAIN_DATA_NEW + " ADD COLUMN " + " IsSavePlan INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " + TABLE_TRAIN_DATA_NEW + " ADD COLUMN " + " TrainName TEXT");
                db.setTransactionSuccessful();
                db.endTransaction();
            }

        }
    }
}
