/*
 * Click listener that opens an info popup through DialogUtils with the review popup's title and
 * content strings, both read from the activity's resources on each click.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.R;

public class ReviewPopupListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ReviewPopupListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showInfoPopup(activity, activity.getResources().getString(R.string.detail_fetch_review_popup_title), activity.getResources().getString(R.string.detail_fetch_review_popup_content));
    }
}
