/*
 * An event with no fields; subscribers react to its type alone.
 */
package com.solnevik.ironnote.event;

public class FinishAppEvent {
}
