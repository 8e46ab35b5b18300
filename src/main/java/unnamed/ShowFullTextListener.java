/*
 * Click listener that sets the description's max lines to 1000 and hides the more button, which
 * makes the expansion one-way within this listener.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;

public class ShowFullTextListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ShowFullTextListener(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        DetailsActivity.getDescriptionText(activity).setMaxLines(1000);
        DetailsActivity.getMoreButton(activity).setVisibility(View.GONE); // remove the link when clicked
    }
}
