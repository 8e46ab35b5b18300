/*
 * Posts vote params with method code 1 and delivers 0 for every reply that decodes, leaving
 * feedback to its listeners: a success listener with a short fixed toast and an error listener
 * with a fixed error toast. showToast builds a long, full-width toast at the top of the screen
 * from a custom layout. When no message is given, buildToastMessage picks a like, unlike or
 * dislike text from the vote action, the unvote flag and whether the feed item's app is a game.
 * run adds the advertising id to the params before queueing.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.FeedItem;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Performs a POST request and ignores the returned value; the listener always receives 0.
 */

public class VoteToastRequest extends Request implements Runnable {
    /**
     * Posts a vote with the given params and delivers 0 for every reply that decodes. Also holds
     * the toast helpers used for like and dislike feedback.
     */
    private final Response.Listener<Integer> listener;
    /**
     * Priority handed to Volley; null falls back to the base class default.
     */
    private final Priority retryPolicy;
    /**
     * POST params returned by getParams; run writes adId into this map, so it must be mutable.
     */
    private final HashMap<String, String> headers;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public VoteToastRequest(Context context, String url,  HashMap<String, String> headers, Response.Listener<Integer> listener, Response.ErrorListener errorCallback, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
        // Caching is off, so every vote goes to the network.
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataString = new String(response.data,"UTF-8");

            // The body is decoded only to check that it is readable; the listener always gets 0.
            return Response.success(0, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    @Override
    public Map<String, String> getParams() {

        return headers;
    }

    /**
     * show the Toast indicating a like or dislike of a feed item
     * @param context current context for creating a toast
     * @param msg message to show; a default one is built when empty
     * @param voteAction "thumbsUp" for a like, anything else for a dislike
     */
    public static void showToast(Context context, String msg, FeedItem feedItem, String voteAction, boolean unvote) {
        // msg is replaced only when it is null or blank; a non-empty message from the caller is
        // shown unchanged.
        msg = buildToastMessage(context, voteAction, msg, feedItem, unvote);

        // Create the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout parameters of the root element are not applied.
        View layout = inflater.inflate(R.layout.notification_custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.text);

        text.setText(msg);

        Toast toast = new Toast(context);
        // Placed at the top of the screen, stretched to full width, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    private static String buildToastMessage(Context context, String voteAction, String msg, FeedItem feedItem, boolean unvote) {
        // Whitespace-only text counts as empty: '  ' trims to length 0.
        if (msg == null || msg.trim().length() <= 0) {
            // The constant comes first, so a null voteAction falls to the dislike branch instead
            // of throwing.
            if ("thumbsUp".equals(voteAction)) {
                if (!unvote) {
                    String appType = "apps";
                    // feedItem, its app and appType must be non-null here and on the dislike path,
                    // and the match is case-sensitive; for example appType GAME gives 'Liked! More
                    // games like this in the future.'
                    if (feedItem.getApp().appType.equals("GAME"))
                        appType = "games";
                    msg = "Liked! More " + appType + " like this in the future.";
                } else
                    msg = context.getResources().getString(R.string.home_unlovedit_toast);
            }
            else {
                // Any vote other than thumbsUp is treated as a dislike, whatever unvote says.
                if (feedItem.getApp().appType.equals("GAME"))
                    msg = context.getResources().getString(R.string.feedcard_dislike_games);
                else
                    msg = context.getResources().getString(R.string.feedcard_dislike_apps);
            }
        }
        return msg;
    }


    public static Response.Listener<Integer> createSuccessListener(Context context) {
        // Every success shows the same Success! toast and ignores the 0 it receives.
        return new SuccessToastListener(context);
    }

    public static Response.ErrorListener createErrorListener(Context context) {
        // Shows a fixed short error toast; the VolleyError is not used.
        return new ErrorToastListener(context);
    }

    @Override
    public void run() {
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            // A null id sends the params without it.
            headers.put("adId", adId);
        }
        // Queued after the params change so the id is in the POST body.
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
