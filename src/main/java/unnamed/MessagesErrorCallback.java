package unnamed;

import android.util.Log;
import android.view.View;

import com.soldenor.android.DetailsActivity;

public class MessagesErrorCallback implements ErrorCallback {

    final DetailsActivity activity;

    public MessagesErrorCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onError(ApiError result) {
        // On a load error, hides the progress view, shows the error text and logs the error.
        activity.messagesProgressView.setVisibility(View.GONE);
        DetailsActivity.getErrorMessageText(activity).setVisibility(View.VISIBLE);
        Log.e("blackmarket", "AsyncMessagesLoading/" + result);
    }
}
