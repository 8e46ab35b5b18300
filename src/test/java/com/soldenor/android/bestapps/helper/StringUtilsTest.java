/*
 * Checks StringUtils in two ways: the favorites string is parsed into a map and written back, and
 * relative-time phrases are appended onto an existing StringBuilder.
 */
package com.soldenor.android.bestapps.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void favoritesStringRoundTripsAndDropsARemovedEntry() {
        // The form StarAppRequest.addFavorite writes: "-pkg=1" appended per star.
        HashMap<String, String> favs = StringUtils.stringToMap("-com.a=1-com.b=1");
        // The leading dash leaves no empty entry, so the string parses to exactly two keys.
        assertEquals(2, favs.size());
        assertEquals("1", favs.get("com.b"));

        favs.remove("com.a");
        // Written back, a single entry has no leading dash, and that form also parses back to the
        // same map.
        assertEquals("com.b=1", StringUtils.mapToString(favs));
        assertEquals(favs, StringUtils.stringToMap(StringUtils.mapToString(favs)));
        // An empty string gives an empty map.
        assertEquals(0, StringUtils.stringToMap("").size());
    }

    @Test
    public void timePhrasesAppendToTheBuilder() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder("2048kb - ");
        // The phrase for now minus 2 hours lands after the builder's existing text and does not
        // replace it.
        StringUtils.appendTimeSince(context, sb, now, now - 2 * DateUtils.HOUR_IN_MILLIS, false);
        assertEquals("2048kb - 2 hours ago", sb.toString());

        // Clearing the builder makes the next assertion see only the new phrase.
        sb.setLength(0);
        // appendTimeAgo takes an elapsed span, not two timestamps: 45 minutes becomes "45 minutes
        // ago".
        StringUtils.appendTimeAgo(context, sb, 45 * DateUtils.MINUTE_IN_MILLIS, false);
        assertEquals("45 minutes ago", sb.toString());
    }
}
