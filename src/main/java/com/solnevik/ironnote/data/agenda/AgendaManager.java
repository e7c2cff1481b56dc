/*
 * Singleton that reads and writes agendas and their actions in the AgendaDataHelper database and
 * keeps the local side of server sync. Most writes run as Bolts tasks on the background executor.
 * A local save sets isUpdate to 0 and calls SyncCenter.startDownloadSync. getUnsyncedAgendas
 * returns up to 20 pending rows, and markSynced settles those same objects. A delete is hard for a
 * row still pending and soft (isDelete=1) for a synced one, which markSynced removes later. Saves
 * go through replaceAgenda, which rewrites the agenda row and the full action list of its code.
 */
package com.solnevik.ironnote.data.agenda;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * 计划管理类
 */
public class AgendaManager {
	private static final String TAG = "AgendaManager";

	/**
	 * The holder class is initialised on the first getInstance call, so the single instance and
	 * its database helper are created lazily and only once.
	 */
	public static class AgendaManagerInstanceHolder {
		static AgendaManager instance = new AgendaManager();
	}

	private AgendaManager() {
	}

	public static AgendaManager getInstance() {
		return AgendaManagerInstanceHolder.instance;
	}

	/**
	 * Created with the instance, so AppContext.getContext() must already return a context when
	 * getInstance is first called.
	 */
	private final AgendaDataHelper dbHelper      = new AgendaDataHelper(AppContext.getContext());
	/**
	 * Page size for loadAgendaPage; page n skips n * 50 agenda codes.
	 */
	public static final int PAGE_SIZE = 50; //50行一次加载

	/**
	 * 将计划保存到本地
	 *
	 * @param agenda 计划
	 * @return
	 */
	public Task<Object> saveAgendaAsync(final AgendaData agenda) {
		final Callable<Object> callable = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				final SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
                // Marks the row as pending upload. createTime is refreshed too, and markSynced
                // later matches on that exact value.
                agenda.isUpdate = false; // 没有同步服务器，标FALSE
				agenda.createTime = System.currentTimeMillis() / 1000; //取秒
				// The agenda row and its actions are written inside one transaction, so readers
				// see both or neither.
				replaceAgenda(agenda, db);
				db.setTransactionSuccessful();
				db.endTransaction();
				// Called after the commit, so a sync that starts now can read the saved row.
				SyncCenter.startDownloadSync();    //触发同步
				return null;
			}
		};
		return Task.call(callable, Task.BACKGROUND_EXECUTOR);
	}
	
	/**
	 * 将计划保存到本地
	 *
	 * @param agenda 计划
	 * @return
	 */
	public Task<AgendaData> saveAgendaWithResult(final AgendaData agenda) {
        // Same steps as saveAgendaAsync, but the task yields the agenda itself.
        final Callable<AgendaData> callable = new Callable<AgendaData>() {
            @Override
            public AgendaData call() throws Exception {
	            final SQLiteDatabase db = dbHelper.getWritableDatabase();
	            db.beginTransaction();
	            agenda.isUpdate = false; // 没有同步服务器，标FALSE
	            agenda.createTime = System.currentTimeMillis() / 1000; //取秒
	            replaceAgenda(agenda, db);
	            db.setTransactionSuccessful();
	            db.endTransaction();
	            SyncCenter.startDownloadSync();    //触发同步
                // Returns the same object, now carrying the new createTime, isUpdate false and the
                // row ids saveActions put on each action.
                return agenda;
            }
        };
        return Task.call(callable, Task.BACKGROUND_EXECUTOR);
    }

	/**
	 * 保存计划列表
	 *
	 * @param list
	 */
	public void saveAgendaList(final List<AgendaData> list) {
		final Callable<Object> callable = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				final SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				// Unlike the single saves, each item keeps its own isUpdate and createTime. A
				// freshly built AgendaData therefore stays marked synced, and no sync is started.
				for (int i = 0; i < list.size(); i++) {
					AgendaData agendaData = list.get(i);
					replaceAgenda(agendaData, db);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				// Posted after the commit and from the background thread, so listeners reloading
				// the list see the new rows.
				EventBus.getDefault().post(new AgendaDataChangeEvent(null, 0)); // 通知显示
				return null;
			}
		};
		Task.call(callable, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 本地保存一份计划
	 * @param agenda
	 * @param db
	 */
	private void replaceAgenda(AgendaData agenda, SQLiteDatabase db) {
		// replace drops any row with the same code first; saveActions then rewrites the actions,
		// unless the action list is null, which keeps the old ones.
		db.replace(AgendaDataHelper.TABLE_AGENDA, null, agendaToContentValues(agenda));
		saveActions(db, agenda);
	}

	public void clearAll() {
		final Callable<Object> callable = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				final SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Removes every agenda and action row, including rows still waiting to upload, and
				// starts no sync.
				db.delete(AgendaDataHelper.TABLE_AGENDA, null, null);
				db.delete(AgendaDataHelper.TABLE_AGENDA_ACTION, null, null);
				return null;
			}
		};
		Task.call(callable, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 删除训练计划
	 *
	 * @param code 需要删除的计划的code
	 */
	public Task<Object> deleteAgenda(final String code) {
		final Callable<Object> callable = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				final SQLiteDatabase db            = dbHelper.getWritableDatabase();
				db.beginTransaction();
				// Only a live row matches, so for a missing or already soft-deleted code no agenda
				// row changes, though its actions are still removed below.
				Cursor cursor = db.rawQuery("SELECT isUpdate FROM " + AgendaDataHelper.TABLE_AGENDA + " WHERE code=? AND isDelete=0", new String[]{code});
				if (cursor.moveToNext()) {
					// A row still pending (isUpdate=0) is deleted outright. A synced row becomes a
					// tombstone with isDelete=1 and isUpdate=0. getUnsyncedAgendas then returns
					// that tombstone, and markSynced deletes it.
					if (cursor.getInt(0) == 0) {
						db.delete(AgendaDataHelper.TABLE_AGENDA, " code=?", new String[]{code});
					} else {
						ContentValues values = new ContentValues();
						values.put("isUpdate", 0);
                        values.put("isDelete", 1);
                        db.update(AgendaDataHelper.TABLE_AGENDA, values, "code=?", new String[]{code});
                    }
                }
                cursor.close();
				// Actions are removed in every case, so a tombstone is kept with no action rows.
				db.delete(AgendaDataHelper.TABLE_AGENDA_ACTION,"parentId=?",new String[]{code});
				db.setTransactionSuccessful();
				db.endTransaction();
				SyncCenter.startDownloadSync();    //触发同步
				return null;
			}
		};
		return Task.call(callable, Task.BACKGROUND_EXECUTOR);
	}

    /**
     * 判断是不是推荐的训练计划
     * @return
     */
    public boolean isRecommendedAgenda(String code) {
        final SQLiteDatabase  db     = dbHelper.getWritableDatabase();
        // True only for a live row with isRecommend=1; this runs on the caller's thread, not as a
        // task.
        Cursor cursor = db.rawQuery("SELECT code FROM " + AgendaDataHelper.TABLE_AGENDA + " WHERE code=? AND isRecommend=1 AND isDelete=0", new String[]{code});
        boolean isRecommend = cursor.getCount() > 0;
        cursor.close();
        return isRecommend;
    }

    /**
     * 加载一页 agenda
     * @param bodyPartId 为0时加载全部agenda
     * @param page
     * @return
     */
    public Task<List<AgendaData>> loadAgendaPage(final int bodyPartId, final int page) {
        final Callable<List<AgendaData>> callable = new Callable<List<AgendaData>>() {
            @Override
            public List<AgendaData> call() throws Exception {

            	final SQLiteDatabase db =  dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                // Pages run over distinct parent codes of action rows. An agenda without actions
                // never appears. With a bodyPartId, an agenda is listed if any one of its actions
                // uses that part.
                if (bodyPartId == 0) {
                	cursor = db.rawQuery("SELECT DISTINCT parentId  FROM "
                                            + AgendaDataHelper.TABLE_AGENDA_ACTION
                                            + " ORDER BY createTime DESC LIMIT ? OFFSET ?",
		                new String[]{String.valueOf(PAGE_SIZE), String
				                                                        .valueOf(page * PAGE_SIZE)});
                } else {
                	String sql = "SELECT DISTINCT parentId  FROM " + AgendaDataHelper.TABLE_AGENDA_ACTION
                                            + " WHERE BodyPartId=?"
		                                            + " ORDER BY createTime " +
                                            "DESC LIMIT ? OFFSET ?";
                	cursor = db.rawQuery(sql,
		                new String[]{String.valueOf(bodyPartId), String.valueOf(PAGE_SIZE),
		                             String.valueOf(page * PAGE_SIZE)});
                }
                List<String> codeList = null;
                while (cursor.moveToNext()) {
                	String code = cursor.getString(0);
                	if (codeList == null) codeList = new ArrayList<>();
                	codeList.add(code);
                }
                cursor.close();
                // A page with no codes yields null rather than an empty list, so callers must
                // check for null.
                if (codeList == null || codeList.isEmpty()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    return null;
                }
                List<AgendaData> agendaDatas = new ArrayList<>();
                for (String code : codeList) {
                	// Codes whose agenda row is missing or soft-deleted are skipped, so a page can
                	// hold fewer than PAGE_SIZE agendas even when more exist.
                	Cursor tmpCursor = db.rawQuery("SELECT * FROM " + AgendaDataHelper.TABLE_AGENDA + " WHERE code=? AND isDelete=0 ORDER BY createTime DESC", new String[]{code});
                	if (tmpCursor.moveToNext()) {
                		AgendaData data = agendaFromCursor(tmpCursor);
                		if (data != null) {
                			// Uses the open db, so the actions are read inside the same
                			// transaction.
                			data.action = AgendaManager.getInstance().loadActions(data.code, db);
                			agendaDatas.add(data);
                		}
                	}
                	tmpCursor.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                return agendaDatas;
            }
        };
        return Task.call(callable, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * 加载一个训练计划
     * @param code
     * @return
     */
    public Task<AgendaData> loadAgenda(final String code) {
		final Callable<AgendaData> callable = new Callable<AgendaData>() {
			@Override
			public AgendaData call() throws Exception {
				final SQLiteDatabase db     = dbHelper.getReadableDatabase();
				db.beginTransaction();
				// Unlike the page query, this does not filter on isDelete, so a tombstone can be
				// returned. Its action list is empty, since deleteAgenda removed its actions. A
				// code with no row yields null.
				Cursor    cursor = db.rawQuery("SELECT * FROM " + AgendaDataHelper.TABLE_AGENDA + " WHERE code=?", new String[]{code});
				AgendaData agendaData = null;
				if (cursor.moveToNext()) {
					agendaData = agendaFromCursor(cursor);
					if (agendaData != null) {
						agendaData.action = loadActions(agendaData.code, db);
					}
				}
				cursor.close();
				db.setTransactionSuccessful();
				db.endTransaction();
				return agendaData;
			}
		};
		return Task.call(callable, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 加载训练动作
	 *
	 * @param parentId
	 * @param db
	 * @return
	 */
	public List<AgendaData.ActionBean> loadActions(String parentId, SQLiteDatabase db) {
		// sort is the list index saveActions wrote, so actions come back in the order they were
		// saved.
		final Cursor cursor = db.rawQuery("SELECT *  FROM " + AgendaDataHelper.TABLE_AGENDA_ACTION + " WHERE parentId=? ORDER BY sort ASC", new String[]{parentId});
		List<AgendaData.ActionBean> dataList = new ArrayList<>();
		while (cursor.moveToNext()) {
			AgendaData.ActionBean bean = actionFromCursor(cursor);
			if (bean != null) {
				dataList.add(bean);
			}
		}
		cursor.close();
		return dataList;
	}

	/**
	 * 保存动作
	 *
	 * @param db
	 * @param agendaData
	 */
	public void saveActions(SQLiteDatabase db, AgendaData agendaData) {
		// A null action list leaves the stored actions untouched, while an empty list deletes them
		// all.
		if (agendaData == null || agendaData.action == null) return;
        db.delete(AgendaDataHelper.TABLE_AGENDA_ACTION, "parentId=?", new String[]{agendaData.code});
        for (int i = 0; i < agendaData.action.size(); i++) {
			final AgendaData.ActionBean bean = agendaData.action.get(i);
			if (bean == null) continue;
			// sort is renumbered from the list position and null entries are skipped, so [a, null,
			// b] stores a with sort 0 and b with sort 2.
			bean.sort = i;
			ContentValues values = actionToContentValues(bean, agendaData.code);
			// Each action copies the agenda's createTime, which loadAgendaPage sorts by.
			values.put("createTime", agendaData.createTime);
			// The new row id is written back onto the bean; a failed insert returns -1, which
			// lands in id.
			bean.id = (int) db.insert(AgendaDataHelper.TABLE_AGENDA_ACTION, null, values);
		}
	}

	/**
	 * 获取未上传到服务器的数据
	 *
	 * @return
	 */
	public List<AgendaData> getUnsyncedAgendas() {
		// Stays null when nothing is pending, so callers get null rather than an empty list.
		List<AgendaData> agendaDatas = null;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		// At most 20 pending rows per call, in no set order; live edits and tombstones both
		// qualify.
		Cursor cursor = db.rawQuery("SELECT * FROM " + AgendaDataHelper.TABLE_AGENDA + " WHERE isUpdate=0 LIMIT 20", null);
		while (cursor.moveToNext()) {
			AgendaData agendaData = agendaFromCursor(cursor);
			if (agendaData == null) continue;
			// Tombstones skip loading actions, so their action field stays null.
			if (!agendaData.isDelete) {
				List<AgendaData.ActionBean> actionBeans = loadActions(agendaData.code, db);
				if (actionBeans != null && !actionBeans.isEmpty()) {
					for (int i = 0; i < actionBeans.size(); i++) {
						AgendaData.ActionBean actionBean = actionBeans.get(i);
						int id = actionBean.MotionId;
					}
				}
				agendaData.action = actionBeans;
			}
			if (agendaDatas == null) agendaDatas = new ArrayList<>();
			agendaDatas.add(agendaData);
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		return agendaDatas;
	}

	/**
	 * 标记已同步
	 *
	 * @param agendaDatas
	 */
	public void markSynced(List<AgendaData> agendaDatas) {
		// Expects the objects returned by getUnsyncedAgendas, since both the tombstone check and
		// the createTime match use their fields.
		if (agendaDatas == null || agendaDatas.isEmpty()) return;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		for (int i = 0; i < agendaDatas.size(); i++) {
			AgendaData agendaData = agendaDatas.get(i);
            if (agendaData.isDelete) {
                // A tombstone is deleted by code alone, ending its life once the server knows of
                // the delete.
                db.delete(AgendaDataHelper.TABLE_AGENDA, "code=?", new String[]{agendaData.code});
            } else {
                ContentValues values = new ContentValues();
                values.put("isUpdate", 1); //已提交
                // Matching createTime too means a row saved again while its upload ran has a newer
                // createTime. Its update matches nothing, so the row stays pending for the next
                // round.
                db.update(AgendaDataHelper.TABLE_AGENDA, values, "code=? AND createTime=?", new String[]{agendaData.code, String.valueOf(agendaData.createTime)});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 异步回填 MotionId 为 0 的动作
     */
    public void backfillMotionIds() {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Finds every action with no motion id and looks the motion up by body part,
                // detail id and name. Rows without a match stay 0 and are tried again on the next
                // call.
                Cursor cursor = db.rawQuery("SELECT * FROM " + AgendaDataHelper.TABLE_AGENDA_ACTION + " WHERE MotionId=0", null);
                boolean hasUpdateMotion = false;
                ContentValues values = new ContentValues();
                while (cursor.moveToNext()) {
                    AgendaData.ActionBean actionBean = actionFromCursor(cursor);
                    Motion            motion     = MotionManagerCenter.getInstance().findMotion(actionBean.BodyPartId, actionBean.BodyPartDetailsId, actionBean.name);
                    if (motion != null) {
                        values.clear();
                        values.put("MotionId", motion.Id);
                        int num = db.update(AgendaDataHelper.TABLE_AGENDA_ACTION, values, "id=?", new String[]{String.valueOf(actionBean.id)});
                        // Only an update that changed a row counts toward starting a sync.
                        if (!hasUpdateMotion && num > 0) hasUpdateMotion = true;
                    }
                }
                cursor.close();

                if (hasUpdateMotion) {
                    SyncCenter.startDownloadSync();    //有更新时触发同步
                }
                return null;
            }
        };
        Task.call(callable, Task.BACKGROUND_EXECUTOR);
    }

    public static ContentValues agendaToContentValues(AgendaData agendaData) {
        ContentValues values = new ContentValues();
        values.put("img", agendaData.img);
        values.put("smallImg", agendaData.smallImg);
        values.put("title", agendaData.title);
        values.put("isRecommend", agendaData.isRecommend ? 1 : 0);
        values.put("tjContent", agendaData.tjContent);
        values.put("isPro", agendaData.isPro ? 1 : 0);
        values.put("source", agendaData.source);
        values.put("createTime", agendaData.createTime);
	    // fixPartDesc fills partDesc from the actions when it is empty, so the object passed in is
	    // changed too; with no actions the column gets an empty string.
	    values.put("partDesc", agendaData.fixPartDesc());
	    // Booleans go in as 1 or 0 and come back through the == 1 checks in agendaFromCursor.
	    values.put("isUpdate", agendaData.isUpdate ?  1 : 0);
	    values.put("isDelete", agendaData.isDelete ?  1 : 0);
        values.put("code", agendaData.code);
        return values;
    }
	/**
	 * Reads by column name, so any query selecting these columns works; action and defaultTitle
	 * are left for the caller to fill.
	 */
	public static AgendaData agendaFromCursor(Cursor cursor) {
		AgendaData data = new AgendaData();
		data.code = cursor.getString(cursor.getColumnIndex("code"));
		data.img = cursor.getString(cursor.getColumnIndex("img"));
		data.smallImg = cursor.getString(cursor.getColumnIndex("smallImg"));
        data.isRecommend = cursor.getInt(cursor.getColumnIndex("isRecommend")) == 1;
		data.isPro = cursor.getInt(cursor.getColumnIndex("isPro")) == 1;
		data.tjContent = cursor.getString(cursor.getColumnIndex("tjContent"));
		data.source  = cursor.getString(cursor.getColumnIndex("source"));
		data.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
		data.title = cursor.getString(cursor.getColumnIndex("title"));
		data.partDesc  = cursor.getString(cursor.getColumnIndex("partDesc"));
		data.isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate")) == 1;
		data.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete")) == 1;
		return data;
	}


	/**
	 * Needs every action column in the cursor, as the SELECT * queries here give.
	 */
	public static AgendaData.ActionBean actionFromCursor(Cursor cursor) {
		AgendaData.ActionBean bean = new AgendaData.ActionBean();
		bean.id = cursor.getInt(cursor.getColumnIndex("id"));
		bean.parentId = cursor.getString(cursor.getColumnIndex("parentId"));
		bean.BodyPartId = cursor.getInt(cursor.getColumnIndex("BodyPartId"));
		bean.BodyPartDetailsId = cursor.getInt(cursor.getColumnIndex("BodyPartDetailsId"));
		bean.MotionId = cursor.getInt(cursor.getColumnIndex("MotionId"));
		bean.name = cursor.getString(cursor.getColumnIndex("name"));
		bean.img = cursor.getString(cursor.getColumnIndex("img"));
		bean.remark = cursor.getString(cursor.getColumnIndex("remark"));
		bean.sort = cursor.getInt(cursor.getColumnIndex("sort"));
		return bean;
	}

	/**
	 * id is left out so AUTOINCREMENT assigns it, and createTime is added by saveActions from the
	 * agenda.
	 */
	public static ContentValues actionToContentValues(AgendaData.ActionBean bean, String parentId) {
		ContentValues values = new ContentValues();
		values.put("parentId", parentId);
		values.put("BodyPartId", bean.BodyPartId);
		values.put("BodyPartDetailsId", bean.BodyPartDetailsId);
		values.put("MotionId", bean.MotionId);
		values.put("name", bean.name);
		values.put("img", bean.img);
		values.put("remark", bean.remark);
		values.put("sort", bean.sort);
		return values;
	}

	/**
	 * Returns a random version-4 UUID in its 36-character hyphenated form.
	 */
	public static String generateId() {
		UUID uuid  = UUID.randomUUID();
		return uuid.toString();
	}
}
