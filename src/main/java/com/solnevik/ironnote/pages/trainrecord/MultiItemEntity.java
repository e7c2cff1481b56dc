/*
 * Lets each list entity report its view type to the adapter.
 */
package com.solnevik.ironnote.pages.trainrecord;

public interface MultiItemEntity {
  int getItemType();
}
