/*
 * Tells the blender grid how many columns each row spans. Header, autocorrect and
 * search-suggestion rows take the full span count; every other row takes one column. With a span
 * count of 3, a HEADER row spans 3 and an app row spans 1.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

import com.soldenor.android.BlenderActivity;

public class BlenderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BlenderActivity activity;
    final GridLayoutManager gridLayoutManager;

    public BlenderSpanSizeLookup(BlenderActivity activity, GridLayoutManager gridLayoutManager) {
        super();
        this.activity = activity;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int i) {
        if ("HEADER".equals(activity.adapter.getAppAt(i).appType)) {
            return gridLayoutManager.getSpanCount();
        }
        if ("AUTO_CORRECT".equals(activity.adapter.getAppAt(i).appType)) {
            return gridLayoutManager.getSpanCount();
        }
        if ("SEARCH_SUGGESTION".equals(activity.adapter.getAppAt(i).appType)) {
            return gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
