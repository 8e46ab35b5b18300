/*
 * Click listener that toggles the first user review text between a collapsed view of three lines
 * ending in an ellipsis and an expanded view of up to twenty lines with no ellipsis.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.soldenor.android.DetailsActivity;

public class FirstTextToggleListener implements View.OnClickListener {

    final DetailsActivity activity;

    public FirstTextToggleListener(DetailsActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // The current ellipsize mode serves as the toggle state, so any mode other than END,
        // including an unset null, leads to collapsing on this click.
        if (DetailsActivity.getUserReviewText(activity).getEllipsize() != TextUtils.TruncateAt.END) {
            DetailsActivity.getUserReviewText(activity).setEllipsize(TextUtils.TruncateAt.END);
            DetailsActivity.getUserReviewText(activity).setMaxLines(3);
        } else {
            DetailsActivity.getUserReviewText(activity).setEllipsize(null);
            DetailsActivity.getUserReviewText(activity).setMaxLines(20);
        }
    }
}
