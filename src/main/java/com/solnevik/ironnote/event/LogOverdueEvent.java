/*
 * An event with no fields; only its type carries meaning to subscribers.
 */
package com.solnevik.ironnote.event;

public class LogOverdueEvent {

}
