/*
 * Volley error listener for loading messages on the details screen. It hides the progress view,
 * shows the error message text and logs the error under a fixed tag.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.DetailsActivity;

public class MessagesErrorCallback implements Response.ErrorListener {

    final DetailsActivity activity;

    public MessagesErrorCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError result) {
        activity.messagesProgressView.setVisibility(View.GONE);
        DetailsActivity.getErrorMessageText(activity).setVisibility(View.VISIBLE);
        Log.e("blackmarket", "AsyncMessagesLoading/" + result);
    }
}
