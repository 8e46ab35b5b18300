/*
 * Error listener for the unlike delete request: it reports the error, hides the spinner and shows
 * a failure toast. It does not change the icon image, so the card keeps the state it showed before
 * the click.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;

class PlaylistDeleteErrorListener implements Response.ErrorListener {
    final BlenderViewHolder owner;

    PlaylistDeleteErrorListener(BlenderViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(owner.activity, "Error deleting playlist", error, true);
        Log.e("Facer", "AsyncUserPlayListDelete/", error);
        owner.likeProgress.setVisibility(View.GONE);
        owner.likeIcon.setVisibility(View.VISIBLE);

        Toast.makeText(owner.activity, R.string.like_success_fail,
                Toast.LENGTH_LONG).show();
    }
}
