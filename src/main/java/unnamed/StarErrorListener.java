package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.model.App;

/**
 * Reports the failure to analytics and logs it, flips the app's starred flag back, then stops any
 * running animation on the heart view and redraws the list whose row showed a spinner. A null view
 * or list is allowed.
 */
final class StarErrorListener implements Response.ErrorListener {
    final Context context;
    final ImageView view;
    final App app;
    final BaseAdapter list;

    StarErrorListener(Context context, ImageView view, App app, BaseAdapter list) {
        this.context = context;
        this.view = view;
        this.app = app;
        this.list = list;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(context, "Error starring app", error, true);
        Log.i("facer", "starred app error", error);
        // the click flipped the flag before sending the request
        app.starred = !app.starred;
        if (view != null) {
            // cancel animation on view; its listener shows the like button again
            view.clearAnimation();
        }
        if (list != null) {
            // the row binds its star again in place of the spinner
            list.notifyDataSetChanged();
        }
    }
}
