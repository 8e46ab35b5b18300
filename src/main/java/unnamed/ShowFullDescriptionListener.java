/*
 * Click listener that expands the description text by raising its line limit to 1000 and hides the
 * more button; nothing here collapses the text again.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;

public class ShowFullDescriptionListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ShowFullDescriptionListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailsActivity.getDescriptionText(activity).setMaxLines(1000);
        DetailsActivity.getMoreButton(activity).setVisibility(View.GONE); // remove the link when clicked
    }
}
