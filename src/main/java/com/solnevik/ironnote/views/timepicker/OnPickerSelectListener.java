package com.solnevik.ironnote.views.timepicker;

/**
 * Callbacks of a picker dialog for values of type T.
 */
public interface OnPickerSelectListener<T> {

    /** Confirm was pressed with value; true closes the dialog. */
    boolean onSelected(T value);

    /** The wheels moved to value. */
    void onChanged(T value);

    /** Cancel was pressed; true closes the dialog. */
    boolean isAutoDismiss();
}
