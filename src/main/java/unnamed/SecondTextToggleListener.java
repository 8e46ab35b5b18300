package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.soldenor.android.DetailsActivity;

/**
 * Toggles the second user review between a 3-line ellipsized preview and up to 20 lines.
 */
public class SecondTextToggleListener implements View.OnClickListener {

    final DetailsActivity activity;

    public SecondTextToggleListener(DetailsActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // Any ellipsize other than END, null included, counts as expanded, so that state collapses
        // on click.
        if (DetailsActivity.getUserReviewText2(activity).getEllipsize() != TextUtils.TruncateAt.END) {
            DetailsActivity.getUserReviewText2(activity).setEllipsize(TextUtils.TruncateAt.END);
            DetailsActivity.getUserReviewText2(activity).setMaxLines(3);
        } else {
            DetailsActivity.getUserReviewText2(activity).setEllipsize(null);
            DetailsActivity.getUserReviewText2(activity).setMaxLines(20);
        }
    }
}
