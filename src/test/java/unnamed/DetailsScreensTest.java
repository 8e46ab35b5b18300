/*
 * Starts from the home feed built by HomeFeedTest.startFeed, taps the first card and checks the
 * DetailsActivity it starts against that card's App, then goes from details to the screenshot
 * gallery and the traits screen. open checks the started Intent's target and builds the activity,
 * and for DetailsActivity it waits on loadingComplete. The star test reopens details with a copy
 * of the Intent to read back the starred state, then stops the server and watches an unstar
 * revert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.GalleryActivity;
import com.soldenor.android.GenomeTraitActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.FeedItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** App details, its screenshots gallery and its traits screen, opened from a feed card. */
@RunWith(RobolectricTestRunner.class)
public class DetailsScreensTest {

    @Rule
    public StandInServer api = new StandInServer();

    /** Taps the first feed card and opens the details it starts, once they have loaded. */
    static DetailsActivity openDetailsFromFeed(HomeFeedFragment feed) throws Exception {
        // 100 ms of looper time lets the feed list lay out its rows before the first child is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        feed.feedList.getChildAt(0).findViewById(R.id.feed_container).performClick();
        // The fragment's activity recorded the Intent the card tap started.
        Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
        return open(DetailsActivity.class, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Only DetailsActivity has a load to wait for. Other screens are returned right after
        // setup.
        if (activity instanceof DetailsActivity) {
            StandInServer.waitFor(() -> ((DetailsActivity) activity).loadingComplete);
        }
        return activity;
    }

    @Test
    public void detailsShowTheServersAppAndAStarShowsInTheNextLoad() throws Exception {
        HomeFeedFragment feed = HomeFeedTest.startFeed();
        // The list's first child shows adapter item 0 while the list is unscrolled, so this App is
        // the card tapped below.
        App card = ((FeedItem) feed.feedAdapter.getItem(0)).getApp();
        DetailsActivity details = openDetailsFromFeed(feed);

        assertEquals(card.getTitle(), ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        assertEquals(card.downloadCountText, ((TextView) details.findViewById(R.id.details_info_downloads)).getText().toString());
        assertEquals(card.description, ((TextView) details.findViewById(R.id.details_description)).getText().toString());
        // The first card has an editors' review, which stays once the details reply brings its icon.
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_reviewer_container).getVisibility());
        // wishStarButton is a static field, and the resource its drawable was created from shows
        // the star state: ab_like_off before the tap.
        assertEquals(R.drawable.ab_like_off, shadowOf(DetailsActivity.wishStarButton.getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.menu_star_click).performClick();
        // The test waits until wishMenuItem reports enabled before reloading.
        StandInServer.waitFor(() -> details.wishMenuItem.isEnabled());
        Intent again = new Intent(details.getIntent());
        // Building a second activity from a copy of the same Intent shows the starred state as a
        // fresh load returns it.
        DetailsActivity reloaded = open(DetailsActivity.class, again);
        assertTrue(DetailsActivity.getApp(reloaded).starred);
        // The static button now belongs to the reloaded screen and shows ab_like_on.
        assertEquals(R.drawable.ab_like_on, shadowOf(DetailsActivity.wishStarButton.getDrawable()).getCreatedFromResId());

        // An unstar that cannot reach the server leaves the app starred.
        api.server.stop();
        reloaded.findViewById(R.id.menu_star_click).performClick();
        // starred turns false right away, before the request ends. The wait below then sees the
        // failed request set it back to true.
        assertFalse(DetailsActivity.getApp(reloaded).starred);
        StandInServer.waitFor(() -> DetailsActivity.getApp(reloaded).starred);
        assertTrue(DetailsActivity.getApp(reloaded).starred);
    }

    @Test
    public void detailsWithoutAnAppCloseAndMyAppsDetailsStartAndKeepTheirInfoLineWhenRotated() throws Exception {
        // With no extras there is no app to show, so the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(DetailsActivity.class, new Intent()).setup().get().isFinishing());

        // A bare Activity serves as the caller so the Intent openDetails starts can be read from
        // its shadow.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        App mine = new App();
        mine.packageName = "org.demoshop.taskflow";
        AppIntents.openDetails(profile, mine, true, "fetchplus_detailpage_appclick_profile", "", null, null, false);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Android refuses to start an activity whose extras claim to hold file descriptors.
        assertFalse(intent.hasFileDescriptors());
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        StandInServer.waitFor(() -> details.get().loadingComplete);
        // recreate destroys the activity and builds a new one from saved state. details.get() then
        // returns the new instance.
        details.recreate();
        App shown = DetailsActivity.getApp(details.get());
        String info = ((TextView) details.get().findViewById(R.id.details_info)).getText().toString();
        // The info line must begin with the app's size followed by the details_app_size string.
        // The message shows the actual line if it does not.
        assertTrue(info, info.startsWith(shown.size + details.get().getString(R.string.details_app_size)));
    }

    @Test
    public void galleryOpensAtTheTappedScreenshot() throws Exception {
        DetailsActivity details = openDetailsFromFeed(HomeFeedTest.startFeed());
        ViewPager screenshots = (ViewPager) details.findViewById(R.id.details_screenshot_gallery);
        screenshots.setCurrentItem(1);
        // Running the looper after the page change lets the pager lay out its page views before
        // child 1 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshots.getChildAt(1).findViewById(R.id.screenshot_image).performClick();

        GalleryActivity gallery = open(GalleryActivity.class, shadowOf(details).getNextStartedActivity());
        // The gallery opens on index 1, the screenshot that was tapped.
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.image_pager)).getCurrentItem());
    }

    @Test
    public void pickedTraitsOpenASearchWithThem() throws Exception {
        DetailsActivity details = openDetailsFromFeed(HomeFeedTest.startFeed());
        details.findViewById(R.id.family_view).findViewById(R.id.traits_scroll_container).performClick();
        GenomeTraitActivity traits = open(GenomeTraitActivity.class, shadowOf(details).getNextStartedActivity());

        ListView list = (ListView) traits.findViewById(R.id.list_view);
        // populateItems makes the ListView create its rows without a real layout pass, so
        // getChildAt returns them.
        shadowOf(list).populateItems();
        // The names are read from the adapter before the taps, in the order the rows are picked.
        String first = traits.traitAdapter.getItem(0).name, second = traits.traitAdapter.getItem(1).name;
        list.getChildAt(0).findViewById(R.id.genome_checkbox_select).performClick();
        list.getChildAt(1).findViewById(R.id.genome_checkbox_select).performClick();
        traits.findViewById(R.id.btn_search).performClick();

        Intent search = shadowOf(traits).getNextStartedActivity();
        assertEquals(BlenderActivity.class.getName(), search.getComponent().getClassName());
        BlenderSearch blenderSearch = search.getParcelableExtra("BLENDER_SEARCH_OBJECT");
        // The query is the picked trait names joined by one space, in pick order.
        assertEquals(first + " " + second, blenderSearch.getQuery());
    }
}
