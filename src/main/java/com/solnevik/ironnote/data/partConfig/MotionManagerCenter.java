/*
 * Keeps the local motion library in two SQLite tables and syncs it in both directions. Reads map
 * cursor rows to PartDetail and Motion objects. Edits run on the bolts background executor, set
 * isUpdate to 0 on the row and start an upload sync. getUnsyncedMotions sends pending rows with
 * their local _id as LocalId, and applySyncResult uses that LocalId to match the server Ids that
 * come back. syncFromServer pulls changes since a mark, taken from the user when logged in and
 * otherwise from AppSetting, and upserts them by server Id, which stays 0 on a local row until an
 * upload assigns one.
 */
package com.solnevik.ironnote.data.partConfig;

import android.arch.lifecycle.Observer;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * The motions hub: body parts and their details, built-in and custom motions, kept in the
 * BodyPartDetailsHelper and MotionDetailsHelper tables and synced with the server. A custom motion
 * with isUpdate 0 waits for upload; a deleted one that never reached the server is removed at once.
 */
public class MotionManagerCenter {

    /**
     * The body parts in tile order, parallel to bodyPartNames; 800 is aerobic exercise.
     */
    public static final int[] bodyPartIds = {200, 100, 400, 300, 500, 700, 600, 800};
    /**
     * bodyPartNames[i] names bodyPartIds[i], so both arrays must keep the same length and order.
     */
    public static final String[] bodyPartNames = {"胸", "背", "腿", "肩", "手", "腹", "臀", "有氧"};

    private static final MotionManagerCenter INSTANCE = new MotionManagerCenter();
    /**
     * Both helpers are built from the app context when the class loads, so MotionManagerCenter
     * must not be touched before APP has set AppContext.
     */
    private final BodyPartDetailsHelper partHelper = new BodyPartDetailsHelper(AppContext.getContext());
    private final MotionDetailsHelper motionHelper = new MotionDetailsHelper(AppContext.getContext());

    public static MotionManagerCenter getInstance() {
        return INSTANCE;
    }

    /**
     * "" for an unknown id.
     */
    public static String getBodyPartName(int bodyPartId) {
        // Linear search by index; for example, 300 sits at index 3 and returns the fourth name.
        for (int i = 0; i < bodyPartIds.length; i++) {
            if (bodyPartIds[i] == bodyPartId) {
                return bodyPartNames[i];
            }
        }
        return "";
    }

    public static int getBodyPartIcon(int bodyPartId) {
        // Any id not listed, 800 or an unknown one, gets the aerobic icon.
        switch (bodyPartId) {
            case 100:
                return R.drawable.buwei_bei;
            case 200:
                return R.drawable.buwei_xiong;
            case 300:
                return R.drawable.buwei_jian;
            case 400:
                return R.drawable.buwei_tui;
            case 500:
                return R.drawable.buwei_shou;
            case 600:
                return R.drawable.buwei_tun;
            case 700:
                return R.drawable.buwei_fu;
            default:
                return R.drawable.buwei_youyang;
        }
    }

    /**
     * The body part details not deleted, by body part and then their sort order.
     */
    public List<PartDetail> queryPartDetails() {
        // Runs on the caller's thread, unlike loadMotionsAsync; details of part 100 come before
        // those of 200, each group ordered by Sort.
        Cursor cursor = partHelper.getReadableDatabase().rawQuery("SELECT * FROM " + BodyPartDetailsHelper.NEW_TABLE_NAME
                + " WHERE IsDeleted=0 ORDER BY BodyPartId, Sort", null);
        List<PartDetail> details = new ArrayList<>();
        while (cursor.moveToNext()) {
            PartDetail detail = new PartDetail();
            detail.Id = cursor.getInt(cursor.getColumnIndex("Id"));
            detail.BodyPartId = cursor.getInt(cursor.getColumnIndex("BodyPartId"));
            detail.Name = cursor.getString(cursor.getColumnIndex("Name"));
            detail.Sort = cursor.getInt(cursor.getColumnIndex("Sort"));
            detail.CreateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
            details.add(detail);
        }
        cursor.close();
        return details;
    }

    /**
     * All motions not deleted, the most recently used first.
     */
    public Task<List<Motion>> loadMotionsAsync() {
        return Task.call(new Callable<List<Motion>>() {
            @Override
            public List<Motion> call() throws Exception {
                // Motions with equal OftenUseTime fall back to _id order, which is insertion
                // order.
                return queryMotions("IsDeleted=0 ORDER BY OftenUseTime DESC, _id", null);
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public void updateOftenUseTime(final Motion motion) {
        // The in-memory object changes at once so a caller can re-sort before the background write
        // finishes; isUpdate is left alone, so this usage data is not queued for upload.
        motion.IsCommon = true;
        motion.OftenUseTime = System.currentTimeMillis();
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ContentValues values = new ContentValues();
                values.put("IsCommon", 1);
                values.put("OftenUseTime", motion.OftenUseTime);
                motionHelper.getWritableDatabase().update(MotionDetailsHelper.NEW_TABLE_NAME, values, "_id=?",
                        new String[]{String.valueOf(motion.localId)});
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Stores a new custom motion, to be uploaded.
     */
    public Task<Boolean> addMotion(final Motion motion) {
        return Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                motion.IsCustom = true;
                motion.isUpdate = false;
                // Stored in seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
                motion.CreateTime = System.currentTimeMillis() / 1000;
                // insert returns -1 on failure, which makes the result false; the upload sync
                // below starts either way.
                motion.localId = (int) motionHelper.getWritableDatabase().insert(MotionDetailsHelper.NEW_TABLE_NAME, null, toValues(motion));
                SyncCenter.startUploadSync();
                return motion.localId > 0;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * A motion the server never had is removed; one it has is marked deleted for the next upload.
     */
    public void deleteMotion(final Motion motion) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SQLiteDatabase db = motionHelper.getWritableDatabase();
                String[] args = {String.valueOf(motion.localId)};
                // The stored row holds the server Id once an upload has given it one.
                List<Motion> stored = queryMotions("_id=?", args);
                // An empty result means the row is already gone and the delete does nothing; Id 0
                // means no upload ever assigned a server Id, so the row can be dropped outright.
                if (stored.isEmpty() || stored.get(0).Id == 0) {
                    db.delete(MotionDetailsHelper.NEW_TABLE_NAME, "_id=?", args);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("IsDeleted", 1);
                    // For a custom row, isUpdate 0 lets getUnsyncedMotions send it with isDelete
                    // true, and applySyncResult removes the row once the server answers.
                    values.put("isUpdate", 0);
                    db.update(MotionDetailsHelper.NEW_TABLE_NAME, values, "_id=?", args);
                    SyncCenter.startUploadSync();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public void renameMotion(final Motion motion) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ContentValues values = new ContentValues();
                values.put("Name", motion.Name);
                // Queues the row for upload again; the stored server Id is kept and sent with the
                // new name.
                values.put("isUpdate", 0);
                motionHelper.getWritableDatabase().update(MotionDetailsHelper.NEW_TABLE_NAME, values, "_id=?",
                        new String[]{String.valueOf(motion.localId)});
                SyncCenter.startUploadSync();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public Motion findMotion(int bodyPartId, int bodyPartDetailsId, String name) {
        // If several rows match, the query's first row is used; no order is set.
        List<Motion> motions = queryMotions("BodyPartId=? AND BodyPartDetailsId=? AND Name=? AND IsDeleted=0",
                new String[]{String.valueOf(bodyPartId), String.valueOf(bodyPartDetailsId), name});
        return motions.isEmpty() ? null : motions.get(0);
    }

    public Motion findMotionByName(String name) {
        List<Motion> motions = queryMotions("Name=? AND IsDeleted=0", new String[]{name});
        return motions.isEmpty() ? null : motions.get(0);
    }

    /**
     * Fetches the body parts and motions changed since the stored mark, stores them by server Id,
     * then moves the mark on.
     */
    public void syncFromServer() {
        User user = UserCenter.getInstance().getUser();
        // A logged-in user's mark takes priority; the AppSetting mark and an empty token are used
        // only when no one is logged in.
        long mark = user != null ? user.MotionLastModificationTime : AppSetting.getLastMotionModifyTime();
        Api.getBodyPart(String.valueOf(mark), user != null ? user.LoginToken : "").observe(new Observer<HttpResp<JSONObject>>() {
            @Override
            public void onChanged(HttpResp<JSONObject> resp) {
                // A failed call, a missing body or a status other than 200 leaves the mark
                // unchanged, so the next sync asks again from the same point.
                if (resp == null || !resp.success || resp.data == null || resp.data.getIntValue("status") != 200) {
                    return;
                }
                final JSONObject data = resp.data.getJSONObject("data");
                if (data == null) {
                    return;
                }
                // The database writes run on the background executor, not on the observer's
                // thread.
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        saveFromServer(data);
                        // The mark moves only after saveFromServer returns; if saving throws, the
                        // Task faults and the mark stays put. getLongValue yields 0 when the field
                        // is missing.
                        UserCenter.getInstance().setMotionLastModificationTime(data.getLongValue("MotionLastModificationTime"));
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            }
        });
    }

    void saveFromServer(JSONObject data) {
        JSONArray parts = data.getJSONArray("BodyPart");
        if (parts != null) {
            SQLiteDatabase db = partHelper.getWritableDatabase();
            // A row that clashes with an existing one on the table's unique key replaces it whole,
            // so a part the server marks deleted vanishes from queryPartDetails.
            for (PartDetail part : parts.toJavaList(PartDetail.class)) {
                ContentValues values = new ContentValues();
                values.put("Id", part.Id);
                values.put("BodyPartId", part.BodyPartId);
                values.put("CreateTime", part.CreateTime);
                values.put("Name", part.Name);
                values.put("Sort", part.Sort);
                values.put("IsDeleted", part.IsDeleted ? 1 : 0);
                db.insertWithOnConflict(BodyPartDetailsHelper.NEW_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        JSONArray motions = data.getJSONArray("Motion");
        if (motions != null) {
            SQLiteDatabase db = motionHelper.getWritableDatabase();
            for (Motion motion : motions.toJavaList(Motion.class)) {
                // Rows from the server are already synced; isUpdate 1 keeps them out of
                // getUnsyncedMotions.
                motion.isUpdate = true;
                ContentValues values = toValues(motion);
                // Upsert by server Id: update first, and insert only when no row has that Id, so
                // an existing row keeps its _id and the columns toValues leaves out.
                if (db.update(MotionDetailsHelper.NEW_TABLE_NAME, values, "Id=?", new String[]{String.valueOf(motion.Id)}) == 0) {
                    db.insert(MotionDetailsHelper.NEW_TABLE_NAME, null, values);
                }
            }
        }
    }

    /**
     * The custom motions waiting for upload, as the server takes them; null when there are none.
     */
    public JSONArray getUnsyncedMotions() {
        List<Motion> motions = queryMotions("isUpdate=0 AND IsCustom=1", null);
        if (motions.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Motion motion : motions) {
            // The bean's properties are copied, then LocalId and isDelete are added so the reply
            // can be matched back to local rows by _id.
            JSONObject object = (JSONObject) JSONObject.toJSON(motion);
            object.put("LocalId", motion.localId);
            object.put("isDelete", motion.IsDeleted);
            array.add(object);
        }
        return array;
    }

    /**
     * Takes the server's {LocalId, Id} pairs for the uploaded motions: deleted ones are removed,
     * the others keep their server Id and count as synced.
     */
    public boolean applySyncResult(JSONArray motionIds) {
        // Returns true on every path; a null list counts as nothing to apply.
        if (motionIds == null) {
            return true;
        }
        SQLiteDatabase db = motionHelper.getWritableDatabase();
        for (int i = 0; i < motionIds.size(); i++) {
            JSONObject pair = motionIds.getJSONObject(i);
            String[] args = {pair.getString("LocalId")};
            // A deleted row is dropped once the server answers. If nothing was deleted the row is
            // live, so it takes the server Id: pair {LocalId "5", Id 42} gives row 5 Id 42 and
            // isUpdate 1.
            if (db.delete(MotionDetailsHelper.NEW_TABLE_NAME, "_id=? AND IsDeleted=1", args) == 0) {
                ContentValues values = new ContentValues();
                values.put("Id", pair.getIntValue("Id"));
                values.put("isUpdate", 1);
                db.update(MotionDetailsHelper.NEW_TABLE_NAME, values, "_id=?", args);
            }
        }
        return true;
    }

    /**
     * Removes the custom motions, as after a logout.
     */
    public void resetCustomMotions() {
        // Built-in rows stay; every custom row goes, synced or not.
        motionHelper.getWritableDatabase().delete(MotionDetailsHelper.NEW_TABLE_NAME, "IsCustom=1", null);
    }

    /**
     * where is pasted into the SQL as text and only args are bound; callers in this class pass
     * fixed clauses and put user values such as names in args.
     */
    private List<Motion> queryMotions(String where, String[] args) {
        Cursor cursor = motionHelper.getReadableDatabase().rawQuery("SELECT * FROM " + MotionDetailsHelper.NEW_TABLE_NAME
                + " WHERE " + where, args);
        List<Motion> motions = new ArrayList<>();
        while (cursor.moveToNext()) {
            Motion motion = new Motion();
            motion.localId = cursor.getInt(cursor.getColumnIndex("_id"));
            motion.Id = cursor.getInt(cursor.getColumnIndex("Id"));
            motion.BodyPartId = cursor.getInt(cursor.getColumnIndex("BodyPartId"));
            motion.BodyPartDetailsId = cursor.getInt(cursor.getColumnIndex("BodyPartDetailsId"));
            motion.Name = cursor.getString(cursor.getColumnIndex("Name"));
            motion.CreateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
            motion.isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate")) == 1;
            motion.IsDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 1;
            motion.IsCommon = cursor.getInt(cursor.getColumnIndex("IsCommon")) == 1;
            motion.OftenUseTime = cursor.getLong(cursor.getColumnIndex("OftenUseTime"));
            motion.IsCustom = cursor.getInt(cursor.getColumnIndex("IsCustom")) == 1;
            motions.add(motion);
        }
        cursor.close();
        return motions;
    }

    /**
     * Leaves out _id, IsCommon and OftenUseTime, so inserts take those columns' defaults and
     * updates keep what the row already held.
     */
    private static ContentValues toValues(Motion motion) {
        ContentValues values = new ContentValues();
        values.put("Id", motion.Id);
        values.put("BodyPartId", motion.BodyPartId);
        values.put("BodyPartDetailsId", motion.BodyPartDetailsId);
        values.put("Name", motion.Name);
        values.put("CreateTime", motion.CreateTime);
        values.put("isUpdate", motion.isUpdate ? 1 : 0);
        values.put("IsDeleted", motion.IsDeleted ? 1 : 0);
        values.put("IsCustom", motion.IsCustom ? 1 : 0);
        return values;
    }
}
