/*
 * Sets how many grid spans each row takes, by reading the fragment's adapter: rows whose
 * filterType is "HEADER" take spanCount spans and all other rows take one.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final int spanCount;

    final AppsFinderFragment fragment;

    HeaderSpanSizeLookup(AppsFinderFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // Runs for each position during layout, so fragment.adapter must be set by then.
        return "HEADER".equals(fragment.adapter.getSearch(position).filterType) ? spanCount : 1;
    }
}
