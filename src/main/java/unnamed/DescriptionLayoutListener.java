/*
 * One-shot layout listener that waits until the internal description text has been laid out. If
 * the text runs past five lines, it trims the text to end with an ellipsis inside the fifth line.
 * It stores the result in the activity's pendingText, which ToggleDescriptionListener puts back
 * when collapsing.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.soldenor.android.DetailsActivity;

public class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DetailsActivity activity;

    public DescriptionLayoutListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Logger2.log("   ** on Global Layout");

        ViewTreeObserver obs = DetailsActivity.getInternalDescriptionText(activity).getViewTreeObserver();
        // The listener is removed first because the setText below triggers another layout pass,
        // which would otherwise call this listener again.
        obs.removeGlobalOnLayoutListener(this);

        if (DetailsActivity.getInternalDescriptionText(activity).getLineCount() > 5) {
            // getLineEnd(4) is the character offset just past the fifth line; three characters are
            // dropped to make room for the dots, e.g. offset 200 keeps characters 0 to 196 plus
            // "...".
            int offset = DetailsActivity.getInternalDescriptionText(activity).getLayout().getLineEnd(4);
            String line = DetailsActivity.getInternalDescriptionText(activity).getText().subSequence(0, offset - 3) + "...";
            activity.pendingText = line;
            DetailsActivity.getInternalDescriptionText(activity).setText(activity.pendingText);
        }
    }
}
