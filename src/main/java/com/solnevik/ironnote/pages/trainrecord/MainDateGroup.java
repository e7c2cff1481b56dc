/*
 * Represents one calendar-month group of training records, linked to its neighbours in the chain
 * that TrainListData keeps. Its flat list position comes from walking the previous links. A group
 * with children takes one title row plus one row per child; an empty group takes no rows. add and
 * insert mark the group modified, and add also makes this group the record's parent.
 */
package com.solnevik.ironnote.pages.trainrecord;

import com.solnevik.ironnote.data.trainData.TrainData;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class MainDateGroup extends AbstractGroupItem<TrainData> {
  public String label;
  public long timestamp;
  public MainDateGroup next;
  public MainDateGroup previous;

  private Calendar calendar;

  public boolean modified = false;

  public MainDateGroup(String label, long timestamp) {
    this.label = label;
    this.timestamp = timestamp;
  }

  /**
   * Returns a 1-based month because Calendar.MONTH counts from 0. The calendar is created once and
   * reused.
   */
  public int getMonth() {
    if (calendar == null) {
      calendar = GregorianCalendar.getInstance();
    }
    calendar.setTimeInMillis(timestamp);
    return calendar.get(Calendar.MONTH) + 1;
  }

  @Override public void setItems(List<TrainData> items) {
    super.setItems(items);
  }

  public void insert(int i, TrainData item) {
    super.insert(i, item);
    modified = true;
  }

  public void add(TrainData item) {
    super.add(item);
    item.setParent(this);
    modified = true;
  }

  /**
   * 0 equals TrainAdapter.TYPE_TITLE, so the adapter draws this group as a title row.
   */
  @Override public int getItemType() {
    return 0;
  }

  /**
   * Sums the row counts of all earlier groups recursively. With earlier groups holding 3 and 0
   * records, the second starts at 0 + (3 + 1) = 4 and this one at 4 + 0 = 4.
   */
  public int getStartPosition() {
    if (previous == null) {
      return 0;
    } else {
      return previous.getStartPosition() + previous.getRowCount();
    }
  }

  /**
   * Adds 1 to skip the title row. The second record of a group starting at 4 sits at 1 + 4 + 1 =
   * 6.
   */
  public int getPositionOf(TrainData child) {
    int offset = getItems().indexOf(child);
    return 1 + getStartPosition() + offset;
  }

  public boolean hasChildren() {
    return getItems().size() > 0;
  }

  public int getRowCount() {
    return hasChildren() ? getItems().size() + 1 : 0;
  }

  /**
   * Matches by LocalId rather than equals, so passing a separate copy removes the held record.
   * Only the first match is removed.
   */
  @Override public boolean remove(TrainData item) {
    if (getItems() != null && !getItems().isEmpty()) {
      for (int i = 0; i < getItems().size(); i++) {
        TrainData target = getItem(i);
        if (target != null && target.LocalId == item.LocalId) {
          removeAt(i);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Also matches by LocalId and returns the held instance, so callers can update it in place.
   */
  public TrainData findById(TrainData trainData) {
    if (trainData == null) {
      return null;
    }

    for (TrainData data : getItems()) {
      if (data.LocalId == trainData.LocalId) {
        return data;
      }
    }
    return null;
  }

  /**
   * 按完成时间倒序排列
   */
  public void sortItems() {
    Collections.sort(getItems(), new Comparator() {
      @Override public int compare(Object lhs, Object rhs) {
        return compareByFinishTime((TrainData) lhs, (TrainData) rhs);
      }

      public int compareByFinishTime(TrainData lhs, TrainData rhs) {
        // A null entry compares as equal to anything.
        if (lhs == null || rhs == null) {
          return 0;
        }
        return rhs.FinishTime > lhs.FinishTime ? 1 : (rhs.FinishTime < lhs.FinishTime ? -1 : 0);
      }
    });
  }
}
