/*
 * Accumulates AnalyticsEvent records in insertion order and serializes them as a JSON array for
 * the impressions request. Fetchlytics fills one batch at a time and swaps in a fresh one before
 * sending.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EventBatch {

	private List<AnalyticsEvent> events;

	public EventBatch() {

		events = new ArrayList<AnalyticsEvent>();
	}

	/**
	 * Uses a strict comparison, so with a limit of 15 this becomes true only once the 16th event
	 * is added.
	 */
	public boolean exceeds(int limit) {

		return events.size() > limit;
	}

	public boolean isEmpty() {

		return events.size() == 0;
	}

	public int size() {

		return events.size();
	}

	public void addEvent(String pName, String referrer, boolean isAd,
			String tid, String pl, boolean isInstalled, boolean isNativeAd,
			boolean isMarket) {

		events.add(new AnalyticsEvent(pName, referrer, isAd, tid, pl,
				isInstalled, isNativeAd, isMarket));

	}

	public void addEvent(String startSearch, String typeOfSuggestion,
			String searchSuggestion, String action, String typedKeywords,
			int position, int impression, int search, String sType) {
		events.add(new AnalyticsEvent(startSearch, typeOfSuggestion,
				searchSuggestion, action, typedKeywords, position, impression,
				search, sType));
	}

	public Object[] toParams() {

		// ImpressionSender reads the array back from index 1, so the key must stay first and the
		// array second.
		return new Object[] { "impressions", toJsonArray() };
	}

	public JSONArray toJsonArray() {

		JSONArray jArray = new JSONArray();

		for (AnalyticsEvent event : events) {

			jArray.put(event.toJson());
		}

		return jArray;
	}
}
