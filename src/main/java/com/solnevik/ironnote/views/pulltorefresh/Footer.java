/*
 * Declares an empty public class with no fields or methods.
 */
package com.solnevik.ironnote.views.pulltorefresh;

public class Footer {

}
