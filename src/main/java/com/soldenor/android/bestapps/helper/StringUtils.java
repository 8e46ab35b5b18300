package com.soldenor.android.bestapps.helper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.style.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers: relative time phrases, the "k=v-k2=v2" maps kept in preferences, click URL tokens
 * and query display names.
 */
public class StringUtils {

	/**
	 * Appends how long ago "then" was, seen from "now", e.g. "5 minutes ago", "Yesterday" or
	 * "3 days ago"; a week or more gives the date. abbrev shortens the units ("5 mins. ago").
	 */
	public static void appendTimeSince(Context context, StringBuilder sb, long now, long then, boolean abbrev) {
		sb.append(DateUtils.getRelativeTimeSpanString(then, now, DateUtils.MINUTE_IN_MILLIS,
				abbrev ? DateUtils.FORMAT_ABBREV_RELATIVE : 0));
	}

	/**
	 * Same phrase for an age in milliseconds, counted back from the current time.
	 */
	public static void appendTimeAgo(Context context, StringBuilder sb, long ageMs, boolean abbrev) {
		long now = System.currentTimeMillis();
		appendTimeSince(context, sb, now, now - ageMs, abbrev);
	}

	/**
	 * Parses "k=v" entries joined by "-", e.g. "-com.a=1-com.b=1". Empty entries and entries
	 * without "=" are skipped; a null or empty text gives an empty map.
	 */
	public static HashMap<String, String> stringToMap(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (text == null) {
			return map;
		}
		for (String entry : text.split("-")) {
			int eq = entry.indexOf('=');
			if (eq > 0) {
				map.put(entry.substring(0, eq), entry.substring(eq + 1));
			}
		}
		return map;
	}

	/**
	 * Writes the map in the form stringToMap reads: "k=v" entries joined by "-".
	 */
	public static String mapToString(HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("-");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * Fills the {appId}, {androidId} and {adId} tokens of a click URL with the encoded ids; a
	 * missing id leaves its token empty.
	 */
	public static String replaceTokens(String url, String appId, String androidId, String adId) {
		if (url == null) {
			return null;
		}
		return url.replace("{appId}", appId == null ? "" : Uri.encode(appId))
				.replace("{androidId}", androidId == null ? "" : Uri.encode(androidId))
				.replace("{adId}", adId == null ? "" : Uri.encode(adId));
	}

	/**
	 * A typed query as a card name: trimmed, first letter upper case.
	 */
	public static String formatQuery(String query) {
		if (query == null) {
			return null;
		}
		String q = query.trim();
		return q.isEmpty() ? q : Character.toUpperCase(q.charAt(0)) + q.substring(1);
	}

	/**
	 * A TypefaceSpan that draws with the given Typeface rather than a family looked up by name.
	 */
	public static class FetchTypefaceSpan extends TypefaceSpan {

		private final Typeface typeface;

		public FetchTypefaceSpan(String family, Typeface typeface) {
			super(family);
			this.typeface = typeface;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			apply(ds);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			apply(paint);
		}

		private void apply(Paint paint) {
			paint.setTypeface(typeface);
		}
	}
}
