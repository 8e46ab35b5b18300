package unnamed;

import android.content.Context;

public class RequestManager {

	private Context context;
	private static RequestManager instance;
	private an requestQueue;

	private RequestManager(Context context) {
		this.context = context;
		requestQueue = getRequestQueue();
	}

	/**
	 * The first caller's context is kept. Later calls return the same instance, whatever context
	 * they pass.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public an getRequestQueue() {
		if (requestQueue == null) {
			ClientHttpStack stack = new ClientHttpStack();
			
			// The queue is built from the application context rather than the caller's context.
			requestQueue = bq.a(context
					.getApplicationContext(), stack);
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(ak<T> request) {
		// Every request queued this way shares the tag "TAG".
		request.a((Object) "TAG");
		getRequestQueue().a(request);
	}

	public <T> void addToRequestQueueWithTag(ak<T> request, Object tag) {
		request.a(tag);
		getRequestQueue().a(request);
	}

	public void cancelAll(Object tag) {
		getRequestQueue().a(tag);
	}

	/**
	 * Starts a new thread on every call.
	 */
	public void runInBackground(Runnable runnable) {
		new Thread(runnable).start();
	}

	public w getImageLoader() {
		return getRequestQueue().d();
	}
}
