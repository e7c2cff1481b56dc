// Stand-in for ultra-ptr's default footer handler (in.srain.cube:ultra-ptr 1.0.11 has the header only).
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * The footer counterpart of PtrDefaultHandler: the content can be pulled up once it cannot scroll
 * further down.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}
