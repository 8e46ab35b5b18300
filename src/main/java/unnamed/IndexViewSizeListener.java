/*
 * Copies the strip's current width and height into the fragment on each global layout pass; it
 * stays registered, so later resizes also update them.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class IndexViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IndexScrollerFragment fragment;
    final TextView view;

    IndexViewSizeListener(IndexScrollerFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        fragment.viewWidth = view.getWidth();
        fragment.viewHeight = view.getHeight();
    }
}
