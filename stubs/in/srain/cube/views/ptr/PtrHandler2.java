// Stand-in for ultra-ptr's footer handler (in.srain.cube:ultra-ptr 1.0.11 has the header only): pull up to load more.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * A PtrHandler that also answers for the footer: whether the content can be pulled up, and the
 * load that a released footer starts.
 */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
