/*
 * Holds one training agenda with its ordered list of actions, as stored by AgendaManager in the
 * agenda tables. When the stored text is empty, two helpers build text from the actions' body
 * parts. fixPartDesc writes a description of up to three distinct parts into partDesc, and
 * resetDefaultTitle builds defaultTitle from the first two. getTitle prefers the explicit title
 * and builds the default only when none is cached. If the action list changes, resetDefaultTitle
 * has to be called again to refresh it.
 */
package com.solnevik.ironnote.data.agenda;

import android.text.TextUtils;

import com.solnevik.ironnote.core.IFastJSON;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 训练计划
 */
public class AgendaData implements IFastJSON {
    public String id;
    public String code;
    public String img;
    public String smallImg;
    public String title;
    public String tjContent; //推荐描述
    public boolean isRecommend; //是否是推荐
    public boolean isPro; //是否pro

    /**
     * Starts true; AgendaManager's single saves set it to false, and markSynced later stores 1 for
     * the row.
     */
    public boolean           isUpdate = true; // 是否已同步到服务器


    /**
     * A soft-delete flag: the row stays as a tombstone until markSynced deletes it.
     */
    public boolean           isDelete;// 标记删除，用来和服务端匹配
	/**
	 * Seconds since the epoch, as AgendaManager writes it; getTimeString scales it to
	 * milliseconds.
	 */
	public long              createTime; // 创建时间

    /**
     * Not part of agendaToContentValues, so it is false again on every object read from the
     * database.
     */
    public boolean           isSavedToMyAgenda = false; // 运行时有用

    public List<ActionBean>  action; //动作
    public String            partDesc; //部位描述

    public String source;//来源

	/**
	 * Cache for the generated title, not stored in the database; filled by resetDefaultTitle.
	 */
	public           String            defaultTitle;

	/**
	 * 时间格式如yyyy-MM-HH
	 * @param format
	 */
	public String getTimeString(String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// createTime is in seconds, so it is multiplied by 1000; createTime 86400 formats as
		// 1970-01-02 in UTC, shifted to the default time zone.
		return sdf.format(new Date(createTime * 1000L));
	}

	/**
	 * 返回Agenda标题，标题可能空，需要自动生成
	 */
	public String getTitle() {
		if (!TextUtils.isEmpty(title)) {
			return title;
		} else if (TextUtils.isEmpty(defaultTitle)) {
			// Builds the default only when none is cached, so a title made from an older action
			// list is returned unchanged.
			resetDefaultTitle();
		}
		return defaultTitle;
	}

	/**
	 * 修复训练描述，没有训练描述时，从action中得出涉及的部位（最多3个）
	 * @return
	 */
	public String fixPartDesc() {
		if (TextUtils.isEmpty(partDesc)) {
			ArrayList<Integer> bodyPartIds = new ArrayList<>(2);
			for (int i = 0; action != null && i < action.size(); i++) {
				ActionBean actionBean = action.get(i);
				// Body-part ids are kept once each, in first-seen order.
				if (!bodyPartIds.contains(actionBean.BodyPartId)) {
					bodyPartIds.add(actionBean.BodyPartId);
				}
				// Stops scanning after three distinct parts.
				if (bodyPartIds.size() == 3) break;
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bodyPartIds.size(); i++) {
				String bodyPartName = MotionManagerCenter.getBodyPartName(bodyPartIds.get(i));
				builder.append(bodyPartName);
				// Every part name gets the 部 suffix except 有氧; names A, B and 有氧 give A部、B部、有氧.
				if (!"有氧".equals(bodyPartName)) {
					builder.append("部");
				}
				builder.append("、");
			}
			// Drops the trailing 、; with no actions partDesc becomes empty, so it is rebuilt on
			// the next call.
			partDesc = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""; // 去掉末尾的分隔符
		}

		return partDesc;
	}

	/**
	 * 重置默认标题
	 */
	public void resetDefaultTitle() {
		defaultTitle = null;
		ArrayList<Integer> bodyPartIds = new ArrayList<>(2);
		for (int i = 0; action != null && i < action.size(); i++) {
			ActionBean actionBody = action.get(i);
			if (!bodyPartIds.contains(actionBody.BodyPartId)) {
				bodyPartIds.add(actionBody.BodyPartId);
			}
			if (bodyPartIds.size() == 3) break;
		}

		StringBuilder builder = new StringBuilder();
		// The title names at most two parts, and a third part only adds 等多部位. Parts A, B and C
		// give A部、B部等多部位训练计划, one part A gives A部训练计划, and no actions give 训练计划.
		for (int i = 0; i < Math.min(bodyPartIds.size(), 2); i++) {
			String bodyPartName = MotionManagerCenter.getBodyPartName(bodyPartIds.get(i));

			builder.append(bodyPartName);
			if (!"有氧".equals(bodyPartName)) {
				builder.append("部");
			}
			builder.append("、");
		}
		if (builder.length() > 0) {
			builder = builder.delete(builder.length() - 1, builder.length());
		}
		if (bodyPartIds.size() > 2) {
			builder.append("等多部位");
		}

		builder.append("训练计划");

		defaultTitle = builder.toString();
	}

	/**
	 * One action row of an agenda; saveActions sets sort to its list index and id to the inserted
	 * row id.
	 */
	public static class ActionBean implements IFastJSON {
		public int    id; //数据库id
		public String parentId; //AgendaData的code
		public int    BodyPartId; //部位
		public int    BodyPartDetailsId;
		public int    MotionId;
		public String name;
		public String img;
		public String remark;
		public int sort;
	}
}
