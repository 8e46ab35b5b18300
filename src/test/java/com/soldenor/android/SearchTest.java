/*
 * Robolectric tests that drive the search screen, the results screen, following a search, the
 * floating action menu and the category grid, all against the HTTP server that the StandInServer
 * rule runs. The helpers chain together: openSearch builds SearchActivity, submit types a query
 * and passes the recorded Intent to results, and results builds BlenderActivity and waits for its
 * hasFinished flag. settle then runs the paused main looper forward so posted UI work lands.
 * titles reads what the adapter holds, texts reads what the view tree shows, and playlists reads
 * the server's saved searches directly over HTTP. Tests that trigger a second load reset or wait
 * on a flag before asserting.
 */
package com.soldenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.fab.AddActionButton;
import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;
import com.soldenor.android.bestapps.model.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import unnamed.BestAppsApi;
import unnamed.PreferenceHelper;
import unnamed.StandInServer;

/** Search, its results, following a search, the floating menu and the categories, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance. Its server field records the request paths it has served, which the suggestion
     * test checks.
     */
    @Rule
    public StandInServer api = new StandInServer();

    static void settle() {
        // Advances the main looper's clock by 300 ms and runs every task due by then. This lets
        // delayed posts such as the 100 ms suggestion delay run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The search screen, opened the way the app's search icons open it. */
    static SearchActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresult_searchicon_searchresults");
        // setup() takes the activity through create, start, resume and visible, so searchView and
        // listView exist before the caller touches them.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        return search;
    }

    /** Submits the query and opens the results screen with the intent the search started. */
    static BlenderActivity submit(String query) throws Exception {
        SearchActivity search = openSearch();
        // Passing true submits the query, which starts the results screen. Robolectric records
        // that Intent instead of launching it, so it is read back from the shadow. If nothing was
        // started, results fails on the null Intent.
        search.searchView.setQuery(query, true);
        return results(shadowOf(search).getNextStartedActivity());
    }

    static BlenderActivity results(Intent intent) throws Exception {
        // Checks the target first, so a query that opens a different screen fails here and not
        // later with a confusing error.
        assertEquals(BlenderActivity.class.getName(), intent.getComponent().getClassName());
        BlenderActivity blender = Robolectric.buildActivity(BlenderActivity.class, intent).setup().get();
        // Loading goes over HTTP off the main thread, so waitFor keeps re-checking hasFinished
        // until it turns true.
        StandInServer.waitFor(() -> blender.hasFinished);
        settle();
        return blender;
    }

    static List<String> titles(BlenderActivity blender) {
        List<String> out = new ArrayList<>();
        for (App app : blender.adapter.getApps()) {
            // Rows without a package name, such as the AUTO_CORRECT correction row, are skipped.
            // Counts like 10 and 14 below therefore cover app entries only.
            if (app.packageName != null) out.add(app.title);
        }
        return out;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth-first in child order and keeps only TextViews that are shown with
        // non-empty text. isShown also needs every ancestor to be visible, so texts in hidden
        // containers are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The user's saved searches, as the stand-in holds them. */
    static String playlists() throws Exception {
        URL url = new URL("http://" + BestAppsApi.apiHost + "/api/json/feed/playlists?appId="
                + BestAppsApi.getAppId(RuntimeEnvironment.getApplication()));
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one string.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void typedPrefixShowsTheStandInsSuggestions() throws Exception {
        SearchActivity search = openSearch();
        // Passing false only changes the text, so just the suggestion request fires and no results
        // screen starts.
        search.searchView.setQuery("mus", false);
        StandInServer.waitFor(() -> {
            // Calling settle inside the polled condition lets the delayed post run while the test
            // waits for the reply.
            settle(); // a three-letter answer shows 100 ms after it arrives
            return texts(search.listView).contains("Music & Audio");
        });
        // the trait, the category and the keyword the stand-in suggests for "mus"
        assertEquals(Arrays.asList("Music", "Music & Audio", "music"), texts(search.listView));
        assertTrue(api.server.paths.contains("/api/json/search/suggest"));

        // The UI thread is not held during those 100 ms.
        long start = System.nanoTime();
        // onResponse is called directly on the test thread and timed: 100_000_000 ns is 100 ms.
        // The bound holds only if the 100 ms delay is posted and not slept.
        search.createSearchLoader(100L, "mus").onResponse("mus");
        assertTrue(System.nanoTime() - start < 100_000_000L);
    }

    @Test
    public void submittedQueryShowsMatchingAppsAndASecondPage() throws Exception {
        BlenderActivity blender = submit("re");
        // The first page of results for "re" holds 10 app entries.
        assertEquals(10, titles(blender).size());
        assertTrue(texts(blender.resultGrid).contains(titles(blender).get(0)));

        // Scrolling to the last adapter position makes the grid ask for the next page. settle lets
        // the layout and scroll callbacks run before the wait.
        blender.resultGrid.scrollToPosition(blender.adapter.getItemCount() - 1);
        settle();
        StandInServer.waitFor(() -> titles(blender).size() > 10);
        // The second page adds 4 entries, making 14.
        assertEquals(14, titles(blender).size());
    }

    @Test
    public void queryWithoutMatchShowsTheCorrectionRow() throws Exception {
        BlenderActivity blender = submit("musc");
        // The correction row sits at position 0, ahead of the corrected results. Because results
        // exist, zeroResult stays hidden.
        assertEquals("AUTO_CORRECT", blender.adapter.getAppAt(0).appType);
        assertEquals("Showing results for music. Search instead for musc", texts(blender.resultGrid).get(0));
        assertEquals(Arrays.asList("Pocket Tuner", "Beat Box Player", "Radio Wave"), titles(blender));
        assertEquals(View.GONE, blender.zeroResult.getVisibility());
    }

    @Test
    public void sortByDownloadsReorders() throws Exception {
        BlenderActivity blender = submit("re");
        List<String> before = titles(blender);
        // Opens the sort and filter dialog through the toolbar menu item's action.
        blender.toolbar.getMenu().performIdentifierAction(R.id.menu_sort_and_filter, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the positive button carries the platform OK label, the button clicked below
        // to apply the sort.
        assertEquals(blender.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ((RadioButton) dialog.findViewById(R.id.radio_downloads)).setChecked(true);
        // Clearing the flag first makes the wait below see the re-sorted load and not the earlier
        // one that already finished.
        blender.hasFinished = false;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServer.waitFor(() -> blender.hasFinished);

        assertNotEquals(before, titles(blender));
        // Starting from Integer.MAX_VALUE lets the first entry pass. After that each count must be
        // at most the previous one: 500, 300, 300 passes, while 300 then 500 fails.
        int last = Integer.MAX_VALUE;
        for (App app : blender.adapter.getApps()) {
            if (app.packageName == null) continue;
            assertTrue(app.downloadCount <= last);
            last = app.downloadCount;
        }
    }

    @Test
    public void followingThenUnfollowingChangesTheProfilesPlaylists() throws Exception {
        BlenderActivity blender = submit("re");
        // Before following, the playlists JSON holds no entry named "re".
        assertFalse(playlists().contains("\"name\":\"re\""));

        // The follow item uses an action view, so its inner clickable view gets the click. The
        // same view toggles, and the second click below unfollows.
        blender.followItem.getActionView().findViewById(R.id.menu_follow_click).performClick();
        // playlists() reads the server once and does not poll, so the test first waits for the
        // local record under the tracker's description to change.
        StandInServer.waitFor(() -> PreferenceHelper.playlistExists(blender, blender.tracker.getDescription()));
        assertTrue(playlists().contains("\"name\":\"re\""));

        blender.followItem.getActionView().findViewById(R.id.menu_follow_click).performClick();
        StandInServer.waitFor(() -> !PreferenceHelper.playlistExists(blender, blender.tracker.getDescription()));
        // After unfollowing, the server's playlists array is empty.
        assertTrue(playlists().contains("\"playlists\":[]"));
    }

    @Test
    public void floatingMenuExpandsAndCollapses() throws Exception {
        BlenderActivity blender = submit("re");
        FloatingActionsMenu menu = blender.actionsMenu;
        View plus = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The last AddActionButton child wins. If there is none, plus stays null and the click
            // below throws.
            if (menu.getChildAt(i) instanceof AddActionButton) plus = menu.getChildAt(i);
        }
        // actionButtonD has alpha 0 while the menu is collapsed and alpha 1 once settle has run
        // the expand animation.
        assertEquals(0f, blender.actionButtonD.getAlpha(), 0f);

        plus.performClick();
        settle();
        assertTrue(menu.isExpanded());
        assertEquals(1f, blender.actionButtonD.getAlpha(), 0f);
        // the first suggested trait of the results, offered as a label beside its button
        assertTrue(texts(menu).contains("+ Works offline"));

        // Back collapses the expanded menu instead of leaving, so the activity is not finishing
        // afterwards.
        blender.onBackPressed();
        settle();
        assertFalse(menu.isExpanded());
        assertEquals(0f, blender.actionButtonD.getAlpha(), 0f);
        assertFalse(blender.isFinishing());
    }

    @Test
    public void categoryTapShowsThatCategorysApps() throws Exception {
        MainActivity main = StandInServer.launchApp();
        // The nav_apps tab shows the category grid read below; settle lets it lay out.
        main.findViewById(R.id.nav_apps).performClick();
        settle();

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.appsfinder_grid);
        View tools = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Finds the grid row whose shown texts include "Tools". If several match, the last one
            // is kept.
            if (texts(grid.getChildAt(i)).contains("Tools")) tools = grid.getChildAt(i);
        }
        // Started Intents are read in the order they were started, so the tutorial's Intent is
        // taken off first and the next read gets the results Intent.
        shadowOf(main).getNextStartedActivity(); // the first run's tutorial
        tools.performClick();

        BlenderActivity blender = results(shadowOf(main).getNextStartedActivity());
        // Tapping the category opens results holding just these three apps, in this order.
        assertEquals(Arrays.asList("Unit Wizard", "Bright Torch", "Tidy Storage"), titles(blender));
    }
}
