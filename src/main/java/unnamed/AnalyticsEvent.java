/*
 * Holds one analytics record in one of two shapes, chosen by which constructor filled it: an app
 * event (package name, referrer, ids and flags) or a search event (suggestion, action, typed
 * keywords and counters). toJson renders it for batching. The search shape wins whenever sType is
 * set; otherwise both pname and referrer are required.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent {

	String pname;
	String referrer;

	String tid;
	String pl;
	boolean isInstalled;
	boolean isNativeAd;
	boolean isMarket;
	boolean isAd;
	String startSearch;
	String typeOfSuggestion;
	String searchSuggestion;
	String action;
	String typedKeywords;
	int position;
	int impression;
	int search;
	String sType;

	public AnalyticsEvent(String pName, String referrer, boolean isAd,
			String tid, String pl, boolean isInstalled, boolean isNativeAd,
			boolean isMarket) {

		this.pname = pName;
		this.referrer = referrer;
		this.isAd = isAd;
		this.tid = tid;
		this.pl = pl;
		this.isInstalled = isInstalled;
		this.isNativeAd = isNativeAd;
		this.isMarket = isMarket;
	}

	public AnalyticsEvent(String startSearch, String typeOfSuggestion,
			String searchSuggestion, String action, String typedKeywords,
			int position, int impression, int search, String sType) {
		this.startSearch = startSearch;
		this.typeOfSuggestion = typeOfSuggestion;
		this.searchSuggestion = searchSuggestion;
		this.action = action;
		this.typedKeywords = typedKeywords;
		this.position = position;
		this.impression = impression;
		this.search = search;
		this.sType = sType;

	}

	@Override
	public String toString() {

		return String.valueOf(toJson());
	}

	/**
	 * Returns null when neither shape's required fields are set or when a put throws, so callers
	 * must accept null entries.
	 */
	public JSONObject toJson() {

		JSONObject jObj = null;
		// if necessary params has been specified, then create the json

		if (sType != null) {
			Log.e("analytics", "sType!=null");
			jObj = new JSONObject();
			try {
				if (startSearch != null) {
					jObj.put("startSearch", startSearch);

				}

				if (sType != null) {
					jObj.put("sType", sType);
				}

				if (typeOfSuggestion != null) {
					jObj.put("typeOfSuggestion", typeOfSuggestion);
				}

				if (searchSuggestion != null) {
					jObj.put("searchSuggestion", searchSuggestion);
				}

				if (action != null) {
					jObj.put("action", action);
				}

				if (typedKeywords != null) {
					jObj.put("typedKeywords", typedKeywords);
				}

				if (sType != null) {
					jObj.put("sType", sType);
				}

				// The three int fields are always written, so unset values appear as 0 rather than
				// being left out.
				jObj.put("position", position);

				jObj.put("impression", impression);
				jObj.put("search", search);

			} catch (JSONException e) {

				jObj = null;
			}
		} else {
			if (pname != null && referrer != null) {
				jObj = new JSONObject();
				try {
					jObj.put("pname", pname);
					jObj.put("referrer", referrer);

					// Flags are written only when true, so a missing key means false; an event
					// with only isMarket set yields just pname, referrer and isMarket:true.
					if (isAd)
						jObj.put("isAd", isAd);
					if (tid != null)
						jObj.put("tid", tid);
					if (pl != null)
						jObj.put("pl", pl);
					if (isInstalled)
						jObj.put("isInstalled", isInstalled);
					if (isNativeAd)
						jObj.put("isNativeAd", isNativeAd);
					if (isMarket)
						jObj.put("isMarket", isMarket);

				} catch (JSONException e) {

					jObj = null;
				}
			}
		}
		return jObj;
	}

}
