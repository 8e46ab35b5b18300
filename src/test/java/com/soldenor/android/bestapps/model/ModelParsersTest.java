/*
 * Fetches JSON from the server that the StandInServer rule runs, through BestAppsApi.requestApi,
 * and checks the model parsers against the raw replies. The feed test compares FeedItem.fetchFeed
 * and RecoResult.loadFeed with fields of the first page, then works out the last page from
 * totApps. The details and search tests cover parseSingleApp and SearchResponse.fromJson. The
 * Parcel test writes a BlenderSearch, reads it back, and rebuilds SearchOptions from its encoded
 * map.
 */
package com.soldenor.android.bestapps.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.BestAppsApi;
import unnamed.SearchResponse;
import unnamed.StandInServer;

/**
 * The model's parsers on the replies of the stand-in API server, and the model classes that
 * travel in Intents through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsersTest {

    /**
     * The package name requested in the details, search and Parcel tests.
     */
    private static final String TORCH = "org.demoshop.torch";

    @Rule
    public StandInServer api = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * keyValues alternate names and values, as in call(path, "pname", TORCH) or call(path, "page",
     * 3).
     */
    private JSONObject call(String path, Object... keyValues) throws Exception {
        return BestAppsApi.requestApi(path, context, keyValues).getJson();
    }

    @Test
    public void feedPagesParseIntoItemsAndTheFirstPageIntoAFullResult() throws Exception {
        JSONObject first = call("/api/json/feed");
        RecoResult feed = FeedItem.fetchFeed(context, first);
        JSONObject firstItem = first.getJSONObject("apps").getJSONArray("items").getJSONObject(0);
        // A page holds 10 items, the figure the last-page arithmetic below relies on.
        assertEquals(10, feed.getFeedItems().size());
        assertEquals(firstItem.getString("packageName"), feed.getFeedItems().get(0).getApp().getPackageName());
        assertEquals(firstItem.getString("reasonTitle"), feed.getFeedItems().get(0).reasonTitle);
        assertTrue(feed.hasMoreItems());

        RecoResult loaded = RecoResult.loadFeed(context, first, false);
        assertTrue(loaded.isSuccess());
        assertEquals(10, loaded.getApps().size());
        assertEquals(first.getInt("totApps"), loaded.totalApps);
        // One genome is expected for each genesTree entry in the reply.
        assertEquals(first.getJSONArray("genesTree").length(), loaded.genomes.size());

        int total = first.getInt("totApps");
        // (total + 9) / 10 rounds up. With totApps 23 that is page 3, which should hold 23 % 10 =
        // 3 items; with 30 it is page 3 holding 10.
        RecoResult last = FeedItem.fetchFeed(context, call("/api/json/feed", "page", (total + 9) / 10));
        assertEquals(total % 10 == 0 ? 10 : total % 10, last.getFeedItems().size());
        // The last page reports no further items.
        assertFalse(last.hasMoreItems());
    }

    @Test
    public void appDetailsParseIntoOneAppWithReviewsTraitsAndParents() throws Exception {
        JSONObject details = call("/api/json/comments/list", "pname", TORCH);
        // The comments/list reply for one package parses into a result whose first app is that
        // package.
        RecoResult result = RecoResult.parseSingleApp(details);
        App app = result.getApps().get(0);
        assertEquals("Bright Torch", app.getTitle());
        assertEquals("Free", app.price);
        assertEquals(2, app.screenshots.size());
        assertEquals(details.getJSONObject("reviews").getJSONArray("items").length(), app.reviews.size());
        assertEquals(details.getJSONArray("traits").length(), result.getGenomeTraits().size());
        // The app's first parent node is its category, named after the reply's marketCategory and
        // carrying an icon URL.
        Node category = app.parents.get(0);
        assertEquals(details.getJSONObject("app").getString("marketCategory"), category.name);
        assertNotNull(category.iconUrl);
    }

    @Test
    public void searchRepliesParseIntoTheMatchingApps() throws Exception {
        SearchResponse response = SearchResponse.fromJson(call("/api/json/search", "q", "torch"));
        assertEquals(TORCH, response.getApps().get(0).getPackageName());
        // The total can exceed the apps returned, since a reply may be one page of many.
        assertTrue(response.getTotalItems() >= response.getApps().size());
    }

    @Test
    public void anAppItsSimilarSearchAndTheSearchOptionsSurviveAParcelAndTheSharedLinksMap() throws Exception {
        App app = RecoResult.parseSingleApp(call("/api/json/comments/list", "pname", TORCH)).getApps().get(0);
        // forApp builds a similar-apps search: the query becomes "Similar to" plus the title,
        // publisherName takes the package name, and the search is cacheable.
        BlenderSearch search = BlenderSearch.forApp(app);
        // The comma-separated ids are split into the list ["101", "102"].
        search.options.setTraitList("101,102");
        search.options.priceFilterName = "Free";

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(search, 0);
        // Rewinding to position 0 is needed before reading back what was just written. The class
        // loader lets readParcelable find the class named in the parcel.
        parcel.setDataPosition(0);
        BlenderSearch copy = parcel.readParcelable(BlenderSearch.class.getClassLoader());
        // The copy is fully read before the parcel is returned to the pool.
        parcel.recycle();

        assertEquals("Similar to Bright Torch", copy.options.query);
        assertEquals(TORCH, copy.options.publisherName);
        assertTrue(copy.options.cacheable);
        assertEquals(Arrays.asList("101", "102"), copy.options.traits);
        assertEquals(TORCH, copy.app.getPackageName());
        // Nested data survives the trip: screenshots, the first review's text and the first
        // parent's icon URL.
        assertEquals(app.screenshots, copy.app.screenshots);
        assertEquals(app.reviews.get(0).text, copy.app.reviews.get(0).text);
        assertEquals(app.parents.get(0).iconUrl, copy.app.parents.get(0).iconUrl);

        // the short keys of a shared playlist link
        SearchOptions shared = new SearchOptions(search.options.toEncodedMap());
        // Rebuilding from the encoded map keeps the price filter and the trait list.
        assertEquals("Free", shared.priceFilterName);
        assertEquals(Arrays.asList("101", "102"), shared.traits);
    }
}
