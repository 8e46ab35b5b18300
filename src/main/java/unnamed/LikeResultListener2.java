/*
 * Updates a row's like button and spinner when a like or follow operation reports its result code.
 * Codes 0 and -2 both leave the button red (liked), and -2 also toasts success. Code -1 turns it
 * gray and toasts a failure. Any other code changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;

class LikeResultListener2 implements ResultCallback {
    final FeedAdapter feed;
    final ProgressBar progressBar;
    final ImageButton likeButton;

    LikeResultListener2(FeedAdapter feed, ProgressBar bar, ImageButton button) {
        this.feed = feed;
        progressBar = bar;
        likeButton = button;
    }

    @Override
    public void onResult(int resultCode, Object value) {
        TimedValue timedValue = (TimedValue) value;
        // Code 0 restores the button as liked with no toast, unlike -2, which shows the same icon
        // and also a success message.
        if (resultCode == 0) {
            progressBar.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageResource(R.drawable.ic_like_red);
        } else if (resultCode == -2) {
            progressBar.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageResource(R.drawable.ic_like_red);
            // The duration value 1 is Toast.LENGTH_LONG.
            Toast.makeText(feed.getContext(), R.string.like_success_liked, 1).show();
        } else if (resultCode == -1) {
            progressBar.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageResource(R.drawable.ic_like_gray);
            Toast.makeText(feed.getContext(), R.string.like_success_fail, 1).show();
        }
    }
}
