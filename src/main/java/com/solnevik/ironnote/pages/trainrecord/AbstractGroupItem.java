/*
 * Holds a group's child list, created on first add or getItems call, with lookup, insertion and
 * removal that also work when no list exists yet. Subclasses such as MainDateGroup build on these
 * list operations.
 */
package com.solnevik.ironnote.pages.trainrecord;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGroupItem<T extends ChildItem> implements GroupItem<T> {
  List<T> items;

  public void setItems(List<T> items) {
    this.items = items;
  }

  public boolean hasItems() {
    return items != null && items.size() > 0;
  }

  /**
   * Returns null for any position at or past the end, including when the list is empty or missing.
   */
  public T getItem(int position) {
    if (hasItems() && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  public int indexOf(T item) {
    return items != null ? items.indexOf(item) : -1;
  }

  public boolean contains(T item) {
    return items != null && items.contains(item);
  }

  public boolean remove(T item) {
    return items != null && items.remove(item);
  }

  public boolean removeAt(int i) {
    if (items != null && i >= 0 && i < items.size()) {
      items.remove(i);
      return true;
    }
    return false;
  }

  public void add(T item) {
    if (items == null) {
      items = new ArrayList<>();
    }
    items.add(item);
  }

  /**
   * Out-of-range or missing cases fall back to add. With three items, insert(3, x) and insert(-1,
   * x) both append.
   */
  public void insert(int i, T item) {
    if (items == null || i < 0 || i >= items.size()) {
      add(item);
    } else {
      items.add(i, item);
    }
  }

  /**
   * Never returns null; the list it creates is stored, so later calls see the same instance.
   */
  @Override public List<T> getItems() {
    if (items == null) {
      items = new ArrayList<>();
    }
    return items;
  }
}
