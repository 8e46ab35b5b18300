/*
 * Result callback for a playlist save started from a BlenderViewHolder: result type 0 or -2 hides
 * the spinner and shows the red liked icon, and -2 also shows the liked toast; other type values
 * change nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;

class LikeResultListener implements ResultCallback {
    final BlenderViewHolder owner;

    LikeResultListener(BlenderViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object result) {
        if (type == 0) {

            owner.likeProgress.setVisibility(View.GONE);
            owner.likeIcon.setVisibility(View.VISIBLE);
            owner.likeIcon.setImageResource(R.drawable.ic_like_red);

        } else if (type == -2) {

            owner.likeProgress.setVisibility(View.GONE);
            owner.likeIcon.setVisibility(View.VISIBLE);
            owner.likeIcon.setImageResource(R.drawable.ic_like_red);
            Toast.makeText(owner.activity, R.string.like_success_liked,
                    Toast.LENGTH_LONG).show();
        }

    }
}
