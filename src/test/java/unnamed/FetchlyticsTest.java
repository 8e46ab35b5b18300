package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soldenor.android.bestapps.global.FetchGlobal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application's Fetchlytics batches impressions; ImpressionSender posts them to the stand-in
 * server's /api/json/analytics/logImpressions, which answers with this install's running total.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchlyticsTest {

    @Rule
    public StandInServer api = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void createAppId() {
        // the install's id exists before anything is sent, as after the first feed request
        BestAppsApi.getAppId(context);
    }

    @Test
    public void impressionsWaitForTheSixteenthEventOrAFlushThenReachTheServer() throws Exception {
        Fetchlytics analytics = FetchGlobal.appHelper;
        for (int i = 0; i < 16; i++) {
            analytics.trackEvent("org.demoshop.app" + i, "fetchplus_feed", false, null, null, false, false, false);
        }
        assertEquals(16, awaitServerTotal(16));

        analytics.trackSearch(null, "Navigation", "Feed", "Click", null, 1, 0, 1, "Navigation");
        analytics.trackEvent("fetchplus_feed_backbutton_help");
        Thread.sleep(300);
        assertEquals(16, serverTotal());
        analytics.flush();
        assertEquals(18, awaitServerTotal(18));
    }

    private int awaitServerTotal(int expected) throws Exception {
        for (int i = 0; i < 200 && serverTotal() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return serverTotal();
    }

    /** Logging an empty batch as this install returns how many impressions the server holds. */
    private int serverTotal() throws Exception {
        return BestAppsApi.requestApi("/api/json/analytics/logImpressions", context, "impressions", "[]").getJson().getInt("total");
    }
}
