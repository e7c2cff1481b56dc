/*
 * A list entity exposing the child entries it groups.
 */
package com.solnevik.ironnote.pages.trainrecord;

import java.util.List;

public interface GroupItem<T extends ChildItem> extends MultiItemEntity {
  List<T> getItems();
}
