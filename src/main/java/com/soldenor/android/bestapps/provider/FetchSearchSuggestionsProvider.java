/*
 * Answers search-suggestion queries by merging several sources into one twelve-column MatrixCursor
 * whose layout COLUMNS fixes and buildRow fills. Input that is null or shorter than two characters
 * draws on recent-query history from the base class, then either two app titles saved in
 * preferences or apps updated in the last 14 days, then a category list built once and matched by
 * prefix. Longer input lists traits from the shared AppDataCache lists, then turns a JSON block
 * into trait, template and keyword rows. That block comes from the second selection argument or
 * from an LRU cache keyed by the text. One label set per query keeps any label from repeating, and
 * short queries empty the AppDataCache lists, which changes what later long queries show.
 */
package com.soldenor.android.bestapps.provider;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.Genome;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.RelatedSearch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppDataCache;
import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.LruCache2;

/**
 * Suggestion rows are built fresh on each query. The static fields below are shared by every
 * instance and every query thread, while r and preferences belong to one provider instance.
 */
public class FetchSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    /**
     * Passed to setupSuggestions as the authority, so the history database the base class reads
     * and writes is the one addressed by the fully qualified class name. It has to match the
     * authority this provider is declared under, or history lookups find nothing.
     */
    public static final String CLASS_NAME = FetchSearchSuggestionsProvider.class.getName();
    /**
     * JSON suggestion blocks keyed by the exact typed text, created with a capacity argument of
     * 30. Only query touches it: it reads the entry for the text, stores a supplied block, and
     * falls back to the last entry when it has no block at all.
     */
    private static final LruCache2 cache = new LruCache2(30);
    /**
     * Category rows, filled once by the first query while holding a lock on this list and only
     * read after that. Each entry follows the COLUMNS layout, and query adds a clone rather than
     * the shared array, so changes to a returned row never reach the list.
     */
    private static final List<Object[]> suggestionRows = new ArrayList<Object[]>();

    /**
     * Column names for every cursor this provider returns. buildRow writes its twelve values in
     * exactly this order, so adding, removing or moving a name here needs the same change in
     * buildRow and in the arguments of every call to it. suggest_blender_id, pkg_name, the three
     * analytics columns and suggest_icon_drawable are not SearchManager columns and mean something
     * only to whatever reads the cursor.
     */
    private static final String[] COLUMNS = new String[]{
            "_id",
            "suggest_text_1",
            "suggest_intent_action",
            "suggest_icon_1",
            "suggest_blender_id",
            "suggest_intent_query",
            "pkg_name",
            "suggest_analytics_category",
            "suggest_analytics_action",
            "suggest_analytics_label",
            "suggest_text_2",
            "suggest_icon_drawable"
    };

    /**
     * Default shared preferences, fetched again on each short-input query just before the saved
     * app titles are read. Nothing carried over from an earlier query is relied on.
     */
    SharedPreferences preferences;
    /**
     * Supplies the suggest_icon_drawable value for trait and template rows, which get a value from
     * 1 to 5 inclusive. Every other row gets 0 in that column.
     */
    private Random r = new Random();

    public FetchSearchSuggestionsProvider() {
        // Mode 3 joins the base class's query flag (1) and two-line flag (2). Two-line mode gives
        // history rows the suggest_text_2 column that query later splits into stored row fields.
        // SearchRecentSuggestionsProvider needs this call in the constructor before it can answer
        // queries.
        setupSuggestions(CLASS_NAME, 3);
    }

    /**
     * Reads selectionArgs[0] as the typed text and selectionArgs[1] as an optional JSON block, so
     * callers must pass at least two arguments. uri, projection, selection and sortOrder only
     * reach the base-class history lookup, and the cursor returned always has the COLUMNS layout
     * whatever projection asks for.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // May be null. The long-input path needs it non-null with two or more characters, and
        // every match test in the short-input path checks it for null first, so a null text there
        // adds no rows.
        String text = selectionArgs[0];
        // Holds the JSON for this text when the caller has some. A null or empty value makes the
        // long-input path reuse a cached block instead.
        String iconJson = selectionArgs[1];

        // Every source appends to this one cursor. Rows built during the query take the cursor's
        // current row count as _id, so they number 0, 1, 2 in the order they are added; category
        // copies keep the _id stored when the shared list was built.
        MatrixCursor mergeCursor = new MatrixCursor(COLUMNS);

        // The database and persistence manager are obtained on every call, but only the
        // recent-apps lookup in the short-input path uses them.
        final SQLiteDatabase databaseHelper = AppDatabaseHelper.openDatabase(getContext());
        final AppPersistenceManager appPersistenceManager = AppPersistenceManager.getInstance(databaseHelper);

        // The lock ensures only one thread fills the list even when several first queries arrive
        // at once. Later callers find it non-empty and skip the whole block.
        synchronized (suggestionRows) {
        // An empty list means the first query since the class was loaded. The fill runs whatever
        // the typed text is, because the list is also needed by short queries that come later.
        if(suggestionRows.size() == 0) {
            // Each category row uses its localized label as both display text and analytics label,
            // TEMPLATE_ACTION as intent action, a fixed icon address and a fixed id string in the
            // blender column. mergeCursor is still empty, so the stored _id is 0. Column 5 holds
            // the first caller's text, and every copy handed out later overwrites it. Labels are
            // looked up only once, so they stay in the locale active at that first query for as
            // long as the process lives.
            Object[] objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_top_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_top_apps.png", "126164", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_top_apps), null, 0);
            suggestionRows.add(objects);
            // Rows enter the list in this order, which is also the order in which matching
            // categories appear in short-input results.
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_top_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_top_games.png", "126295", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_top_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_new_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_new_apps.png", "168641", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_new_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_new_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_new_games.png", "168666", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_new_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_comm), "TEMPLATE_ACTION", "http://images.example/icons/atr_communication.png", "98358", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_comm), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_tools), "TEMPLATE_ACTION", "http://images.example/icons/atr_tools.png", "100822", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_tools), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_like_minecraft), "TEMPLATE_ACTION", "http://images.example/icons/gtr_like_minecraft_v2.png", "170166", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_like_minecraft), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_tv_mov), "TEMPLATE_ACTION", "http://images.example/icons/atr_tv_and_movies.png", "169003", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_tv_mov), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_wallpapers), "TEMPLATE_ACTION", "http://images.example/icons/atr_wallpapers.png", "170428", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_wallpapers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_music), "TEMPLATE_ACTION", "http://images.example/icons/atr_music_players.png", "100830", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_music), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_launchers), "TEMPLATE_ACTION", "http://images.example/icons/atr_launchers.png", "170483", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_launchers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_lock_screen), "TEMPLATE_ACTION", "http://images.example/icons/atr_lock_screens.png", "85647", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_lock_screen), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_personal), "TEMPLATE_ACTION", "http://images.example/icons/atr_personalization.png", "100831", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_personal), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_dating_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_dating_v2.png", "94970", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_dating_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_war), "TEMPLATE_ACTION", "http://images.example/icons/gtr_warmachines.png", "100523", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_war), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_racing), "TEMPLATE_ACTION", "http://images.example/icons/gtr_racing_games.png", "100247", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_racing), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_photo), "TEMPLATE_ACTION", "http://images.example/icons/atr_camera.png", "100827", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_photo), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_social_networks), "TEMPLATE_ACTION", "http://images.example/icons/atr_social_networks.png", "85513", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_social_networks), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_shoot), "TEMPLATE_ACTION", "http://images.example/icons/gtr_fps.png", "98256", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_shoot), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_multi), "TEMPLATE_ACTION", "http://images.example/icons/gtr_multiplayer.png", "163331", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_multi), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_racers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_racing_games.png", "170197", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_racers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_puzzles.png", "170124", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_emoji_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_emoji_apps.png", "99539", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_emoji_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_ama_graph), "TEMPLATE_ACTION", "http://images.example/icons/gtr_amazing_graphics.png", "100214", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_ama_graph), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_sports_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_soccer.png", "100423", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_sports_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_music_equalizers), "TEMPLATE_ACTION", "http://images.example/icons/atr_music_equalizers.png", "92666", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_music_equalizers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_brain_puzzle), "TEMPLATE_ACTION", "http://images.example/icons/gtr_puzzle_games.png", "109528", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_brain_puzzle), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_sudoku), "TEMPLATE_ACTION", "http://images.example/icons/gtr_sudoku.png", "170763", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_sudoku), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_product), "TEMPLATE_ACTION", "http://images.example/icons/atr_productivity.png", "98391", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_product), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_personality_tests), "TEMPLATE_ACTION", "http://images.example/icons/atr_personality_tests.png", "170488", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_personality_tests), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_heal_fit), "TEMPLATE_ACTION", "http://images.example/icons/atr_fitness_and_health.png", "100829", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_heal_fit), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_collectible_card_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_trading_card_games.png", "170347", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_collectible_card_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_apps_for_kids), "TEMPLATE_ACTION", "http://images.example/icons/atr_apps_for_kids.png", "148844", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_apps_for_kids), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_money_manager), "TEMPLATE_ACTION", "http://images.example/icons/atr_banking.png", "170441", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_money_manager), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_instruments), "TEMPLATE_ACTION", "http://images.example/icons/atr_instruments.png", "103956", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_instruments), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_online_sims), "TEMPLATE_ACTION", "http://images.example/icons/gtr_online_sims.png", "170260", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_online_sims), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_sports_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_sports_news.png", "96733", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_sports_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_crime_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_crime_games.png", "170332", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_crime_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_mystery_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_mysteries.png", "170358", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_mystery_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_audio_players), "TEMPLATE_ACTION", "http://images.example/icons/atr_music_players.png", "85627", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_audio_players), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_shop), "TEMPLATE_ACTION", "http://images.example/icons/atr_shopping.png", "100828", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_shop), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_music_streaming), "TEMPLATE_ACTION", "http://images.example/icons/atr_music_streaming.png", "85634", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_music_streaming), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_life), "TEMPLATE_ACTION", "http://images.example/icons/atr_lifestyle.png", "100825", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_life), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_sky_maps), "TEMPLATE_ACTION", "http://images.example/icons/atr_starmaps.png", "77209", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_sky_maps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_photo_sharing), "TEMPLATE_ACTION", "http://images.example/icons/atr_share_photos.png", "85515", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_photo_sharing), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_zombie_shooter), "TEMPLATE_ACTION", "http://images.example/icons/gtr_zombie_shooters.png", "170204", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_zombie_shooter), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_workout_plans), "TEMPLATE_ACTION", "http://images.example/icons/atr_workout_planners.png", "170539", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_workout_plans), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_dog_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_dog_apps.png", "77324", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_dog_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_3d_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_3d_puzzles.png", "170209", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_3d_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_gps_navigators), "TEMPLATE_ACTION", "http://images.example/icons/atr_gps_navigators.png", "170475", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_gps_navigators), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_map_tools), "TEMPLATE_ACTION", "http://images.example/icons/atr_event_finders.png", "170400", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_map_tools), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_cat_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_cat_apps.png", "77323", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_cat_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_read_news), "TEMPLATE_ACTION", "http://images.example/icons/atr_news_readers.png", "100824", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_read_news), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_action_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_action_puzzles.png", "170300", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_action_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_travel), "TEMPLATE_ACTION", "http://images.example/icons/atr_travel_apps.png", "100931", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_travel), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_kid_friend), "TEMPLATE_ACTION", "http://images.example/icons/gtr_games_for_kids.png", "148772", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_kid_friend), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_3rd_person_shooter), "TEMPLATE_ACTION", "http://images.example/icons/gtr_3rd_person_shooter.png", "170214", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_3rd_person_shooter), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_fly), "TEMPLATE_ACTION", "http://images.example/icons/gtr_flight.png", "98321", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_fly), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_tilt), "TEMPLATE_ACTION", "http://images.example/icons/gtr_tilting.png", "115864", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_tilt), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_fast), "TEMPLATE_ACTION", "http://images.example/icons/gtr_minute_killers.png", "116114", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_fast), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_event_finder), "TEMPLATE_ACTION", "http://images.example/icons/atr_event_finders.png", "103959", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_event_finder), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_fps), "TEMPLATE_ACTION", "http://images.example/icons/gtr_fps.png", "170119", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_fps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_hd_shooters), "TEMPLATE_ACTION", "http://images.example/icons/gtr_hd_shooters.png", "170244", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_hd_shooters), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_3d_com), "TEMPLATE_ACTION", "http://images.example/icons/gtr_3d_combat.png", "116171", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_3d_com), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_zombie_survival), "TEMPLATE_ACTION", "http://images.example/icons/gtr_zombie_survival.png", "170290", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_zombie_survival), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_news_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_news_readers.png", "170436", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_news_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_password_managers), "TEMPLATE_ACTION", "http://images.example/icons/atr_password_managers.png", "170526", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_password_managers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pet_sims), "TEMPLATE_ACTION", "http://images.example/icons/gtr_virtual_pets.png", "170342", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pet_sims), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_3d_person_rpg), "TEMPLATE_ACTION", "http://images.example/icons/gtr_3rd_person_rpgs.png", "170173", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_3d_person_rpg), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pixel_rpg), "TEMPLATE_ACTION", "http://images.example/icons/gtr_retro_rpgs.png", "170265", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pixel_rpg), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_rpg), "TEMPLATE_ACTION", "http://images.example/icons/gtr_rpgs.png", "100276", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_rpg), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_cas_sim), "TEMPLATE_ACTION", "http://images.example/icons/gtr_casual_sims.png", "115887", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_cas_sim), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_banking), "TEMPLATE_ACTION", "http://images.example/icons/atr_banking.png", "170589", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_banking), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_scifi_racers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_scifi_racing.png", "170368", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_scifi_racers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pirate_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_pirates.png", "170315", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pirate_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_undead_platformers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_undead_platformers.png", "170373", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_undead_platformers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_adorable_adventures), "TEMPLATE_ACTION", "http://images.example/icons/gtr_adorable_adventures.png", "170305", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_adorable_adventures), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_spaceship_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_spaceship_games.png", "170280", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_spaceship_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_antitheft), "TEMPLATE_ACTION", "http://images.example/icons/atr_security.png", "170454", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_antitheft), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pet_apps), "TEMPLATE_ACTION", "http://images.example/icons/atr_pet_apps.png", "77312", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pet_apps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_widget_calendars), "TEMPLATE_ACTION", "http://images.example/icons/atr_calendar_widgets.png", "170462", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_widget_calendars), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_stock_trackers), "TEMPLATE_ACTION", "http://images.example/icons/atr_stock_trackers.png", "96114", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_stock_trackers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_food), "TEMPLATE_ACTION", "http://images.example/icons/atr_food.png", "163611", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_food), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_westerns), "TEMPLATE_ACTION", "http://images.example/icons/gtr_western_games.png", "170327", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_westerns), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_2d_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_puzzles.png", "170295", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_2d_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_jet_racers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_jet_racers.png", "170255", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_jet_racers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_solve_mysteries), "TEMPLATE_ACTION", "http://images.example/icons/gtr_mysteries.png", "170275", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_solve_mysteries), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pop_culture_fighters), "TEMPLATE_ACTION", "http://images.example/icons/gtr_popculture_fighters.png", "170270", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pop_culture_fighters), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_war_machines), "TEMPLATE_ACTION", "http://images.example/icons/gtr_warmachines.png", "170159", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_war_machines), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_plane_warfare), "TEMPLATE_ACTION", "http://images.example/icons/gtr_flight_combat.png", "170363", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_plane_warfare), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_tie_in_action_games), "TEMPLATE_ACTION", "http://images.example/icons/gtr_tie-in_action.png", "170180", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_tie_in_action_games), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_distance_shooters), "TEMPLATE_ACTION", "http://images.example/icons/gtr_distance_shooters.png", "170352", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_distance_shooters), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_adventure_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_adventure_puzzles.png", "170113", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_adventure_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_high_speed_chase), "TEMPLATE_ACTION", "http://images.example/icons/gtr_high_speed_chase.png", "170250", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_high_speed_chase), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_geometric_platformers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_geometric_platformers.png", "170320", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_geometric_platformers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_2d_racers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_racing_games.png", "170154", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_2d_racers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_bullet_hell), "TEMPLATE_ACTION", "http://images.example/icons/gtr_bullet_hell.png", "170192", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_bullet_hell), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_real_estate), "TEMPLATE_ACTION", "http://images.example/icons/atr_real_estate.png", "170586", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_real_estate), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_pickup_and_play), "TEMPLATE_ACTION", "http://images.example/icons/gtr_pickup_play.png", "170102", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_pickup_and_play), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_trip_planning), "TEMPLATE_ACTION", "http://images.example/icons/atr_trip_planners.png", "170405", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_trip_planning), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_flight_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_flight.png", "170337", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_flight_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_hotel_finders), "TEMPLATE_ACTION", "http://images.example/icons/atr_hotel_finder.png", "77405", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_hotel_finders), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_time_trials), "TEMPLATE_ACTION", "http://images.example/icons/gtr_time_trials.png", "170285", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_time_trials), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_monster_shooter), "TEMPLATE_ACTION", "http://images.example/icons/gtr_monsters.png", "170187", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_monster_shooter), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_boat_racers), "TEMPLATE_ACTION", "http://images.example/icons/gtr_boat_racing.png", "170229", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_boat_racers), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_animal_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_animal_puzzles.png", "170219", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_animal_puzzles), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_block_shooters), "TEMPLATE_ACTION", "http://images.example/icons/gtr_brick_breakers.png", "170141", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_block_shooters), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_fitness_maps), "TEMPLATE_ACTION", "http://images.example/icons/atr_fitness_maps.png", "170548", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_fitness_maps), null, 0);
            suggestionRows.add(objects);
            objects = buildRow(mergeCursor.getCount(), getContext().getString(R.string.cat_geometric_puzzles), "TEMPLATE_ACTION", "http://images.example/icons/gtr_geometric_puzzles_v2.png", "170234", text, null, "fetchplus_blender", "Search Default", getContext().getString(R.string.cat_geometric_puzzles), null, 0);
            suggestionRows.add(objects);
        }
        }

        // Long-input path: the text has two or more characters. Null, empty and one-character text
        // go to the history, app and category path further down.
        if(text != null && text.length() >= 2) {
            // Labels already added in this query. Each source checks it before adding a row, so a
            // label offered by several sources is listed once and the earliest source wins.
            HashSet<String> uniqueEntries = new HashSet<>();

            // Genome traits are listed in list order without any comparison to the typed text;
            // only repeated names are skipped. Every short-input query empties this list, so the
            // loop adds nothing until the list is filled again.
            if (AppDataCache.genomes != null && AppDataCache.genomes.size() > 0) {
                Iterator<Genome> g = AppDataCache.genomes.iterator();

                while (g.hasNext()) {
                    Genome genome = g.next();
                    List<GenomeTrait> traits = genome.getTraits();
                    for (GenomeTrait t: traits) {
                        // Names are compared exactly, including case, so two traits whose names
                        // differ only in case both appear.
                        if(!uniqueEntries.contains(t.name)) {
                            // A trait row carries TRAIT_ACTION, the trait id as a string in the
                            // blender column, the name again as analytics label, sug as its second
                            // line and a random icon value from 1 to 5.
                            Object[] entity = buildRow(mergeCursor.getCount(), t.name, "TRAIT_ACTION", t.iconUrl, Long.toString(t.id), text, null, "fetchplus_blender", "Search Default", t.name, "sug", r.nextInt(5) + 1);
                            mergeCursor.addRow(entity);
                            uniqueEntries.add(t.name);
                        }
                    }
                }
            }

            // Related-search traits come after the genome traits and are also not filtered by
            // text. A name already added from a genome is skipped, so a trait present in both
            // lists keeps its sug marker.
            if (AppDataCache.relatedSearches != null && AppDataCache.relatedSearches.size() > 0) {
                Iterator<RelatedSearch> rs = AppDataCache.relatedSearches.iterator();

                while (rs.hasNext()) {
                    RelatedSearch relatedSearch = rs.next();
                    List<GenomeTrait> traits = relatedSearch.traits;
                    for (GenomeTrait t: traits) {
                        if(!uniqueEntries.contains(t.name)) {
                            // Same row layout as the genome traits, except the second line reads
                            // related, which is how the two sources stay apart in the cursor.
                            Object[] entity = buildRow(mergeCursor.getCount(), t.name, "TRAIT_ACTION", t.iconUrl, Long.toString(t.id), text, null, "fetchplus_blender", "Search Default", t.name, "related", r.nextInt(5) + 1);
                            mergeCursor.addRow(entity);
                            uniqueEntries.add(t.name);
                        }
                    }
                }
            }

            String suggestJsonResults;

            // A block already cached under this exact text takes priority over the one in
            // selectionArgs[1]. A repeat query for the same text therefore reuses the first block,
            // even if the caller sends different JSON.
            suggestJsonResults = (String) cache.get(text);

            if(suggestJsonResults == null) {
                // No cached block and none from the caller: fall back to the cache's last entry,
                // which holds results stored for some earlier text. Those results were not
                // produced for the current text.
                if(iconJson == null || iconJson.length() == 0) {
                    String json = (String) cache.getLast();

                    if(json != null) {
                        suggestJsonResults = json;
                    } else {
                        // With nothing cached at all, the cursor goes back holding only the trait
                        // rows added above, and the JSON step is skipped.
                        return mergeCursor;
                    }
                } else {
                    // A supplied block is cached under the text before it is used, so a later
                    // query for the same text, or one that arrives without JSON, can reuse it.
                    cache.put(text, iconJson);
                    suggestJsonResults = iconJson;
                }
            }

            try {
                // Text that is not a valid JSON object throws here, and the empty catch then drops
                // every JSON suggestion, leaving only the trait rows already added. The three
                // adders use opt lookups, so a missing array or field adds nothing instead of
                // throwing.
                JSONObject restEntity = new JSONObject(suggestJsonResults);

                // Trait rows come first, then templates, then keywords. Trait and template rows
                // are added only while AppDataCache.genomes is null or empty; keyword rows are
                // added either way.
                addTraitSuggestions(restEntity, mergeCursor, text, uniqueEntries);
                addTemplateSuggestions(restEntity, mergeCursor, text, uniqueEntries);
                addKeywordSuggestions(restEntity, mergeCursor, text, uniqueEntries);
            } catch (JSONException e) {
            }
        } else {
            // Short-input path. The set starts empty and is filled by history rows, then app rows,
            // then category rows, so a label taken by an earlier source is skipped by the later
            // ones.
            HashSet<String> uniqueEntries = new HashSet<>();

            // Both shared lists are replaced with empty lists on every short query. The next long
            // query then lists no genome or related traits and lets JSON trait and template rows
            // through, until the lists are filled again.
            AppDataCache.genomes = new ArrayList<>();
            AppDataCache.relatedSearches = new ArrayList<>();

            // Load SearchRecentSuggestionsProvider suggestions
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);

            // The base class returns saved queries. Because two-line mode is set, each row has a
            // suggest_text_2 value, which this loop reads.
            if (cursor != null && cursor.getCount() != 0) {
                // Counts history rows actually added. The do-while stops once three are added or
                // the cursor runs out, so at most three history rows appear, even when more match.
                int i = 0;
                try {
                    // The count check above guarantees moveToFirst lands on a row, which the
                    // do-while needs because it reads the row before calling moveToNext.
                    cursor.moveToFirst();
                    do {
                        // Both columns are looked up by their SearchManager names; the second
                        // exists only because of the two-line mode set in the constructor.
                        String suggestText1 = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                        String suggestText2 = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2));
                        // A history row is used when its first line starts with the text, ignoring
                        // case, its label is not taken yet, and its second line does not contain
                        // ENTITY_ACTION. That keeps app rows, which the app step below rebuilds
                        // from current data, out of history. Empty text is a prefix of every
                        // label. A null first or second line throws, and the catch ends the loop.
                        if(text != null && suggestText1.toLowerCase().startsWith(text.toLowerCase()) && !uniqueEntries.contains(suggestText1) && !suggestText2.contains("ENTITY_ACTION")) {
                            // The second line holds a whole suggestion row as semicolon-separated
                            // fields. Only a split into exactly 11 fields is used. A field that
                            // contains a semicolon adds to the count, and String.split drops
                            // trailing empty fields, so a row ending in empty fields gives fewer
                            // than 11; either way the row is skipped without counting toward the
                            // three.
                            String[] attr = suggestText2.split(";");

                            if (attr.length == 11) {
                                // Fields map by position: 0 label, 1 intent action, 2 icon, 3
                                // blender id, 5 package, 6 to 8 analytics category, action and
                                // label, 9 second line. Field 4 is replaced by the current text,
                                // field 10 is not read, and the icon value is 0. Example:
                                // A;TRAIT_ACTION;i;7;old;p;c;act;lab;sug;x becomes a row with
                                // text1 A, 7 in the blender column, the typed text as intent query
                                // and sug as second line.
                                Object[] objects = buildRow(mergeCursor.getCount(), attr[0], attr[1], attr[2], attr[3], text, attr[5], attr[6], attr[7], attr[8], attr[9], 0);
                                mergeCursor.addRow(objects);

                                uniqueEntries.add(suggestText1);
                                // Only rows actually added count toward the limit of three; rows
                                // skipped for prefix, repeat, ENTITY_ACTION or field count do not.
                                i++;
                            }
                        }
                    } while (i < 3 && cursor.moveToNext());
                } catch (Exception e) {
                    // Any failure while reading, such as a null second line, is logged with the
                    // text and ends the history step. Rows added before the failure stay in the
                    // cursor.
                    Log.e("SearchProvider", "Failed to lookup " + text, e);
                }
            }

            // Closed whether or not the read loop failed, since the catch above does not rethrow.
            if (cursor != null) {
                cursor.close();
            }

            // Captured now but moved back only in the branch that has no saved titles.
            Calendar calendar = Calendar.getInstance();

            // Refreshed on each short query, so changes to the saved titles show up in the very
            // next suggestion list.
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            // A missing or empty first title selects the recent-apps lookup instead. Saved titles
            // and recent apps are never combined in one result.
            String appTitle1 = preferences.getString("APP_TITLE_1", "");

            if(appTitle1.length() > 0) {
                String appTitle2 = preferences.getString("APP_TITLE_2", "");
                // The package keys are read exactly as spelled here, and each package travels with
                // its title into the pkg_name column.
                String pkgName1 = preferences.getString("PAKCKAGENAME_1", "");
                String pkgName2 = preferences.getString("PAKCKAGENAME_2", "");

                // Saved titles match by case-insensitive prefix, like history rows, and a title
                // already shown from history is skipped. App rows carry ENTITY_ACTION, the stored
                // package name, a different analytics category and no icon or blender id.
                if (text != null && appTitle1.toLowerCase().startsWith(text.toLowerCase()) && !uniqueEntries.contains(appTitle1)) {
                    Object[] objects = buildRow(mergeCursor.getCount(), appTitle1, "ENTITY_ACTION", null, null, text, pkgName1, "fetchplus_similar", "Search Default", appTitle1, null, 0);
                    mergeCursor.addRow(objects);

                    uniqueEntries.add(appTitle1);
                }

                // Checked independently of the first title, so either, both or neither may appear.
                // If both titles are equal, the set keeps the second one out.
                if (text != null && appTitle2.toLowerCase().startsWith(text.toLowerCase()) && !uniqueEntries.contains(appTitle2)) {
                    Object[] objects = buildRow(mergeCursor.getCount(), appTitle2, "ENTITY_ACTION", null, null, text, pkgName2, "fetchplus_similar", "Search Default", appTitle2, null, 0);
                    mergeCursor.addRow(objects);

                    uniqueEntries.add(appTitle2);
                }
            } else {
                // Load apps from the last 14 days
                calendar.add(Calendar.DAY_OF_MONTH, -14);

                // Apps updated since the point 14 days back; Calendar.add carries the change
                // across month and year boundaries. The second argument, 2, is handed to the
                // persistence manager as it is.
                Cursor cursor1 = appPersistenceManager.queryUpdatedSince(calendar.getTime(), 2);

                // A null cursor means no recent-app rows, and the category step still runs.
                if (cursor1 != null) {
                    while (cursor1.moveToNext()) {
                        String appName = cursor1.getString(cursor1.getColumnIndex("app_name"));
                        String pkgName = cursor1.getString(cursor1.getColumnIndex("pkg_name"));

                        // Unlike history, saved titles and categories, app names match anywhere in
                        // the name, not only at its start. The name is lowercased with Locale.US
                        // and the text with the default locale. A name already used by history is
                        // skipped.
                        if (text != null && appName.toLowerCase(Locale.US).contains(text.toLowerCase()) && !uniqueEntries.contains(appName)) {
                            Object[] objects = buildRow(mergeCursor.getCount(), appName, "ENTITY_ACTION", null, null, text, pkgName, "fetchplus_similar", "Search Default", appName, null, 0);
                            mergeCursor.addRow(objects);

                            uniqueEntries.add(appName);
                        }
                    }

                    // Closed only when the lookup returned a cursor, after every row has been
                    // checked.
                    cursor1.close();
                }
            }

            // Categories come last, so a label already taken by history or an app row is not
            // repeated. Matching uses the localized label as a case-insensitive prefix. With empty
            // text every category matches and the whole list appears.
            // The category rows are built once and shared by every query, so each query adds a copy
            // whose intent-query column holds its own text.
            for (Object[] row : suggestionRows) {
                if(text != null && ((String)row[1]).toLowerCase().startsWith(text.toLowerCase()) && !uniqueEntries.contains(row[1])) {
                    Object[] copy = row.clone();
                    copy[5] = text;
                    mergeCursor.addRow(copy);

                    // The label is recorded so that a later entry in the list with the same text
                    // is not added a second time.
                    uniqueEntries.add((String)row[1]);
                }
            }
        }

        // Both paths end here; the only other exit is the early return when no JSON is available.
        // The caller owns the cursor and closes it.
        return mergeCursor;
    }

    /**
     * Appends one TRAIT_ACTION row for each entry in the traits array that is an object with a
     * non-empty name not yet in uniqueEntries. The set is only read here, not extended. Rows are
     * added only while AppDataCache.genomes is null or empty, so once a genome list is loaded the
     * cached traits take the place of the JSON ones.
     */
    public void addTraitSuggestions(JSONObject root, MatrixCursor cursor, String text, HashSet<String> uniqueEntries) {
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, and the check below then skips the whole method.
        JSONArray traits = root.optJSONArray("traits");

        if (traits != null) {
            for (int i = 0; i < traits.length(); i++)  {
                // Elements that are not objects come back as null and are skipped, so one bad
                // element does not stop the rest.
                JSONObject suggestJson = traits.optJSONObject(i);

                if(suggestJson != null) {
                    // optString gives an empty string for a missing key, so a missing name drops
                    // the entry, while a missing matching falls back to the name below.
                    String traitName = suggestJson.optString("name");
                    String traitId = suggestJson.optString("id");
                    String traitIconUrl = suggestJson.optString("iconUrl");
                    String traitMatching = suggestJson.optString("matching");

                    if (!traitName.equals("")  && !uniqueEntries.contains(traitName)) {
                        // Checked per entry even though it cannot change during the loop; the
                        // result is that every trait is skipped or every eligible trait is added.
                        if(AppDataCache.genomes == null || AppDataCache.genomes.size() == 0) {
                            // Display text is matching when present, otherwise the name; the
                            // analytics label is always the name, the id string goes in the
                            // blender column, and AutoComplete fills the second line. Example:
                            // name Puzzles with matching Puz gives text1 Puz and analytics label
                            // Puzzles.
                            Object[] objects = buildRow(cursor.getCount(), traitMatching.equals("") ? traitName : traitMatching, "TRAIT_ACTION", traitIconUrl, traitId, text, null, "fetchplus_blender", "Search Default", traitName, "AutoComplete", r.nextInt(5) + 1);
                            cursor.addRow(objects);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scheme as addTraitSuggestions applied to the templates array: one TEMPLATE_ACTION row
     * per object with a non-empty, unseen name, added only while AppDataCache.genomes is null or
     * empty.
     */
    public void addTemplateSuggestions(JSONObject root, MatrixCursor cursor, String text, HashSet<String> uniqueEntries) {
        JSONArray templates = root.optJSONArray("templates");

        if (templates != null) {
            for (int i = 0; i < templates.length(); i++)  {
                JSONObject suggestJson = templates.optJSONObject(i);

                if(suggestJson != null) {
                    String templateName = suggestJson.optString("name");
                    String templateId = suggestJson.optString("id");
                    String templateIconUrl = suggestJson.optString("iconUrl");
                    String templateMatching = suggestJson.optString("matching");

                    // The repeat check uses the template name, while the row may show the matching
                    // text, so two entries with different names but equal matching text both
                    // appear.
                    if (!templateName.equals("") && !uniqueEntries.contains(templateName)) {
                        if(AppDataCache.genomes == null || AppDataCache.genomes.size() == 0) {
                            // Laid out like a trait row except for the intent action, which
                            // matches the action the built-in category rows use.
                            Object[] objects = buildRow(cursor.getCount(), templateMatching.equals("") ? templateName : templateMatching, "TEMPLATE_ACTION", templateIconUrl, templateId, text, null, "fetchplus_blender", "Search Default", templateName, "AutoComplete", r.nextInt(5) + 1);
                            cursor.addRow(objects);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends a row for each keyword object whose term is non-empty and not yet in uniqueEntries,
     * with no genome-list condition, so keywords appear whether or not cached traits exist. The
     * set is only read here.
     */
    public void addKeywordSuggestions(JSONObject root, MatrixCursor cursor, String text, HashSet<String> uniqueEntries) {
        JSONArray keywords = root.optJSONArray("keywords");

        if (keywords != null) {
            for (int i = 0; i < keywords.length(); i++) {
                JSONObject suggestJson = keywords.optJSONObject(i);

                if (suggestJson != null) {
                    // Keywords keep their label under term, not name, and have no id or icon
                    // fields.
                    String keywordText = suggestJson.optString("term");
                    String keywordMatching = suggestJson.optString("matching");

                    if (!keywordText.equals("") && !uniqueEntries.contains(keywordText)) {
                        // Keyword rows use the platform search action, no icon, id or package,
                        // their own analytics category, AutoComplete as second line and icon value
                        // 0. Display text is matching when present, otherwise the term, and the
                        // analytics label is always the term.
                        Object[] objects = buildRow(cursor.getCount(), keywordMatching.equals("") ? keywordText : keywordMatching, Intent.ACTION_SEARCH, null, null, text, null, "fetchplus_playlist_search", "Search Default", keywordText, "AutoComplete", 0);
                        cursor.addRow(objects);
                    }
                }
            }
        }
    }

    // Builds one row in the order of COLUMNS
    private static Object[] buildRow(Integer id, String text1, String intentAction, String icon1, String blenderId, String intentQuery, String pkgName, String analyticsCategory, String analyticsAction, String analyticsLabel, String text2, int iconDrawable) {
        // Positions 0 to 11 match COLUMNS one for one, and a new array is built on every call. id
        // arrives boxed and iconDrawable is boxed to Integer on assignment, because
        // MatrixCursor.addRow takes objects.
        Object[] objects = new Object[12];

        objects[0] = id;
        objects[1] = text1;
        objects[2] = intentAction;
        objects[3] = icon1;
        objects[4] = blenderId;
        objects[5] = intentQuery;
        objects[6] = pkgName;
        objects[7] = analyticsCategory;
        objects[8] = analyticsAction;
        objects[9] = analyticsLabel;
        objects[10] = text2;
        // 0 for history, app, category and keyword rows; trait and template rows pass a random
        // value from 1 to 5.
        objects[11] = iconDrawable;

        return objects;
    }
}
