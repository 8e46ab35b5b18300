/*
 * Keeps a first-in, first-out queue of loaded native ads that refills itself through load
 * callbacks. loadAd starts a request with this queue as its listener. Each success wraps the
 * result, queues it and loads again until four ads are waiting. Consumers take ads with pollAd.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.LinkedList;

public class AdQueue implements NativeAdListener {
	

	private Context context;
	public boolean adLoaded = false;
	/**
	 * Counts load attempts since the last success and is reset to zero on success, so a run of
	 * failures stops after four attempts in a row.
	 */
	private int retryCount = 0;
	
	LinkedList<NativeAd2> ads = new LinkedList<NativeAd2>();

	public AdQueue(Context context) {
		this.context = context;
	}
	
	public void clear() {

	}

	public NativeAd2 pollAd() {
		NativeAd2 ad = ads.poll();
		if (ad == null)
			Log.d("buzzbox", ">>>>>>>>>>> INMOBI: NO MORE ADS IN QUEUE");		
		return ad;
	}

	public void loadAd() {
		Log.d("buzzbox", ">>>>>>>>>>> INMOBI: LOAD AD - QUEUE: " + ads.size());
		NativeAd ad = new NativeAd(this);
		retryCount ++;
		ad.load();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onNativeRequestFailed(NativeAdError error) {
		Log.d("buzzbox", ">>>>>>>>>>> INMOBI: AD CALL FAILED");
		// Trace: attempts 1, 2 and 3 fail and each reloads; after the fourth failure retryCount is
		// 4, so loading stops until loadAd is called again from outside.
		if (retryCount < 4)
			loadAd();
	}

	@Override
	public void onNativeRequestSucceeded(NativeAd ad) {
		Log.d("buzzbox", ">>>>>>>>>>> INMOBI: AD CALL SUCCEEDED");
		long startTime = new Date().getTime();
		retryCount = 0;
		adLoaded = true;
		if (ad != null) {
			NativeAd2 inmobiAd = NativeAd2.fromJson(ad.getTitle());
			inmobiAd.placementId = "INMOBI";
			inmobiAd.image = ad;
			ads.add(inmobiAd);
		}
		long adLoadingTime = new Date().getTime() - startTime;
		// keep at least four ads queued
		if (ads.size() < 4)
			loadAd();
	}

}
