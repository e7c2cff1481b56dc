/*
 * Keeps workout records in a local SQLite database reached through TrainDataHelper: one row per
 * session in train_data_new, and one row per exercise in train_motion_data_new, linked by ParentId
 * to the session's local _id. FinishTime in both tables is stored in seconds, so methods that take
 * milliseconds divide by 1000 before querying and multiply by 1000 after reading. Most public
 * queries run on the Bolts background executor and return a Task, while the rest run synchronously
 * on the caller's thread. Reading a session always loads its exercise rows through
 * getMotionDetailsByParent, which can also repair and rewrite missing body-part ids. Sync state is
 * carried by the server Id, isUpdate and isDelete columns, which upload merging, import and
 * deletion each set differently.
 */
package com.solnevik.ironnote.data.trainData;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.event.TrainUpdateSuccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton reached through getInstance; the JVM creates the single instance when
 * TrainManagerInstanceHolder is first loaded.
 */
public class TrainManager {
    /**
     * Soft cap used only by loadTrainDataUntil: whole months are appended until the list holds at
     * least this many sessions, so the result can exceed 50 by up to one month's sessions.
     */
    public static final int MAX_ITEMS = 50;
    private static final String TAG = "TrainManager";
    /**
     * Single helper shared by every query and write here, built from the application context so it
     * is not tied to any screen's lifetime.
     */
    private final TrainDataHelper dbHelper;

    private TrainManager() {
        dbHelper = new TrainDataHelper(AppContext.getContext());
    }

    public static TrainManager getInstance() {
        return TrainManagerInstanceHolder.INSTANCE;
    }

    /**
     * Fire-and-forget wipe of every row in both tables on the background executor; no Task is
     * returned, so callers cannot tell when it has finished, and the two deletes run one after the
     * other without a transaction.
     */
    public void clearAllTrainData(){
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("train_data_new",null,null);
                db.delete("train_motion_data_new",null,null);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Collects non-deleted sessions month by month, newest month first, walking back from the
     * month containing timeInMillis to the month of the earliest session. The task's result is
     * null when no non-deleted session exists, not an empty list.
     */
    public Task<List<TrainData>> loadTrainDataUntil(final long timeInMillis) {
        return Task.call(new Callable() {

            @Override
            public Object call() throws Exception {
                return compute();
            }

            public List<TrainData> compute() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery
                        ("select FinishTime from train_data_new WHERE isDelete=0 order by FinishTime ASC limit 1", null);
                // -1 marks "no row found", because the query returns nothing when every session is
                // deleted or the table is empty.
                long start = -1L;
                if (cursor.moveToNext()) {
                    start = cursor.getLong(0);
                }
                cursor.close();
                if (start == -1L) {
                    return null;
                }
                List<TrainData> result = new ArrayList<>();
                Calendar calStart = Calendar.getInstance();
                // FinishTime is stored in seconds, so it is scaled to milliseconds before it goes
                // into the Calendar.
                calStart.setTimeInMillis(start * 1000);
                calStart.set(Calendar.MILLISECOND, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.HOUR_OF_DAY, 0);
                // Truncating to midnight on the 1st makes calStart the earliest month's boundary,
                // so the loop condition compares whole months.
                calStart.set(Calendar.DAY_OF_MONTH, 1);
                Calendar calEnd = Calendar.getInstance();
                calEnd.setTimeInMillis(timeInMillis);
                // Only the day is reset, and the time of day is kept. For example, 15 Mar 14:30
                // becomes 1 Mar 14:30, which is still after 1 Mar 00:00, so the earliest month is
                // still included when it is also the end month; getTrainDataOfMonth normalises the
                // time itself.
                calEnd.set(Calendar.DAY_OF_MONTH, 1);
                // Each pass adds one whole month and steps back one month. For example, with the
                // earliest session in January and timeInMillis in March, it reads March, February
                // and January, then December falls before calStart and the loop stops. The loop
                // also stops early once MAX_ITEMS is reached.
                while (calStart.getTimeInMillis() <= calEnd.getTimeInMillis() && result.size() < MAX_ITEMS) {
                    result.addAll(getTrainDataOfMonth(calEnd.getTimeInMillis()));
                    calEnd.add(Calendar.MONTH, -1);
                }
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns the month's non-deleted sessions, newest first, and never null. The bounds are
     * midnight on the 1st of the month and midnight on the 1st of the next month, both in seconds.
     */
    public ArrayList<TrainData> getTrainDataOfMonth(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Converted to seconds to match the stored FinishTime.
        String min = String.valueOf(cal.getTimeInMillis() / 1000);
        // Adding one month to a date that is already the 1st gives midnight on the 1st of the next
        // month, even in December, where the year rolls over.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String max = String.valueOf(cal.getTimeInMillis() / 1000);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Both bounds are strict, so a session stamped exactly at a month's midnight second falls
        // into neither month.
        Cursor cursor = database.rawQuery
                ("SELECT * FROM train_data_new WHERE isDelete=0 AND FinishTime>? AND FinishTime<? ORDER BY FinishTime DESC",
                        new String[]{min, max});
        ArrayList<TrainData> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data.add(readTrainData(cursor));
        }
        cursor.close();
        return data;
    }

    /**
     * The task's result is true when at least one exercise row has this body part and name.
     * Exercise rows carry no isDelete column, so only rows physically present count. Any exception
     * is printed and produces false rather than a failed Task.
     */
    public Task<Boolean> hasMotionRecord(final int bodyPartId, final String motionName) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Boolean compute() throws Exception {
                boolean hasRecord = false;
                try {
                    Cursor c = dbHelper.getWritableDatabase().rawQuery
                            ("select _id from train_motion_data_new WHERE BodyPartId=? AND MotionName=?",
                                    new String[]{String.valueOf(bodyPartId), motionName});
                    // getCount forces the query to run; only whether the count is non-zero matters
                    // here.
                    int count = c.getCount();
                    if (count > 0) {
                        hasRecord = true;
                    }
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return hasRecord;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Backfills MotionId on exercise rows saved with 0 by looking each one up in the motion
     * catalog by body part, body part detail and name. Rows without a catalog match keep 0. An
     * upload sync starts only when at least one row actually changed.
     */
    public void updateMotionIds(){
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery("SELECT * FROM train_motion_data_new WHERE MotionId=0",null);
                // One ContentValues is reused for every row and cleared before each update, so no
                // column from a previous row leaks into the next.
                ContentValues contentValues = new ContentValues();
                boolean updated = false;
                while (cursor.moveToNext()){
                    TrainData.TrainingDetailsBean bean = readMotionDetail(cursor);
                    Motion motion = MotionManagerCenter.getInstance().findMotion(bean.BodyPartId,bean.BodyPartDetailsId,bean.MotionName);
                    if(motion != null){
                        contentValues.clear();
                        contentValues.put("MotionId",motion.Id);
                        int count = database.update("train_motion_data_new",contentValues,"_id=?",new String[]{String.valueOf(bean._id)});
                        // Latches to true on the first successful update and stays true, so the
                        // single sync call after the loop covers all changes.
                        if(!updated && count > 0){
                            updated = true;
                        }
                    }
                }
                cursor.close();
                // The sync is started after the cursor is closed and all updates are done, so it
                // sees the complete backfill.
                if(updated){
                    SyncCenter.startUploadSync();
                }
                return null;
            }
        },Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Returns, newest day first, up to 10 days that contain this exercise, each as that day's list
     * of exercise rows, walking back from time, which is in milliseconds.
     */
    public Task<List<List<TrainData.TrainingDetailsBean>>> getMotionDetailsHistory(final int bodyPartId, final String motionName, final long time) {
        return Task.call(() -> loadMotionDetailsHistory(time, bodyPartId, motionName), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns null when train_motion_data_new is empty. The lower bound comes from the earliest
     * exercise row of any body part, not from this exercise's own rows.
     */
    private List<List<TrainData.TrainingDetailsBean>> loadMotionDetailsHistory(long timeInMillis, int bodyPartId, String motionName) throws Exception {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery
                ("select FinishTime from train_motion_data_new order by FinishTime ASC limit 1", null);
        long start = -1L;
        if (cursor.moveToNext()) {
            // Seconds are scaled to milliseconds, then truncated to that day's local midnight.
            start = getDayStart(cursor.getLong(0) * 1000L);
        }
        cursor.close();
        if (start == -1L) {
            return null;
        }
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(timeInMillis);
        List<List<TrainData.TrainingDetailsBean>> result = new ArrayList<>();
        // calEnd keeps the time of day of timeInMillis, so the earliest day still passes the check
        // against start's midnight. For example, time = 5 Jun 18:00 and start = 3 Jun 00:00 checks
        // 5, 4 and 3 Jun, then 2 Jun 18:00 is before start and the loop ends.
        while (start <= calEnd.getTimeInMillis()) {
            if (result.size() >= 10) {
                break;
            }
            List<TrainData.TrainingDetailsBean> list = getMotionDetailsOfDay(bodyPartId, motionName, calEnd.getTimeInMillis());
            // The day is stepped back before the empty check, so skipped days still move the loop
            // toward start; otherwise an empty day would repeat forever.
            calEnd.add(Calendar.DAY_OF_MONTH,-1);
            if (list == null || list.isEmpty()) {
                continue;
            }
            result.add(list);
        }
        return result;
    }

    /**
     * Returns the exercise's rows for the local day of timeInMillis, newest first, or null (never
     * an empty list) when there are none.
     */
    private List<TrainData.TrainingDetailsBean> getMotionDetailsOfDay(int bodyPartId, String motionName, long timeInMillis) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // getDayEnd is 23:59:59.999, which truncates to 23:59:59 in seconds. With the strict
        // bounds below, rows at exactly midnight or at the day's last second are excluded.
        long start = getDayStart(timeInMillis) / 1000L;
        long end = getDayEnd(timeInMillis) / 1000L;
        Cursor cursor = database.rawQuery("select * from train_motion_data_new where BodyPartId=? AND MotionName=? AND FinishTime>? AND FinishTime<? order by FinishTime DESC",
                new String[]{String.valueOf(bodyPartId), motionName, String.valueOf(start), String.valueOf(end)});
        List<TrainData.TrainingDetailsBean> result = null;
        while (cursor.moveToNext()) {
            TrainData.TrainingDetailsBean detail = readMotionDetail(cursor);
            if (detail != null) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(detail);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * min and max go straight into the BETWEEN clause against FinishTime, so callers must pass
     * seconds, not milliseconds; both ends are inclusive, and no ORDER BY is given.
     */
    public Task<List<TrainData>> getTrainDataBetween(final long min, final long max) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public List<TrainData> compute() throws Exception {
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("SELECT * FROM train_data_new WHERE isDelete=0 " +
                                "and FinishTime BETWEEN ? and ?",
                        new String[]{String.valueOf(min), String.valueOf(max)});
                ArrayList<TrainData> result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TrainData data = readTrainData(cursor);
                    result.add(data);
                }
                cursor.close();
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Counts non-deleted sessions finishing after local midnight on the 1st of the current month.
     * There is no upper bound, so rows dated later than now are counted too.
     */
    public Task<Integer> getMonthTrainCount() {
        return Task.call(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                return compute();
            }

            public Integer compute() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Calendar start = GregorianCalendar.getInstance();
                // This set call leaves the milliseconds of the current time in place; the division
                // by 1000 below truncates them, giving the exact midnight second.
                start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
                Cursor cursor = database.rawQuery("SELECT _id FROM train_data_new WHERE isDelete=0 and FinishTime>?",
                        new String[]{String.valueOf(start.getTimeInMillis() / 1000)});
                int size = cursor.getCount();
                cursor.close();
                return size;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Counts every session not flagged isDelete=1.
     */
    public Task<Integer> getTotalTrainCount() {
        return Task.call(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                return compute();
            }

            public Integer compute() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery("SELECT _id FROM train_data_new WHERE isDelete=0", null);
                int size = cursor.getCount();
                cursor.close();
                return size;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Runs synchronously and returns sessions with isUpdate=0, further filtered by
     * TrainData.canUpdate. isDelete is not filtered, so sessions soft-deleted by deleteTrainData,
     * which sets isUpdate to 0, are included. Each row read also loads, and may repair, its
     * exercise rows.
     */
    public List<TrainData> getNotUpdatedTrainData() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("train_data_new", null, " isUpdate=0 ", null, null, null, null);
        final ArrayList<TrainData> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            TrainData data = readTrainData(cursor);
            if (data.canUpdate()) {
                result.add(data);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Applies an upload response whose elements pair a LocalId with the server's Id. A server Id
     * of 0 deletes the local session row. Otherwise the server Id is stored, isUpdate is set to 1
     * and a TrainUpdateSuccess event is posted. A null or empty array returns at once without
     * opening a transaction, and the method returns true in every case that reaches its end.
     */
    public boolean mergeUploadResult(JSONArray array) {
        if (array == null || array.isEmpty()) {
            return true;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // All rows change inside one transaction, so the whole response is committed together at
        // setTransactionSuccessful and endTransaction.
        database.beginTransaction();
        ContentValues values = new ContentValues();
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            // fastjson's getIntValue yields 0 for a missing key, so an element without Id takes
            // the delete branch.
            int id = o.getIntValue("LocalId");
            int serverId = o.getIntValue("Id");
            values.clear();
            if (serverId == 0) {
                database.delete("train_data_new", " _id=? ", new String[]{String.valueOf(id)});
            } else {
                values.put("Id", serverId);
                values.put("isUpdate", 1);
                // The event is posted before this row is updated and before the transaction
                // commits, so a subscriber that queries the table synchronously can still see the
                // old values.
                EventBus.getDefault().post(new TrainUpdateSuccess(id, serverId));
                database.update("train_data_new", values, " _id=? ", new String[]{String.valueOf(id)});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * The task's result is the non-deleted session with the smallest FinishTime, with its exercise
     * rows loaded, or null when there is none.
     */
    public Task<TrainData> getEarliestTrainData() {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public TrainData compute() throws Exception {
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from train_data_new WHERE isDelete=0 order by FinishTime ASC limit 1", null);
                ArrayList<TrainData> result = new ArrayList<>();
                TrainData trainData = null;
                if (cursor.moveToNext()) {
                    TrainData data = readTrainData(cursor);
                    trainData = data;
                }
                cursor.close();
                return trainData;
            }
        }, Task.BACKGROUND_EXECUTOR);

    }

    /**
     * Runs synchronously and returns every exercise row of session id, repairing rows whose body
     * part or body part detail is 0 by looking the motion up by name and writing back its catalog
     * id, name, body part and detail id. When any row is repaired, the session's comma-separated
     * BodyPartId is rebuilt and the session is marked isUpdate=0 so it is uploaded again.
     */
    public List<TrainData.TrainingDetailsBean> getMotionDetailsByParent(int id) {
        //获取原始数据
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from train_motion_data_new WHERE ParentId=?", new String[]{String.valueOf(id)});
        List<TrainData.TrainingDetailsBean> details = new ArrayList<>();
        boolean dirty = false;
        while (cursor.moveToNext()) {
            final TrainData.TrainingDetailsBean detail = readMotionDetail(cursor);
            // Repair is attempted only when either id is 0. Rows with both ids set are returned as
            // read, and rows whose name has no catalog match stay unrepaired.
            if (detail.BodyPartId == 0 || detail.BodyPartDetailsId == 0) {
                Motion motion = MotionManagerCenter.getInstance().findMotionByName(detail.MotionName);
                if(motion!=null){
                    detail.MotionId = motion.Id;
                    detail.MotionName = motion.Name;
                    detail.BodyPartId = motion.BodyPartId;
                    detail.BodyPartDetailsId = motion.BodyPartDetailsId;
                    ContentValues values = new ContentValues();
                    values.put("MotionId",detail.MotionId);
                    values.put("MotionName",detail.MotionName);
                    values.put("BodyPartId",detail.BodyPartId);
                    values.put("BodyPartDetailsId",detail.BodyPartDetailsId);
                    database.update("train_motion_data_new", values, "_id=?", new String[]{String.valueOf(detail._id)});
                    // Set only when a row was actually rewritten, so sessions with nothing to
                    // repair are never marked for upload.
                    dirty = true;
                }
            }
            details.add(detail);
        }
        cursor.close();
        if (dirty) {
            final StringBuilder bodyPartIds = new StringBuilder();
            // Builds a comma-separated list of the session's non-zero body part ids in first-seen
            // order, checking the text built so far before appending. For example, ids 200, 100,
            // 200 give "200,100,".
            for (int i = 0; i < details.size(); i++) {
                int next = details.get(i).BodyPartId;
                if (next!=0 && bodyPartIds.indexOf(String.valueOf(next)) == -1) {
                    bodyPartIds.append(next);
                    bodyPartIds.append(",");
                }
            }
            ContentValues values = new ContentValues();
            // Drops the trailing comma, so "200,100," is stored as "200,100".
            values.put("BodyPartId", bodyPartIds.substring(0, bodyPartIds.length() - 1));
            // Setting isUpdate to 0 puts the session back into getNotUpdatedTrainData's results.
            values.put("isUpdate", 0);
            database.update("train_data_new", values, " _id=? ", new String[]{String.valueOf(id)});
        }
        return details;
    }

    /**
     * Inserts the session, stamps UserId when a user is logged in, writes the generated row id
     * into trainData.LocalId and then stores its exercise rows. The task's result is false when
     * the insert fails, in which case no exercise rows are written.
     */
    public Task<Boolean> insertTrainData(final TrainData trainData) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Boolean compute() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues contentValues = toContentValues(trainData);
                contentValues.put("FinishTime", trainData.FinishTime);
                contentValues.put("Id", trainData.Id);
                contentValues.put("BodyPartId", trainData.BodyPartId);
                contentValues.put("Feel", trainData.Feel);
                contentValues.put("TotalTime", trainData.TotalTime);
                contentValues.put("TrainName", trainData.TrainName);
                contentValues.put("IsSavePlan", trainData.IsSavePlan);
                contentValues.put("isUpdate", trainData.isUpdate);
                if(UserCenter.getInstance().isLoggedIn()){
                    contentValues.put("UserId",UserCenter.getInstance().getUser().Id);
                }
                // SQLiteDatabase.insert returns -1 on failure and the new rowid otherwise.
                long localId = database.insert("train_data_new", null, contentValues);
                if (localId != -1) {
                    trainData.LocalId = (int) localId;
                    // The exercise rows need the new LocalId as their ParentId, so they can only
                    // be written after the session insert succeeds.
                    saveMotionDetails(database, trainData.FinishTime, trainData.LocalId, trainData.TrainingDetails);
                    return true;
                }
                return false;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Overwrites the session row matched by LocalId and replaces its exercise rows. The task's
     * result is false when no session row matched. The exercise rows are saved before that count
     * is checked.
     */
    public Task<Boolean> updateTrainData(final TrainData data) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Boolean compute() throws Exception {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = toContentValues(data);
                // update returns the number of affected rows, and the code reads it as a count,
                // not an id.
                long id = database.update("train_data_new", values, " _id=?", new String[]{String.valueOf(data.LocalId)});
                saveMotionDetails(database, data.FinishTime, data.LocalId, data.TrainingDetails);
                if (id == 0) {
                    return false;
                }
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Builds the session columns shared by insert and update. UserId, isDelete and _id are not
     * set, so an update leaves those columns as they are.
     */
    private ContentValues toContentValues(TrainData data) {
        ContentValues values = new ContentValues();
        values.put("FinishTime", data.FinishTime);
        values.put("Id", data.Id);
        values.put("BodyPartId", data.BodyPartId);
        values.put("Feel", data.Feel);
        values.put("TotalTime", data.TotalTime);
        values.put("TrainName", data.TrainName);
        values.put("IsSavePlan", data.IsSavePlan);
        values.put("isUpdate", data.isUpdate);
        return values;
    }

    /**
     * id is the local _id. A session never synced (server Id 0) is deleted outright; a synced one
     * becomes a tombstone with isDelete=1 and isUpdate=0. Its exercise rows are removed in both
     * cases, and an upload sync starts even when no row matched.
     */
    public void deleteTrainData(final long id) {
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Boolean compute() throws Exception {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // The lookup of the server Id and the writes that depend on it share one
                // transaction.
                writableDatabase.beginTransaction();
                Cursor cursor = writableDatabase.rawQuery("select Id from train_data_new where _id=? ", new String[]{String.valueOf(id)});
                if (cursor.moveToNext()) {
                    int serverId = cursor.getInt(0);
                    if (serverId == 0) {
                        writableDatabase.delete("train_data_new", " _id=? ", new String[]{String.valueOf(id)});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("isUpdate", 0);
                        values.put("isDelete", 1);
                        writableDatabase.update("train_data_new", values, " _id=? ", new String[]{String.valueOf(id)});
                    }
                    // Exercise rows go in both branches, so a tombstone keeps no details, and
                    // readTrainData on it returns an empty detail list.
                    writableDatabase.delete("train_motion_data_new", " ParentId=?", new String[]{String.valueOf(id)});
                }
                cursor.close();
                writableDatabase.setTransactionSuccessful();
                writableDatabase.endTransaction();
                // The sync starts only after the transaction has ended, so it sees the committed
                // tombstone.
                SyncCenter.startUploadSync();
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns local-time midnight, in milliseconds, of the day containing timeInMillis; for
     * example, 10 Jun 15:42:07.123 gives 10 Jun 00:00:00.000.
     */
    public static long getDayStart(long timeInMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        instance.set(Calendar.MILLISECOND, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Adds a fixed 86,399,999 ms to that day's local midnight; for example, 10 Jun 15:42 gives 10
     * Jun 23:59:59.999.
     */
    public static long getDayEnd(long timeInMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        instance.set(Calendar.MILLISECOND, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        return instance.getTimeInMillis() + 86400000L - 1;
    }

    /**
     * Returns the day's local midnight minus 86,400,000 ms plus 1; for example, 10 Jun 15:00 gives
     * 9 Jun 00:00:00.001.
     */
    public static long getPreviousDayStartMillis(long startTime) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startTime);
        instance.set(Calendar.MILLISECOND, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        return instance.getTimeInMillis() - 86400000L + 1;
    }


    /**
     * The task's result is one MonthData per calendar month, newest first, from the current month
     * back to the month of the earliest non-deleted session, with no size cap, or null when there
     * is no such session.
     */
    public Task<List<MonthData>> getMonthDataList() {
        return Task.call(() -> buildMonthDataList(), Task.BACKGROUND_EXECUTOR);
    }

    private List<MonthData> buildMonthDataList() throws Exception {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery
                ("select FinishTime from train_data_new WHERE isDelete=0 order by FinishTime ASC limit 1", null);
        long start = -1L;
        if (cursor.moveToNext()) {
            // Seconds are scaled to milliseconds here, so calStart below needs no further scaling.
            start = cursor.getLong(0) * 1000L;
        }
        cursor.close();
        if (start == -1L) {
            return null;
        }
        List<MonthData> result = new ArrayList<>();
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(start);
        calStart.set(Calendar.MILLISECOND, 0);
        calStart.set(Calendar.SECOND, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar calEnd = Calendar.getInstance();
        // Based on the current time with the day reset to the 1st and the time of day kept, so the
        // current month always compares as not earlier than calStart.
        calEnd.set(Calendar.DAY_OF_MONTH, 1);
        // Newest month first; for example, with the earliest session in November and now in
        // February, the list holds February, January, December and November.
        while (calStart.getTimeInMillis() <= calEnd.getTimeInMillis()) {
            MonthData monthData = getMonthData(calEnd.getTimeInMillis());
            result.add(monthData);
            calEnd.add(Calendar.MONTH, -1);
        }
        return result;
    }

    /**
     * Aggregates one month using strict second bounds on FinishTime: the total kilograms across
     * all exercise rows, the number of distinct sessions per body part, and the total number of
     * distinct sessions. Exercise rows are not filtered by isDelete, but deleteTrainData removes a
     * soft-deleted session's exercise rows, so such sessions add nothing.
     */
    public MonthData getMonthData(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String min = String.valueOf(cal.getTimeInMillis() / 1000);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String max = String.valueOf(cal.getTimeInMillis() / 1000);

        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.rawQuery("SELECT * FROM train_motion_data_new WHERE FinishTime>? AND FinishTime<?",
                new String[]{min, max});
        MonthData monthData = new MonthData();
        // time keeps the raw argument, not the normalised month start.
        monthData.time = timeInMillis;
        while (cursor.moveToNext()) {
            TrainData.TrainingDetailsBean detailBean = readMotionDetail(cursor);
            if (detailBean == null) {
                continue;
            }
            // Weights are summed in kilograms as returned by getWeightTotal("kg").
            monthData.totalWeight += detailBean.getWeightTotal("kg");
        }
        // Runs one query per listed body part id. Ids not matched below leave their field's count
        // as it was.
        for (int i = 0; i < MotionManagerCenter.bodyPartIds.length; i++) {
            // Id 800 is skipped without a query.
            if (MotionManagerCenter.bodyPartIds[i] == 800) continue;
            Cursor distinctByPart = writableDatabase.rawQuery
                    ("SELECT DISTINCT ParentId FROM train_motion_data_new WHERE FinishTime>? AND FinishTime<? AND BodyPartId=?",
                            new String[]{min, max,String.valueOf(MotionManagerCenter.bodyPartIds[i])});
            // The count is the number of distinct sessions with at least one exercise for the
            // part. For example, two sessions with chest rows, one of them holding three chest
            // exercises, give chest.count = 2.
            if (MotionManagerCenter.bodyPartIds[i] == 200) {
                monthData.chest.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 100) {
                monthData.back.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 400) {
                monthData.leg.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 300) {
                monthData.shoulder.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 500) {
                monthData.arm.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 700) {
                monthData.abdomen.count = distinctByPart.getCount();
            }
            if (MotionManagerCenter.bodyPartIds[i] == 600) {
                monthData.hips.count = distinctByPart.getCount();
            }
            distinctByPart.close();
        }
        // The weight cursor stays open through the per-part loop and is closed only here, before
        // the variable is reused for the session count.
        cursor.close();
        cursor = writableDatabase.rawQuery("SELECT DISTINCT ParentId FROM train_motion_data_new WHERE FinishTime>? AND FinishTime<?",
                new String[]{min, max});
        // Distinct ParentId values give one count per session that has exercise rows in the month.
        monthData.sessionCount = cursor.getCount();
        cursor.close();
        return monthData;
    }

    /**
     * Takes milliseconds and queries non-deleted sessions with strict second bounds. It returns
     * null, not an empty list, when no row matches, and it drops sessions whose exercise list is
     * empty.
     */
    public List<TrainData> getTrainDataInRange(long log, long maxLog) {
        SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from train_data_new WHERE isDelete=0 AND FinishTime>? AND FinishTime<?",
                new String[]{String.valueOf(log / 1000), String.valueOf(maxLog / 1000)});
        if (cursor == null) return null;
        List<TrainData> result = null;
        if (cursor.moveToFirst()) {
            result = new ArrayList<>();
            do {
                TrainData trainData = readTrainData(cursor);
                // Sessions without any exercise rows are left out; loading the details through
                // readTrainData can also repair them on the way.
                if (trainData.TrainingDetails != null && !trainData.TrainingDetails.isEmpty()) {
                    result.add(trainData);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Takes milliseconds and returns the body part's exercise rows with FinishTime strictly inside
     * the range, or null when there are none.
     */
    public List<TrainData.TrainingDetailsBean> getMotionDetailsInRange(int bodyPartId, long log, long maxLog) {
        SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from train_motion_data_new WHERE BodyPartId=? AND FinishTime>? AND FinishTime<?",
                new String[]{String.valueOf(bodyPartId), String.valueOf(log / 1000), String.valueOf(maxLog / 1000)});
        if (cursor == null) return null;
        List<TrainData.TrainingDetailsBean> result = null;
        if (cursor.moveToFirst()) {
            result = new ArrayList<>();
            do {
                TrainData.TrainingDetailsBean motionDetail = readMotionDetail(cursor);
                if (motionDetail != null) {
                    result.add(motionDetail);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * The task's result is a flag array index-aligned with MotionManagerCenter.bodyPartIds; an
     * entry is true when some non-deleted session's BodyPartId text contains that id. For example,
     * a stored "200,100" sets the entries for 200 and 100.
     */
    public Task<boolean[]> getBodyPartsTrainedFlags() {
        return Task.call(new Callable<boolean[]>() {
            @Override
            public boolean[] call() throws Exception {
                return compute();
            }

            public boolean[] compute() throws Exception {
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                boolean[] ret = new boolean[MotionManagerCenter.bodyPartIds.length];
                for (int i = 0; i < MotionManagerCenter.bodyPartIds.length; i++) {
                    // LIKE with % on both sides matches the id anywhere in the comma-separated
                    // text, so no splitting is needed.
                    Cursor cursor = readableDatabase.rawQuery("select _id from train_data_new WHERE isDelete=0 AND BodyPartId LIKE ?",
                            new String[]{"%" + MotionManagerCenter.bodyPartIds[i] + "%"});
                    // moveToNext is true exactly when at least one row matched, which is all the
                    // flag needs.
                    boolean inRange = cursor.moveToNext();
                    cursor.close();
                    ret[i] = inRange;
                }
                return ret;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * The task's result is the non-deleted session with the largest FinishTime, with its exercise
     * rows, or null when there is none.
     */
    public Task<TrainData> getLatestTrainData() {
        return Task.call(new Callable<TrainData>() {

            @Override
            public TrainData call() throws Exception {
                return compute();
            }

            public TrainData compute() throws Exception {
                SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = writableDatabase.rawQuery("select * from train_data_new WHERE isDelete=0 ORDER BY FinishTime DESC limit 1",
                        null);
                TrainData trainData = cursor.moveToNext() ? readTrainData(cursor) : null;
                cursor.close();
                return trainData;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public Task<List<Integer>> getBodyPartIds() {
        return Task.call(() -> queryBodyPartIds(), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns every distinct BodyPartId in train_motion_data_new, including 0 if such rows exist,
     * in whatever order SQLite returns them.
     */
    private List<Integer> queryBodyPartIds() throws Exception {
        SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select DISTINCT BodyPartId from train_motion_data_new", null);
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Returns up to pageSize days, newest first, each aggregating one body part's exercise
     * weights, walking back from lastTimeStamp, which is in milliseconds.
     */
    public Task<List<TrainDetailData>> getTrainDetailHistory(final int bodyPartId, final int pageSize,
                                                             final long lastTimeStamp) {
        return Task.call(() -> loadTrainDetailHistory(lastTimeStamp, pageSize, bodyPartId), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns null when there is no non-deleted session. The lower bound is the earliest
     * non-deleted session's day start, whatever body parts it holds.
     */
    private List<TrainDetailData> loadTrainDetailHistory(long lastTimeStamp, int pageSize, int bodyPartId) throws Exception {
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(lastTimeStamp);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery
                ("select FinishTime from train_data_new WHERE isDelete=0 order by FinishTime ASC limit 1", null);
        long start = -1L;
        if (cursor.moveToNext()) {
            start = getDayStart(cursor.getLong(0) * 1000L);
        }
        cursor.close();
        if (start == -1L) {
            return null;
        }
        List<TrainDetailData> result = new ArrayList<>();
        // Strict comparison: calEnd keeps lastTimeStamp's time of day, so with lastTimeStamp at 3
        // Jun 12:00 and start at 1 Jun 00:00 the days 3, 2 and 1 Jun are checked. A lastTimeStamp
        // at exactly midnight would stop before its earliest day.
        while (start < calEnd.getTimeInMillis()) {
            if (result.size() >= pageSize) {
                break;
            }
            TrainDetailData data = getTrainDetailOfDay(bodyPartId, calEnd.getTimeInMillis());
            // Stepping back before the null check keeps empty days from stalling the loop.
            calEnd.add(Calendar.DAY_OF_MONTH, -1);
            if (data == null) {
                continue;
            }
            result.add(data);
        }
        return result;
    }

    /**
     * Aggregates one body part over the local day of timeInMillis: totalWeight sums each
     * exercise's kilogram total, and maxWeight keeps the heaviest single set. Returns null when
     * the day has no rows; timestamp stores the raw argument.
     */
    public TrainDetailData getTrainDetailOfDay(int bodyPartId, long timeInMillis) {
        List<TrainData.TrainingDetailsBean> details = getMotionDetailsInRange(bodyPartId, getDayStart(timeInMillis),
                getDayEnd(timeInMillis));
        if (details == null || details.isEmpty()) return null;
        TrainDetailData data = new TrainDetailData();
        data.timestamp = timeInMillis;
        for (TrainData.TrainingDetailsBean motionDetail : details) {
            data.totalWeight += motionDetail.getWeightTotal("kg");
            if (motionDetail.Data != null && !motionDetail.Data.isEmpty()) {
                for (TrainData.TrainingDetailsBean.DataBean dataBean : motionDetail.Data) {
                    // maxWeight only changes when a set's kilogram weight exceeds the current
                    // value.
                    if (dataBean.getWeightSingle("kg") > data.maxWeight) {
                        data.maxWeight = dataBean.getWeightSingle("kg");
                    }
                }
            }
        }
        return data;
    }


    /**
     * Both times are in milliseconds. Rows are matched by body part and motion Name rather than
     * MotionId, so rows whose MotionId is still 0 are included. Returns null when nothing matches.
     */
    public List<TrainData.TrainingDetailsBean> getMotionDetailsOfMotionInRange(Motion motion,
                                                                               long timeInMillis,
                                                                               long timeInMillis1) {
        SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from train_motion_data_new WHERE " +
                "FinishTime>? AND FinishTime<? AND BodyPartId=? AND MotionName=?",
                new String[]{String.valueOf(timeInMillis / 1000), String.valueOf(timeInMillis1 / 1000),
                        String.valueOf(motion.BodyPartId), motion.Name});
        if (cursor == null) return null;
        List<TrainData.TrainingDetailsBean> result = null;
        if (cursor.moveToFirst()) {
            result = new ArrayList<>();
            do {
                TrainData.TrainingDetailsBean motionDetail = readMotionDetail(cursor);
                if (motionDetail != null) {
                    result.add(motionDetail);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Same paging as getTrainDetailHistory, but each day aggregates a single motion, matched by
     * body part and name.
     */
    public Task<List<TrainDetailData>> getMotionDetailHistory(final Motion motion, final int pageSize,
                                                              final long lastTimeStamp) {
        return Task.call(() -> loadMotionDetailHistoryOfMotion(lastTimeStamp, pageSize, motion), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns null when there is no non-deleted session; the lower bound is the earliest such
     * session's day start.
     */
    private List<TrainDetailData> loadMotionDetailHistoryOfMotion(long lastTimeStamp, int pageSize, Motion motion) throws Exception {
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(lastTimeStamp);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery
                ("select * from train_data_new WHERE isDelete=0 order by FinishTime ASC limit 1", null);
        long start = -1L;
        if (cursor.moveToNext()) {
            // Reading the full row through readTrainData also runs getMotionDetailsByParent on
            // that session, which can write repairs.
            start = readTrainData(cursor).FinishTime;
        }
        cursor.close();
        if (start == -1L) {
            return null;
        }
        Calendar startCalendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds, then truncated to local midnight below.
        startCalendar.setTimeInMillis(start * 1000L);
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        List<TrainDetailData> result = new ArrayList<>();
        // Same strict day walk as loadTrainDetailHistory: the day is stepped back even when it
        // yields no data, and the loop stops at pageSize days.
        while (startCalendar.getTimeInMillis() < calEnd.getTimeInMillis()) {
            if (result.size() >= pageSize) {
                break;
            }
            TrainDetailData data = getMotionDetailOfDay(motion, calEnd.getTimeInMillis());
            calEnd.add(Calendar.DAY_OF_MONTH, -1);
            if (data == null) {
                continue;
            }
            result.add(data);
        }
        return result;
    }

    public Task<List<Motion>> getMotionsOfBodyPart(final int bodyPartId) {
        return Task.call(() -> queryMotionsOfBodyPart(bodyPartId), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Builds lightweight Motion objects with only BodyPartId, Name and Id set, one per distinct
     * (MotionName, MotionId) pair. A name stored under two ids, such as 0 and a backfilled id,
     * therefore appears twice. Rows with an empty name are skipped.
     */
    private List<Motion> queryMotionsOfBodyPart(int bodyPartId) throws Exception {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select distinct MotionName ,MotionId from train_motion_data_new " +
                "WHERE  BodyPartId=?", new String[]{String.valueOf(bodyPartId)});
        List<Motion> motions = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            int motionId = cursor.getInt(1);
            if (TextUtils.isEmpty(name)) continue;
            Motion motion = new Motion();
            motion.BodyPartId = bodyPartId;
            motion.Name = name;
            motion.Id = motionId;
            motions.add(motion);
        }
        cursor.close();
        return motions;
    }

    /**
     * For each calendar cell, collects the distinct positive body part ids of exercise rows on
     * that local day, writes them into the cell's scheme as text like "200,100", and maps the cell
     * by its yyyyMMdd string. Cells without such rows are left unchanged and unmapped. The
     * Calendar objects passed in are modified in place.
     */
    public Task<Map<String, com.haibin.calendarview.Calendar>> getCalendarMarks(final List<com.haibin.calendarview.Calendar> calendars) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Map<String, com.haibin.calendarview.Calendar> compute() throws Exception {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                Cursor cursor;
                Map<String, com.haibin.calendarview.Calendar> calendarMap = new HashMap<>();
                // One builder is reused for all cells and emptied at the start of each one.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < calendars.size(); i++) {
                    com.haibin.calendarview.Calendar calendar = calendars.get(i);
                    long t = getDayStart(calendar.getTimeInMillis()) / 1000L;
                    // Both bounds are inclusive, from the day's midnight second t to t + 86400.
                    cursor = writableDatabase.rawQuery("select distinct BodyPartId from train_motion_data_new WHERE " +
                                    " FinishTime>=? AND FinishTime<=?",
                            new String[]{String.valueOf(t), String.valueOf(t + 86400)});
                    builder.delete(0, builder.length());
                    while (cursor.moveToNext()) {
                        int i1 = cursor.getInt(0);
                        // Ids of 0 or below are ignored, so a day whose rows all lack a body part
                        // gets no mark.
                        if (i1 > 0) {
                            builder.append(i1).append(",");
                        }
                    }
                    // The cursor is closed here too, because continue skips the close at the end
                    // of the loop body.
                    if (builder.length() == 0) {
                        cursor.close();
                        continue;
                    }
                    calendar.setScheme(builder.substring(0, builder.length() - 1));
                    calendarMap.put(TrainData.getFinishDateString("yyyyMMdd", calendar.getTimeInMillis()), calendar);
                    cursor.close();
                }
                return calendarMap;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Same aggregation as getTrainDetailOfDay, but for one motion, matched by body part and name;
     * returns null when the day has no matching rows.
     */
    public TrainDetailData getMotionDetailOfDay(Motion motion, long timeInMillis) {
        List<TrainData.TrainingDetailsBean> details = getMotionDetailsOfMotionInRange(motion, getDayStart(timeInMillis),
                getDayEnd(timeInMillis));
        if (details == null || details.isEmpty()) return null;
        TrainDetailData data = new TrainDetailData();
        data.timestamp = timeInMillis;
        for (TrainData.TrainingDetailsBean motionDetail : details) {
            data.totalWeight += motionDetail.getWeightTotal("kg");
            if (motionDetail.Data != null && !motionDetail.Data.isEmpty()) {
                for (TrainData.TrainingDetailsBean.DataBean dataBean : motionDetail.Data) {
                    if (dataBean.getWeightSingle("kg") > data.maxWeight) {
                        data.maxWeight = dataBean.getWeightSingle("kg");
                    }
                }
            }
        }
        return data;
    }

    /**
     * Imports server records inside one transaction. Each element needs a non-empty
     * TrainingDetails JSON array. A session with the same server Id is updated, otherwise a new
     * one is inserted, with isUpdate=1 in both cases, and its exercise rows are replaced. The
     * task's result is false only when an insert fails, which also stops the loop; rows written
     * before that point are still committed.
     */
    public Task<Boolean> importTrainData(final JSONArray array) {
        return Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Boolean compute() {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                boolean success = true;
                database.beginTransaction();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Null elements and records without details are skipped without changing
                    // success.
                    if (json == null) continue;
                    String TrainingDetails = json.getString("TrainingDetails");
                    if (TextUtils.isEmpty(TrainingDetails)) continue;
                    // TrainingDetails arrives as a JSON string inside the record and is parsed
                    // into beans here.
                    List<TrainData.TrainingDetailsBean> details = JSONObject.parseArray(TrainingDetails,
                            TrainData.TrainingDetailsBean.class);
                    if (details == null || details.isEmpty()) continue;
                    int serverId = json.getIntValue("Id");
                    // getLongValue yields 0 for a missing key, so a record without FinishTime
                    // falls back to CreateTime.
                    long trainTime = json.getLongValue("FinishTime");
                    if (trainTime == 0) {
                        trainTime = json.getLongValue("CreateTime");
                    }

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("FinishTime", trainTime);
                    contentValues.put("Id", serverId);
                    contentValues.put("BodyPartId", json.getString("BodyPartId"));
                    contentValues.put("Feel", json.getIntValue("Feel"));
                    contentValues.put("TotalTime", json.getString("TotalTime"));
                    // isUpdate=1 marks imported rows as already synced, so getNotUpdatedTrainData
                    // does not return them.
                    contentValues.put("isUpdate", 1);
                    contentValues.put("TrainName", json.getString("TrainName"));
                    contentValues.put("IsSavePlan", json.getIntValue("IsSavePlan"));
                    contentValues.put("UserId", json.getIntValue("UserId"));
                    // An update is tried first, matched on the server Id; zero affected rows means
                    // no local copy exists and the record is inserted.
                    int rows = database.update("train_data_new", contentValues, " Id=? ", new String[]{String.valueOf(serverId)});
                    if (rows == 0) {
                        long localId = database.insert("train_data_new", null, contentValues);
                        if (localId >= 0) {
                            success = true;
                            saveMotionDetails(database, trainTime, (int) localId, details);
                        } else {
                            success = false;
                            break;
                        }
                    } else {
                        success = true;
                        // The local _id is fetched after the update so the exercise rows can be
                        // attached to the first matching session row.
                        Cursor cursor2 = database.rawQuery("SELECT _id FROM train_data_new WHERE Id=?", new String[]{String.valueOf(serverId)});
                        if (cursor2.moveToNext()) {
                            int localId = cursor2.getInt(0);
                            saveMotionDetails(database, trainTime, localId, details);
                        }
                        cursor2.close();
                    }
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                return success;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Replaces all exercise rows of session localId: deletes them, then inserts one row per bean
     * with ParentId, the session's FinishTime and Data serialised as JSON. It is static and takes
     * the database, so it runs inside whatever transaction the caller holds. An empty list leaves
     * the session with no rows, and a null list throws NullPointerException at size().
     */
    public static void saveMotionDetails(SQLiteDatabase database, long finishTime, int localId, List<TrainData.TrainingDetailsBean> details) {
        database.delete("train_motion_data_new", " ParentId=?", new String[]{String.valueOf(localId)});
        // One ContentValues is cleared and refilled for each bean.
        ContentValues values = new ContentValues();
        for (int j = 0; j < details.size(); j++) {
            TrainData.TrainingDetailsBean bean = details.get(j);
            values.clear();
            values.put("MotionId", bean.MotionId);
            values.put("MotionName", bean.MotionName);
            values.put("BodyPartId", bean.BodyPartId);
            values.put("BodyPartDetailsId", bean.BodyPartDetailsId);
            values.put("ParentId", localId);
            // Each exercise row copies the session's FinishTime, which is what lets the day and
            // month queries filter exercise rows without joining train_data_new.
            values.put("FinishTime", finishTime);
            values.put("Data", JSONObject.toJSONString(bean.Data));
            database.insert("train_motion_data_new", null, values);
            Log.d(TAG, "insertTrainMotion() called with: db = [" + database + "], finishTime = [" + finishTime + "], parentId = ["
                    + localId + "], trainingDetailsBeans = [" + details + "]");
        }
    }


    /**
     * Maps the cursor's current row to a TrainData, then loads its exercise rows with one extra
     * query per session, which can also write repairs. The cursor must include every column read
     * here, so queries that select only _id or FinishTime cannot use it.
     */
    private TrainData readTrainData(Cursor cursor) {
        TrainData data = new TrainData();
        data.LocalId = cursor.getInt(cursor.getColumnIndex("_id"));
        data.Id = cursor.getInt(cursor.getColumnIndex("Id"));
        data.BodyPartId = cursor.getString(cursor.getColumnIndex("BodyPartId"));
        data.UserId = cursor.getInt(cursor.getColumnIndex("UserId"));
        data.FinishTime = cursor.getLong(cursor.getColumnIndex("FinishTime"));
        data.TotalTime = cursor.getString(cursor.getColumnIndex("TotalTime"));
        data.Feel = cursor.getInt(cursor.getColumnIndex("Feel"));
        data.isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate"));
        data.IsSavePlan = cursor.getInt(cursor.getColumnIndex("IsSavePlan"));
        // Only a stored 1 counts as deleted; any other value reads as false.
        data.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete")) == 1;
        data.TrainName = cursor.getString(cursor.getColumnIndex("TrainName"));
        data.TrainingDetails = getMotionDetailsByParent(data.LocalId);
        return data;
    }

    /**
     * Maps the cursor's current row to an exercise bean and always returns a new object. Data is
     * parsed from its JSON text only when non-empty; otherwise the bean keeps its default.
     */
    private TrainData.TrainingDetailsBean readMotionDetail(Cursor cursor) {
        TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
        detail._id = cursor.getInt(cursor.getColumnIndex("_id"));
        detail.BodyPartId = cursor.getInt(cursor.getColumnIndex("BodyPartId"));
        detail.BodyPartDetailsId = cursor.getInt(cursor.getColumnIndex("BodyPartDetailsId"));
        detail.MotionId = cursor.getInt(cursor.getColumnIndex("MotionId"));
        detail.FinishTime = cursor.getLong(cursor.getColumnIndex("FinishTime"));
        detail.ParentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
        detail.MotionName = cursor.getString(cursor.getColumnIndex("MotionName"));
        String json = cursor.getString(cursor.getColumnIndex("Data"));
        if (!TextUtils.isEmpty(json)) {
            detail.Data = JSONArray.parseArray(json, TrainData.TrainingDetailsBean.DataBean.class);
        }
        return detail;
    }

    /**
     * Holder whose static field is initialised when the class is first loaded, which happens on
     * the first getInstance call.
     */
    public static class TrainManagerInstanceHolder {
        static TrainManager INSTANCE = new TrainManager();
    }
}
