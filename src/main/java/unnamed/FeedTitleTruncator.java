/*
 * Cuts the holder's reason text to four lines after the first layout pass, for SDK versions below
 * 16: it keeps the text up to the end of the fourth line, drops three characters and appends
 * "...".
 */
package unnamed;

import android.view.ViewTreeObserver;

class FeedTitleTruncator implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedViewHolder2 holder;

    FeedTitleTruncator(FeedViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that setText below, which causes another layout, does not run this
        // listener again.
        holder.reasonTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (holder.reasonTextView.getLineCount() > 4) {
            // getLineEnd(3) is the offset just past the fourth line; with 120, characters 0 to 116
            // are kept plus "...", so the length stays 120.
            int lineEndIndex = holder.reasonTextView.getLayout().getLineEnd(3);
            String text = holder.reasonTextView.getText().subSequence(0, (lineEndIndex - 3)) + "...";
            holder.reasonTextView.setText(text);
        }
    }
}
