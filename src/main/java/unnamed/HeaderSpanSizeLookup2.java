/*
 * Gives rows whose search has filterType "HEADER" the span count passed in and every other row one
 * span; the adapter is read on each call, so it must be set before layout.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets header rows span the given number of columns
 */
class HeaderSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {

    final AppsFinderFragment2 fragment;
    final int spanCount;

    HeaderSpanSizeLookup2(AppsFinderFragment2 fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        String s1 = fragment.adapter.getSearch(position).filterType;
        return "HEADER".equals(s1) ? spanCount : 1;
    }

}
