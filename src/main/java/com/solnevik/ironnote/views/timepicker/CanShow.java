/*
 * Declares four methods: isShowing2, show, hide and setDuration taking an int.
 */
package com.solnevik.ironnote.views.timepicker;

public interface CanShow {

    public boolean isShowing2();

    public void show();

    public void hide();

    public void setDuration(int duration);

}
