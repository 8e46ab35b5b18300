/*
 * Launches the app through StandInServer.launchApp and checks the home feed against what the
 * server serves. The cases are a first page of ten app cards, a second page fetched when the last
 * row is selected, an install marking its card, a thumbs-down removing a card, and the cached page
 * shown once the server is gone. Pages load off the main thread. The tests therefore poll with
 * StandInServer.waitFor and advance the main looper so the ListView lays out its rows before they
 * are read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.service.InstallAndWidgetReceiver;
import com.soldenor.android.bestapps.model.FeedItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The home feed, started from the launcher against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public StandInServer api = new StandInServer();

    /** Starts the app and waits until the feed shows its first page. */
    static HomeFeedFragment startFeed() throws Exception {
        // Each call launches a fresh MainActivity, and the feed counts as shown once its adapter
        // holds any item.
        MainActivity main = StandInServer.launchApp();
        StandInServer.waitFor(() -> main.homeFragment.feedAdapter.getCount() > 0);
        return main.homeFragment;
    }

    /**
     * Counts app cards, the items of type 0, and adds their packages to packages, so callers can
     * check both the count and that no package repeats.
     */
    static int appCards(FeedAdapter adapter, Set<String> packages) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            FeedItem item = (FeedItem) adapter.getItem(i);
            if (item.itemType == 0) {
                n++;
                packages.add(item.getApp().packageName);
            }
        }
        return n;
    }

    @Test
    public void feedShowsTheFirstPageAndLoadsTheSecondAtTheEnd() throws Exception {
        HomeFeedFragment feed = startFeed();
        FeedAdapter adapter = feed.feedAdapter;
        Set<String> packages = new HashSet<>();
        // The first page holds ten app cards among cards of other types.
        assertEquals(10, appCards(adapter, packages));
        assertEquals(10, ((FeedItem) adapter.getItem(3)).itemType); // the education card at index 4
        // Advancing the main looper's clock lets the ListView lay out its rows, so getChildAt
        // returns a bound row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView firstTitle = (TextView) feed.feedList.getChildAt(0).findViewById(R.id.feed_app_title);
        assertEquals(((FeedItem) adapter.getItem(0)).getApp().getTitle(), firstTitle.getText().toString());

        // Scrolling to the last card asks for the next page (once the adapter is a second old).
        Thread.sleep(Math.max(0, adapter.lastUpdateTime + 1001 - System.currentTimeMillis()));
        // Each poll selects the last row again and lets the list lay out, giving the end-of-list
        // check another chance until more than ten app cards are present.
        StandInServer.waitFor(() -> {
            if (appCards(adapter, new HashSet<String>()) > 10) return true;
            feed.feedList.setSelection(adapter.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out
            return false;
        });
        // The second page adds ten more: 20 app cards from 20 distinct packages, so no app appears
        // on both pages.
        assertEquals(20, appCards(adapter, packages));
        assertEquals(20, packages.size());
    }

    @Test
    public void installingACardsAppMarksItsOwnCardInstalled() throws Exception {
        HomeFeedFragment feed = startFeed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Takes the package of the first card, the one shown in the row at index 0 once laid out.
        String pkg = ((FeedItem) feed.feedAdapter.getItem(0)).getApp().packageName;
        // The device now reports the package as installed, and the receiver is then called with
        // the added intent as the system would deliver it.
        StandInServer.install(pkg, "Installed app", null);
        new InstallAndWidgetReceiver().onReceive(feed.getActivity(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The visible row has been rebound, so its install button shows the installed text.
        Button install = (Button) feed.feedList.getChildAt(0).findViewById(R.id.feed_install_btn);
        assertEquals(feed.getString(R.string.btn_installed), install.getText().toString());
    }

    @Test
    public void thumbsDownRemovesTheCard() throws Exception {
        HomeFeedFragment feed = startFeed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FeedItem first = (FeedItem) feed.feedAdapter.getItem(0);
        // Opens the card's overflow menu; the item with id 4 is the one this test expects to drop
        // the card.
        feed.feedList.getChildAt(0).findViewById(R.id.menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(4));
        // Lets delayed main-thread work of up to 600 ms run before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // getPosition gives -1 once the adapter no longer holds the item.
        assertEquals(-1, feed.feedAdapter.getPosition(first));
        StandInServer.waitFor(() -> api.server.paths.contains("/api/json/feed/thumbsDown"));
        assertTrue(api.server.paths.contains("/api/json/feed/thumbsDown"));
    }

    @Test
    public void aFailedLoadShowsTheCachedPage() throws Exception {
        // The first launch sets this install up, and only the next launch counts as a returning
        // user's start.
        startFeed();
        // A returning user's start loads page 1 again, which is kept in the cache.
        HomeFeedFragment online = startFeed();
        Set<String> cached = new HashSet<>();
        appCards(online.feedAdapter, cached);
        // Stopping the server makes the next launch's page request fail.
        api.server.stop();

        HomeFeedFragment offline = startFeed();
        Set<String> shown = new HashSet<>();
        // The offline launch still shows ten app cards from the same packages as the cached page,
        // along with a cache toast and no lost-connection view.
        assertEquals(10, appCards(offline.feedAdapter, shown));
        assertEquals(cached, shown);
        assertEquals("Results from cache", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.lostConnView.getVisibility());
    }
}
