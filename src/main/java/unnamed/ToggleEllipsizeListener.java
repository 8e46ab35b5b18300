/*
 * Click listener that toggles the internal description's ellipsis without swapping its text. A
 * FALSE tag, meaning expanded, switches to five lines ending in an ellipsis and sets the tag to
 * TRUE. Any other tag, including none, removes the ellipsis, allows 200 lines and sets the tag to
 * FALSE. It shares this tag convention with ToggleDescriptionListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.soldenor.android.DetailsActivity;

public class ToggleEllipsizeListener implements View.OnClickListener {

    final DetailsActivity activity;

    public ToggleEllipsizeListener(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (DetailsActivity.getInternalDescriptionText(activity).getTag() == Boolean.FALSE) {
            DetailsActivity.getInternalDescriptionText(activity).setEllipsize(TextUtils.TruncateAt.END);
            DetailsActivity.getInternalDescriptionText(activity).setMaxLines(5);
            DetailsActivity.getInternalDescriptionText(activity).setTag(Boolean.TRUE);

        } else {
            DetailsActivity.getInternalDescriptionText(activity).setEllipsize(null);
            DetailsActivity.getInternalDescriptionText(activity).setMaxLines(200);
            DetailsActivity.getInternalDescriptionText(activity).setTag(Boolean.FALSE);
        }
    }
}
