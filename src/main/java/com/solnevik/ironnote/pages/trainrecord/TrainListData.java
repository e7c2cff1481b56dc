/*
 * Turns a flat set of TrainData records into month groups held as a doubly linked chain, from
 * firstGroup (newest) to lastGroup (oldest). It also translates between adapter positions and
 * records. FinishTime is in seconds and is multiplied by 1000 to get milliseconds before grouping.
 * Positions are never stored; they are recomputed from each group's row count, so every change
 * shows up at once.
 */
package com.solnevik.ironnote.pages.trainrecord;

import com.solnevik.ironnote.data.trainData.TrainData;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 数据换列表的转换类
 */
public class TrainListData {
  MainDateGroup firstGroup;
  MainDateGroup lastGroup;
  /**
   * A scratch calendar reused by findPosition to read each record's day of month.
   */
  Calendar calendar;

  public TrainListData() {
    calendar = GregorianCalendar.getInstance();
  }

  /**
   * When keepExists is true, every group is emptied but stays linked. Groups that receive no new
   * records then contribute zero rows instead of disappearing.
   */
  public void replaceData(List<TrainData> datas, boolean keepExists) {
    if (keepExists) {
      MainDateGroup group = firstGroup;
      while (group != null) {
        group.getItems().clear();
        group = group.next;
      }
    }

    if (datas == null) {
      return;
    }

    if (!datas.isEmpty()) {
      for (int i = 0; i < datas.size(); i++) {
        TrainData data = datas.get(i);
        if (data != null) {
          addItem(data, false);
        }
      }
    }

  }

  /**
   * With reposition true, the group is sorted before the position is computed, so the result is
   * the record's sorted row. replaceData passes false and skips the sort.
   */
  public int addItem(TrainData data, boolean reposition) {
    long timestamp = data.FinishTime * 1000;
    MainDateGroup group = findOrCreateGroup(timestamp);
    group.add(data);
    if (reposition) {
      group.sortItems();
    }
    return group.getPositionOf(data);
  }

  /**
   * Skips empty groups and stops at the first record whose LocalId equals uid.
   */
  public void updateId(int uid, int id) {
    MainDateGroup group;
    group = firstGroup;
    while (group != null) {
      if (group.getRowCount() == 0) {
        group = group.next;
        continue;
      }

      List<TrainData> items = group.getItems();
      boolean found = false;
      for (TrainData item : items) {
        if (item.LocalId == uid) {
          item.Id = id;
          found = true;
          break;
        }
      }

      if (found) {
        break;
      }

      group = group.next;
    }
  }

  /**
   * Copies the incoming fields onto the held record with the same LocalId, keeping the held
   * instance in place. Returns that record's flat position, or -1 when none matches.
   */
  public int updateItem(TrainData data) {
    MainDateGroup group;
    group = firstGroup;
    while (group != null) {
      TrainData target = group.findById(data);
      if (target != null) {
        target.FinishTime = data.FinishTime;
        target.Id = data.Id;
        target.BodyPartId = data.BodyPartId;
        target.UserId = data.UserId;
        target.TotalTime = data.TotalTime;
        target.Feel = data.Feel;
        target.TrainingDetails = data.TrainingDetails;
        target.isUpdate = data.isUpdate;
        target.IsSavePlan = data.IsSavePlan;
        target.TrainName = data.TrainName;
        target.isDelete = data.isDelete;
        return group.getPositionOf(target);
      }
      group = group.next;
    }
    return -1;
  }

  /**
   * Groups are found by month label, so all records of a month share one group. That group's
   * timestamp is the timestamp of the record that created it.
   */
  private MainDateGroup findOrCreateGroup(long timestamp) {
    String label = TrainData.getFinishDateString("yyyy年M月", timestamp);
    MainDateGroup group = firstGroup;
    while (group != null) {
      if (group.label.equalsIgnoreCase(label)) {
        break;
      }
      group = group.next;
    }
    if (group == null) {
      group = new MainDateGroup(label, timestamp);
    } else {
      return group;
    }

    if (firstGroup == null) {
      lastGroup = firstGroup = group;
      return firstGroup;
    }
    // A group newer than the head becomes the new head.
    if (firstGroup.timestamp < group.timestamp) {
      firstGroup.previous = group;
      group.next = firstGroup;
      firstGroup = group;
      return group;
    }
    // groups are kept in descending time order; find the slot for the new group
    MainDateGroup current = firstGroup;
    MainDateGroup nextGroup;
    while (true) {
      nextGroup = current.next;
      if (nextGroup == null) {
        current.next = group;
        group.previous = current;
        lastGroup = group;
        return group;
      }

      // With groups at 300 and 100, a new group at 200 stops here with current at 300 and is
      // linked between the two.
      if (current.timestamp > group.timestamp && nextGroup.timestamp < group.timestamp) {
        break;
      }
      current = nextGroup;
    }
    current.next = group;
    nextGroup.previous = group;
    group.previous = current;
    group.next = nextGroup;
    return group;
  }

  /**
   * Tries each group in order and stops at the first that removes a record with the same LocalId.
   */
  public boolean removeItem(TrainData trainData) {
    if (this.firstGroup == null) {
      return false;
    }
    MainDateGroup currentGroup = firstGroup;
    do {
      if (currentGroup.remove(trainData)) {
        return true;
      }
      currentGroup = currentGroup.next;
    } while (currentGroup != null);
    return false;
  }

  public int findPosition(com.haibin.calendarview.Calendar calendar) {
    // The label must match the yyyy年M月 group labels. %d prints the year and month without padding,
    // just as M does.
    String label = String.format("%d年%d月", calendar.getYear(), calendar.getMonth());

    MainDateGroup group = firstGroup;
    while (group != null) {
      if (group.label.equalsIgnoreCase(label)) {
        break;
      }
      group = group.next;
    }

    if (group == null || group.getRowCount() == 0) {
      return -1;
    }

    List<TrainData> items = group.getItems();
    // Returns the position of the first record in list order whose finish day equals the requested
    // day.
    for (int i = 0; i < items.size(); i++) {
      TrainData data = items.get(i);
      this.calendar.setTimeInMillis(data.FinishTime * 1000);
      if (this.calendar.get(Calendar.DAY_OF_MONTH) == calendar.getDay()) {
        return group.getPositionOf(data);
      }
    }

    return -1;
  }

  public int getItemCount() {
    // The last group's start plus its rows equals the total, because its start already sums all
    // earlier groups.
    if (lastGroup == null) {
      return 0;
    }
    return lastGroup.getStartPosition() + lastGroup.getRowCount();
  }

  public MultiItemEntity getItemAt(int position) {
    MainDateGroup group = firstGroup;
    while (group != null) {
      // Empty groups must be skipped. Their start equals the next group's start, so otherwise they
      // would claim that group's title row.
      if (group.getRowCount() == 0) {
        group = group.next;
        continue;
      }
      if (position == group.getStartPosition()) {
        return group;
      }

      int offset = position - group.getStartPosition();
      // Offset 0 is the title row, so the record index is offset - 1. Position 6 in a group
      // starting at 4 gives record 1.
      if (position > group.getStartPosition() && offset < group.getRowCount()) {
        return group.getItem(offset - 1);
      }
      group = group.next;
    }
    return null;
  }
}
