/*
 * Click listener that toggles the internal description between trimmed and full text, using the
 * view's tag as the state, where FALSE means currently expanded. Collapsing restores pendingText
 * from DescriptionLayoutListener, if set, with a five-line limit. Expanding restores the app's
 * full internal description with up to 200 lines.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;

public class ToggleDescriptionListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ToggleDescriptionListener(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The comparison is by identity with Boolean.FALSE, so an unset null tag counts as
        // collapsed and the first click expands.
        if (DetailsActivity.getInternalDescriptionText(activity).getTag() == Boolean.FALSE) {

            if (activity.pendingText != null) {
                DetailsActivity.getInternalDescriptionText(activity).setText(activity.pendingText);
            }

            DetailsActivity.getInternalDescriptionText(activity).setMaxLines(5);
            DetailsActivity.getInternalDescriptionText(activity).setTag(Boolean.TRUE);
        } else {
            DetailsActivity.getInternalDescriptionText(activity).setText(DetailsActivity.getApp(activity).internalDescription);
            DetailsActivity.getInternalDescriptionText(activity).setMaxLines(200);
            DetailsActivity.getInternalDescriptionText(activity).setTag(Boolean.FALSE);
        }
    }
}
