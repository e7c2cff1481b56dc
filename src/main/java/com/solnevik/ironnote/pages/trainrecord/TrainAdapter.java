/*
 * Shows training records in a RecyclerView as month title rows, each followed by one card per
 * record. TrainListData owns the groups and maps adapter positions to entities. This adapter
 * forwards each change to it, then issues the matching notify call using the position it returns.
 * getItemViewType uses the entity's own type, and createHolder picks the title holder for
 * TYPE_TITLE and the card holder for anything else. Card holders open the detail screen on click
 * and send list analytics events as rows are bound.
 */
package com.solnevik.ironnote.pages.trainrecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.haibin.calendarview.Calendar;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainData.TrainingDetailsBean;
import com.solnevik.ironnote.pages.trainrecord.detail.TrainDetailActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.CalendarUtil;
import com.solnevik.ironnote.utils.SafeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter {
  /**
   * Equals the value MainDateGroup.getItemType returns, so groups get title holders.
   */
  public static final int TYPE_TITLE = 0;
  public static final int TYPE_CARD = 1;

  RecyclerView.AdapterDataObserver dataObserver;

  private TrainListData listData = new TrainListData();

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * The cast holds because createHolder only creates BaseHolder<MultiItemEntity> subclasses.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((BaseHolder<MultiItemEntity>) holder, position);
  }

  public TrainListData getListData() {
    return listData;
  }

  /**
   * Uses a full refresh because regrouping can shift every row.
   */
  public void replaceData(List<TrainData> dataList, boolean keepExists) {
    listData.replaceData(dataList, keepExists);
    notifyDataSetChanged();
  }

  /**
   * Adds the record to its month group and does not replace an existing one. With notify true, the
   * group is sorted first, and the record's sorted position is announced as inserted.
   */
  public void updateItem(TrainData data, boolean notify) {
    int position = listData.addItem(data, notify);
    if (notify) {
      notifyItemInserted(position);
    }
  }

  public int findPosition(Calendar calendar) {
    return listData.findPosition(calendar);
  }

  /**
   * Returns the group itself for a title row and the record's parent for a card row, or null past
   * the end. The cast relies on card entities being TrainData whose parent is a MainDateGroup.
   */
  public MainDateGroup getGroup(int position) {
    MultiItemEntity groupItem = listData.getItemAt(position);
    if (groupItem != null) {
      if (groupItem instanceof MainDateGroup) {
        return (MainDateGroup) groupItem;
      } else {
        return (MainDateGroup) ((TrainData) groupItem).getParent();
      }
    }
    return null;
  }


  /**
   * Copies the given record's fields onto the held record with the same LocalId and redraws that
   * row. No row is removed here, and a record with an unknown LocalId changes nothing.
   */
  public void removeItem(TrainData item) {
    if (item == null) {
      return;
    }
    int position = listData.updateItem(item);
    if (position >= 0) {
      notifyItemChanged(position);
    }
  }

  /**
   * Only the most recently registered observer is kept in dataObserver.
   */
  @Override public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.registerAdapterDataObserver(observer);
    dataObserver = observer;
  }

  /**
   * Sets the Id of the record with this LocalId without any notify call, so no row is redrawn.
   */
  public void updateId(int localId, int id) {
    listData.updateId(localId, id);
  }

  /**
   * Uses a whole-list refresh because removing a record shifts later rows. It may also empty a
   * group, which then loses its title row.
   */
  public void deleteItem(TrainData data) {
    if (listData.removeItem(data)) {
      notifyDataSetChanged();
    }
  }

  /**
   * For positions with no entity, super returns 0, which createHolder treats as a title row.
   */
  @Override public int getItemViewType(int position) {
    MultiItemEntity entity = listData.getItemAt(position);
    return entity != null ? entity.getItemType() : super.getItemViewType(position);
  }

  public BaseHolder<MultiItemEntity> createHolder(ViewGroup parent,
      int viewType) {
    if (viewType == TYPE_TITLE) {
      return new TrainDateTitleHolder(parent);
    } else {
      return new TrainCardHolder(parent);
    }
  }

  @Override public int getItemCount() {
    return listData.getItemCount();
  }

  public void bindHolder(BaseHolder<MultiItemEntity> holder,
      int position) {
    holder.bindData(listData.getItemAt(position));
    // Analytics fire only for card rows at positions 4, 9, ... 49, where position + 1 is a
    // multiple of 5; position 9 sends suffix "10". Positions include title rows. A suffix is
    // checked with isReported and recorded with addReportedEvent before sending, so a recorded
    // suffix is not sent again.
    if (holder instanceof TrainCardHolder && position < 50) {
      if ((1 + position) % 5 == 0) {
        String slideSuffix = String.valueOf((1 + position));
        if (!Analytics.isReported("Train.list.SLIDE" + slideSuffix)) {
          Analytics.addReportedEvent("Train.list.SLIDE" + slideSuffix);
          Analytics.sendEvent("Train.list.SLIDE", slideSuffix);
        }
      }
    }
  }

  static class TrainCardHolder extends BaseHolder<MultiItemEntity> {
    TextView mDetailDate;
    TextView mTotalTime;
    TextView mTotalCount;
    ImageView mCardBodyView;
    LinearLayout mPartIndicators;

    TextView mTitle;
    View mDiver1;
    TextView mAction1;
    TextView mAction2;
    View mDiver2;
    TextView mAction3;
    TextView mAction4;

    /**
     * Set on each TrainData bind so the click handler knows which record the card shows.
     */
    TrainData boundData = null;
    private int indicatorSize;
    private int indicatorMargin;

    public TrainCardHolder(ViewGroup parent) {
      super(parent, R.layout.item_expandable_lv1);
      ButterKnife.bind(this, itemView);

      // Converts the 17dp indicator size and the 2dp bottom margin to pixels for the current
      // screen density.
      indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          17, AppContext.getContext().getResources().getDisplayMetrics());
      indicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          2, AppContext.getContext().getResources().getDisplayMetrics());
    }

    @Override public void bindData(MultiItemEntity data) {
      if (data instanceof TrainData) {
        TrainData td = (TrainData) data;
        boundData = td;
        List<TrainingDetailsBean> actions = td.TrainingDetails;
        // Holders are recycled, so a record without actions must clear every view left by an
        // earlier binding.
        if (actions == null || actions.isEmpty()) {
          mTitle.setText(null);
          mDetailDate.setText(null);
          mTotalTime.setText(null);
          mTotalCount.setText(null);
          mPartIndicators.removeAllViews();
          mDiver2.setVisibility(View.GONE);
          bindAction(null, mAction1);
          bindAction(null, mAction2);
          bindAction(null, mAction3);
          bindAction(null, mAction4);
          mCardBodyView.setImageDrawable(null);
          return;
        }
        mTitle.setText(td.getTitle());

        long finishTime = td.FinishTime;
        GregorianCalendar calendar = new GregorianCalendar();
        // FinishTime is in seconds, while Calendar takes milliseconds.
        calendar.setTimeInMillis(finishTime * 1000);

        // Calendar.MONTH is 0-based, hence the + 1.
        int month = calendar.get(GregorianCalendar.MONTH) + 1;
        int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();

        // Puts a relative-day word before the date when CalendarUtil.daysBetween reports -1 or -2
        // from now.
        int daySpace = CalendarUtil.daysBetween(GregorianCalendar.getInstance(), calendar);
        if (daySpace == -1) {
          sb.append("昨天").append(" ");
        } else if (daySpace == -2) {
          sb.append("前天").append(" ");
        }

        sb.append(month).append("月").append(day).append("日").
            append(" ").append(CalendarUtil.getWeekdayName(calendar));
        mDetailDate.setText(sb.toString());
        mTotalTime.setText(td.getTotalTimeForMinute() + "分钟");
        mTotalCount.setText(actions.size() + "个动作");

        // Indicator views are reused by index and only created when missing. Surplus views from a
        // longer earlier binding are removed after the loop: 4 old views and 2 parts keep views 0
        // and 1 and remove two.
        ArrayList<Integer> parts = td.getNoDuplicateBodyPartId();
        for (int i = 0; i < parts.size(); i++) {//该条动作数据 部位个数 小图标
          int part = parts.get(i);
          addPartIndicator(part, i);
        }
        if (mPartIndicators.getChildCount() > parts.size()) {
          mPartIndicators.removeViews(parts.size(),
              mPartIndicators.getChildCount() - parts.size());
        }

        // Shown only when a third action exists, that is, when mAction3 will be visible.
        mDiver2.setVisibility(actions.size() > 2 ? View.VISIBLE : View.GONE);//分割线
        // At most four actions are shown. A null from SafeUtil.getOrNull hides that slot through
        // bindAction.
        TrainingDetailsBean a1 = (TrainingDetailsBean) SafeUtil.getOrNull(actions, 0);
        bindAction(a1, mAction1);
        TrainingDetailsBean a2 = (TrainingDetailsBean) SafeUtil.getOrNull(actions, 1);
        bindAction(a2, mAction2);
        TrainingDetailsBean a3 = (TrainingDetailsBean) SafeUtil.getOrNull(actions, 2);
        bindAction(a3, mAction3);
        TrainingDetailsBean a4 = (TrainingDetailsBean) SafeUtil.getOrNull(actions, 3);
        bindAction(a4, mAction4);

        // The large body image follows the first action's body part.
        if (a1 != null) {
          mCardBodyView.setImageResource(MotionManagerCenter.getBodyPartIcon(a1.BodyPartId));
        }
      }
    }

    private void bindAction(TrainingDetailsBean bean, TextView v) {
      if (bean == null) {
        v.setVisibility(View.GONE);
      } else {
        v.setVisibility(View.VISIBLE);
        v.setText(bean.MotionName);
      }
    }

    /**
     * Reuses the child at index when present. Otherwise it adds a new square ImageView at that
     * index with the bottom margin.
     */
    private void addPartIndicator(int partType, int index) {
      ImageView iv = (ImageView) mPartIndicators.getChildAt(index);
      if (iv == null) {
        iv = createIndicatorView();
        ViewGroup.MarginLayoutParams lp =
            new ViewGroup.MarginLayoutParams(indicatorSize, indicatorSize);
        lp.bottomMargin = indicatorMargin;
        mPartIndicators.addView(iv, index, lp);
      }
      iv.setImageResource(MonthCount.getIconResByType(partType));
    }

    private ImageView createIndicatorView() {
      ImageView iv = new ImageView(context);
      return iv;
    }

    /**
     * The click event is sent before the null check, so clicks on an unbound card are still
     * counted.
     */
    public void onViewClicked(View view) {
      Analytics.sendEvent("Train.list.CK", null);
      if (boundData == null) {
        return;
      }
      // The detail screen reads the record from the "data" extra.
      Intent intent = new Intent(context, TrainDetailActivity.class);
      // 直接序列化TrainData传递到明细页
      intent.putExtra("data", boundData);
      context.startActivity(intent);
    }
  }

  static class TrainDateTitleHolder extends BaseHolder<MultiItemEntity> {
    TextView date;

    public TrainDateTitleHolder(ViewGroup parent) {
      super(parent, R.layout.item_expandable_lv0);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Hides the title when the label equals the current month, formatted with the same yyyy年M月
     * pattern used for group labels. The current month's records then appear without a header.
     */
    @Override public void bindData(MultiItemEntity data) {
      if (data instanceof MainDateGroup) {
        String dateText = ((MainDateGroup) data).label;
        String curr = new SimpleDateFormat("yyyy年M月").format(new Date(System.currentTimeMillis()));
        if (curr.equalsIgnoreCase(dateText)) { // 隐藏当月标题
          setItemHidden(true);
        } else {
          setItemHidden(false);
          date.setText(dateText);
        }
      }
    }
  }
}
