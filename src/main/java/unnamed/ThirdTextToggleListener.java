package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.soldenor.android.DetailsActivity;

/**
 * Toggles the third user review between a 3-line ellipsized preview and up to 20 lines.
 */
public class ThirdTextToggleListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ThirdTextToggleListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any ellipsize other than END, null included, counts as expanded, so that state collapses
        // on click.
        if (DetailsActivity.getUserReviewText3(activity).getEllipsize() != TextUtils.TruncateAt.END) {
            DetailsActivity.getUserReviewText3(activity).setEllipsize(TextUtils.TruncateAt.END);
            DetailsActivity.getUserReviewText3(activity).setMaxLines(3);
        } else {
            DetailsActivity.getUserReviewText3(activity).setEllipsize(null);
            DetailsActivity.getUserReviewText3(activity).setMaxLines(20);
        }
    }
}
