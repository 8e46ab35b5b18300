/*
 * Sends one batch on its own thread. It takes the JSON array at index 1 of the parameters built by
 * EventBatch.toParams and builds the request parameters and URL for the logImpressions endpoint.
 * It then gives a normal-priority request to RequestManager to run in the background.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Request.Priority;

import java.util.HashMap;

public class ImpressionSender extends Thread {

	Object[] args;
	final Fetchlytics owner;

	public ImpressionSender(Fetchlytics owner, Object... params) {
		this.owner = owner;
		this.args = params;

	}

	@Override
	public void run() {
		try {
			HashMap<String, String> params = RequestBuilder.buildParams(
					owner.context, new String[] { "impressions", args[1].toString() });
			String callString = RequestBuilder
					.buildUrl(owner.context, params,
							"/api/json/analytics/logImpressions", true);
			Logger.info("Impression Call %s", callString);
			ImpressionsRequest request = new ImpressionsRequest( owner.context,
					params, ImpressionsRequest.createListener(),
					ImpressionsRequest.createErrorListener(), Priority.NORMAL);

			RequestManager.getInstance(owner.context).runInBackground((Runnable) request);
		} catch (Exception e) {
			Log.e("bam", "sendImpressions error", e);
		}
	}
}
