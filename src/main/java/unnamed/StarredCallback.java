/*
 * Receives the result of one row's favorite request. Any non-null result other than 1 removes the
 * row, and any non-null result sends the adapter's current apps, wrapped in FeedContents, to the
 * adapter's callback with type 0. A null result does nothing.
 */
package unnamed;

class StarredCallback implements ResultCallback {

	final StarredAdapter adapter;
	final int position;
	
	StarredCallback(StarredAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onResult(int type, Object result) {

		if(result != null) {
			int res = (Integer)result;
			if(res != 1)
				adapter.removeApp(position);
			if(adapter.callback != null) {
				FeedContents fc = new FeedContents();
				fc.setApps(adapter.apps);
				adapter.callback.onResult(0, fc);
			}
		}
	}
}
