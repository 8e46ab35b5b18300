/*
 * Collects app and search events into a batch and sends them in the background, either as soon as
 * the batch passes 15 events or when a two-minute timer fires. flush swaps the current batch for
 * an empty one and hands the old one to a new ImpressionSender thread. Each tracked event or send
 * reschedules the timer. The tracking methods and flush(boolean) are synchronized on the instance.
 * Disabling makes tracking a no-op and cancels the timer on the next flush.
 */
package unnamed;

import android.content.Context;

import java.util.Timer;

public class Fetchlytics {

	Context context;

	/**
	 * pendingBatch holds the batch most recently handed to sendBatch, while batch collects new
	 * events.
	 */
	EventBatch batch, pendingBatch;
	Timer flushTimer;

	public boolean enabled = true;

	public Fetchlytics(Context context) {

		this.context = context;
		batch = new EventBatch();
	}

	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	public void trackEvent(String pName) {

		trackEvent("", pName);
	}

	public void trackEvent(String referrer, String pName) {

		// Defaults to no ad, no tid or pl, and every flag false.
		trackEvent(referrer, pName, false, null, null, false, false, false);

	}

	public synchronized void trackEvent(String referrer, String pName, boolean isAd,
			String tid, String pl, boolean isInstalled, boolean isNativeAd,
			boolean isMarket) {

		if (!enabled) {

			Logger.info("fetchlytics is not enabled");
			return;
		}

		if (batch != null) {

			batch.addEvent(referrer, pName, isAd, tid, pl, isInstalled,
					isNativeAd, isMarket);
		}

		// flush right away once more than 15 events are queued
		if (batch != null && batch.exceeds(15))
			flush(false);
		else
			scheduleFlush();

	}

	public synchronized void trackSearch(String startSearch, String typeOfSuggestion,
			String searchSuggestion, String action, String typedKeywords,
			int position, int impression, int search, String sType) {
		if (!enabled) {

			Logger.info("fetchlytics is not enabled");
			return;
		}

		if (batch != null) {

			batch.addEvent(startSearch, typeOfSuggestion, searchSuggestion,
					action, typedKeywords, position, impression, search, sType);
		}

		if (batch != null && batch.exceeds(15))
			flush(false);
		else
			scheduleFlush();
	}

	public void flush() {

		flush(false);
	}

	/**
	 * The timer path passes true, so an empty batch neither sends nor re-arms the timer and the
	 * cycle stops while idle; false re-arms it even when nothing was sent.
	 */
	public synchronized void flush(boolean onlyFlushOnNotEmptyBatch) {

		if (!enabled) {

			// While disabled, nothing is sent and the timer is cancelled and dropped. Events already
			// in the batch stay there.
			Logger.debug("Fetchlytics is disabled. Setting flushTimer to null");
			if (flushTimer != null) {
				flushTimer.cancel();
				flushTimer = null;
			}
			return;
		}

		pendingBatch = batch;
		batch = new EventBatch();

		Logger.debug("calling _flush for " + pendingBatch.size() + " elements");

		sendBatch(pendingBatch, onlyFlushOnNotEmptyBatch);
	}

	/**
	 * Only the most recently started sender thread is kept; a new one is created for each
	 * non-empty flush.
	 */
	ImpressionSender flushThread;

	private void sendBatch(EventBatch batch, boolean onlyFlushOnNotEmptyBatch) {

		if (!batch.isEmpty()) {

			flushThread = new ImpressionSender(this, batch.toParams());

			flushThread.start();

			scheduleFlush();

		} else if (!onlyFlushOnNotEmptyBatch) {

			Logger.debug("No Flushing and setting timer");

			scheduleFlush();

		} else {

			Logger.debug("Not setting timer");
		}

	}

	public void scheduleFlush() {

		// Timer.purge only removes cancelled tasks from the queue, so any flush still pending
		// stays scheduled alongside the new one added below.
		if (flushTimer != null) {
			flushTimer.purge();
		} else {
			flushTimer = new Timer();
		}
		// auto flush after two minutes
		flushTimer.schedule(new FlushTask(this), 120000L);
	}

}
