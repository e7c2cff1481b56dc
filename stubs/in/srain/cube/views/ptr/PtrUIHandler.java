// Stand-in for ultra-ptr 1.0.11's PtrUIHandler with the footer's completion added (1.0.11 has the header only).
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 1.0.11's interface, binary compatible with its classes, plus a completion that says whose
 * refresh ended. A handler overrides one of the two completions: 1.0.11's header completion
 * arrives at the second as isHeader true; the footer's load completion (PtrClassicFrameLayout) is
 * sent to the footer as isHeader false.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    default void onUIRefreshComplete(PtrFrameLayout frame) {
        onUIRefreshComplete(frame, true);
    }

    default void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
    }

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
