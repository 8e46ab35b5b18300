package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports the failure to analytics and logs it, then stops any running animation on the heart
 * view. A null view is allowed.
 */
final class StarErrorListener implements Response.ErrorListener {
    final Context context;
    final ImageView view;

    StarErrorListener(Context context, ImageView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(context, "Error starring app", error, true);
        Log.i("facer", "starred app error", error);
        if (view != null) {
            // cancel animation on view
            view.clearAnimation();
        }
    }
}
