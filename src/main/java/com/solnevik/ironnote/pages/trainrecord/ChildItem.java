/*
 * A list entity that can report the group holding it.
 */
package com.solnevik.ironnote.pages.trainrecord;

public interface ChildItem extends MultiItemEntity {
  AbstractGroupItem getParent();
}
