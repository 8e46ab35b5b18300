/*
 * Process-wide singleton around one Volley RequestQueue whose connections go through
 * ClientHttpStack. The queue is built lazily from the application context of the first context
 * passed to getInstance(); later calls ignore their argument. Requests get a tag when added, so
 * they can be cancelled together through cancelAll().
 */
package unnamed;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private Context context;
	private static RequestManager instance;
	private RequestQueue requestQueue;

	private RequestManager(Context context) {
		this.context = context;
		requestQueue = getRequestQueue();
	}

	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			ClientHttpStack stack = new ClientHttpStack();
			
			requestQueue = Volley.newRequestQueue(context
					.getApplicationContext(), stack);
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		// Every request queued this way gets the same tag, so one cancelAll with that tag drops
		// all of them.
		request.setTag("TAG");
		getRequestQueue().add(request);
	}

	public <T> void addToRequestQueueWithTag(Request<T> request, Object tag) {
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void cancelAll(Object tag) {
		getRequestQueue().cancelAll(tag);
	}

	public void runInBackground(Runnable runnable) {
		// Starts a fresh thread for each call; threads are not pooled or reused.
		new Thread(runnable).start();
	}

	public Cache getImageLoader() {
		return getRequestQueue().getCache();
	}
}
