/*
 * Maps numeric category ids to category data in two independent ways: an instance table that turns
 * an id into a string key, and three static factories that turn an id into a newly built
 * CategoryCard. getGameCategory and getAppCategory each switch over one group of ids. getCategory
 * switches over both groups at once and repeats most of their card data rather than calling them.
 * Every factory reads its text through the supplied Context and returns null when no case matches.
 * The table and the factories share no state and agree only because they repeat the same id
 * literals.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.R;

import java.util.HashMap;
import java.util.Random;

/**
 * Only getCountKey needs an instance; the three factories are static and can be called without
 * constructing one. Each new instance builds its own 37-entry table in the constructor, so
 * creating many instances repeats that work and memory.
 */
public class CategoryProvider {
    Random random = new Random();
    /**
     * Keys are boxed Long values, so a lookup finds an entry only when made with a Long: an
     * Integer 126295 is not equal to a Long 126295, and HashMap.get would return null for it.
     * getCountKey takes a long parameter, which is boxed to Long, so calls through it match.
     */
    HashMap<Long, String> countKeys = new HashMap<Long, String>();

    /**
     * Fills the table with the game group first and the app group second. Every id appears once,
     * so insertion order has no effect on lookups; if an id were put twice, HashMap.put would keep
     * only the later key string.
     */
    public CategoryProvider() {
        // The l suffix makes each literal a long that boxes to Long; with a plain int literal this
        // call would not compile against HashMap<Long, String>.
        countKeys.put(126295l, "num_top_games");
        countKeys.put(168666l, "num_new_games");
        countKeys.put(100214l, "num_amazing_graphics");
        countKeys.put(109528l, "num_brain_games");
        countKeys.put(100342l, "num_side_scroller");
        countKeys.put(100276l, "num_rpg");
        countKeys.put(100523l, "num_war_games");
        countKeys.put(100247l, "num_racer");
        countKeys.put(100423l, "num_sports");
        // Ids are not inserted in numeric order, and HashMap does not keep insertion order anyway,
        // so iterating countKeys would follow neither this listing nor the numbers.
        countKeys.put(98286l, "num_shooters");
        countKeys.put(98321l, "num_flight");
        countKeys.put(115864l, "num_tilt");
        countKeys.put(115887l, "num_casual_sims");
        countKeys.put(116114l, "num_fns");
        countKeys.put(116171l, "num_3d_combat");
        countKeys.put(148772l, "num_kids_games");
        countKeys.put(163331l, "num_multiplayer");
        countKeys.put(170102l, "num_pickup_and_play");
        countKeys.put(170794l, "num_pixel");

        // App group. It has one id more than getAppCategory handles: 100823 maps to
        // num_entertainment here, but no factory has a case for it, so getCountKey(100823) returns
        // a key while getAppCategory and getCategory both return null for that id.
        countKeys.put(168641l, "num_new_apps");
        countKeys.put(126164l, "num_top_apps");
        countKeys.put(100831l, "num_personalization");
        countKeys.put(100822l, "num_tools");
        countKeys.put(100823l, "num_entertainment");
        countKeys.put(98391l, "num_productivity");
        countKeys.put(100830l, "num_music_and_audio");
        countKeys.put(100827l, "num_photography");
        countKeys.put(98358l, "num_communication");
        // 96733 and the game id 100423 get different keys, num_sports_app and num_sports, so the
        // app and game sports categories stay distinguishable by key.
        countKeys.put(96733l, "num_sports_app");
        countKeys.put(100825l, "num_lifestyle");
        countKeys.put(100829l, "num_health_and_fitness");
        countKeys.put(100931l, "num_travel");
        countKeys.put(100828l, "num_shopping");
        countKeys.put(100824l, "num_reading");
        countKeys.put(148844l, "num_kids_apps");
        countKeys.put(163611l, "num_food");
        countKeys.put(169003l, "num_tvmovies");
    }

    /**
     * Looks the id up in countKeys. A known id returns its key; for example 98286 gives
     * num_shooters. An unknown id such as 1 gets null from HashMap.get, not the empty string, so
     * callers that compare the result or use it as a key must handle null.
     */
    public String getCountKey(long id) {
        // The empty string is returned only when the countKeys field itself is null; a missing id
        // in a non-null table still yields null.
        return countKeys != null ? countKeys.get(id) : "";
    }

    // Builds the card for a game category id, or null for any other id.
    public static CategoryCard getGameCategory(Context context, long id) {
        // Starts as null and the switch has no default branch, so an id that matches none of the
        // 19 cases, like 1 or 100823, falls out of the switch and is returned as null.
        CategoryCard card = null;
        // Java cannot switch on a long, so the id is narrowed to int, keeping only its low 32
        // bits. An id above the int range can therefore hit a case: 4295093591 is 4294967296 plus
        // 126295, narrows to 126295 and yields the top games card. Every case label here fits in
        // an int, so ids within range match exactly.
        switch ((int) id) {
            // Each case follows one pattern: the case id repeated as the first constructor
            // argument, the same localized string as the second and third arguments, a second
            // string resource, the type string GAME, a comma-separated string of numbers, and a
            // drawable resource. Calling getString on a null context throws NullPointerException,
            // so a null context fails on any matching id but passes through an unknown one and
            // yields null.
            case 126295:
                card = new CategoryCard(126295, context.getString(R.string.cat_top_games), context.getString(R.string.cat_top_games),
                        context.getString(R.string.temp_games_with), "GAME", "", R.drawable.foll_rec_topgames);
                // setLabel runs right after construction, so card is non-null here. The value is
                // an absolute image URL written out per case, not derived from the id or the
                // drawable.
                card.setLabel("http://images.catalog.example/icons/tem_ic_topgames.png");
                break;
            case 168666:
                card = new CategoryCard(168666, context.getString(R.string.cat_new_games), context.getString(R.string.cat_new_games),
                        context.getString(R.string.temp_games_by_newest), "GAME", "", R.drawable.foll_rec_new_games);
                card.setLabel("http://images.catalog.example/icons/foll_rec_new_games.png");
                break;
            // Here the numeric list has two entries, 15759 and 15773, joined by a comma with no
            // spaces. The string is passed as one argument; this method does no splitting or
            // parsing of it.
            case 100214:
                card = new CategoryCard(100214, context.getString(R.string.cat_ama_graph), context.getString(R.string.cat_ama_graph),
                        context.getString(R.string.temp_games_ama_graph), "GAME", "15759,15773", R.drawable.foll_rec_amazing_graphics);
                card.setLabel("http://images.catalog.example/icons/tem_ic_amazinggraphics.png");
                break;
            case 109528:
                card = new CategoryCard(109528, context.getString(R.string.cat_brain_puzzle), context.getString(R.string.cat_brain_puzzle),
                        context.getString(R.string.temp_games_brain), "GAME", "16426", R.drawable.foll_rec_puzzlegames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_puzzlegames.png");
                break;
            case 100342:
                card = new CategoryCard(100342, context.getString(R.string.cat_plat), context.getString(R.string.cat_plat),
                        context.getString(R.string.temp_games_plat), "GAME", "6908,8582", R.drawable.foll_rec_platformers);
                card.setLabel("http://images.catalog.example/icons/tem_ic_platformers.png");
                break;
            case 100276:
                card = new CategoryCard(100276, context.getString(R.string.cat_rpg), context.getString(R.string.cat_rpg),
                        context.getString(R.string.temp_games_rpg), "GAME", "6892,6980", R.drawable.foll_rec_rpg);
                card.setLabel("http://images.catalog.example/icons/tem_ic_rpg.png");
                break;
            case 100523:
                card = new CategoryCard(100523, context.getString(R.string.cat_war), context.getString(R.string.cat_war),
                        context.getString(R.string.temp_games_war), "GAME", "16427,8584", R.drawable.foll_rec_wargames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_wargames.png");
                break;
            // The numbers keep the order written, 16425 before 15985, because the string goes in
            // unchanged; nothing here sorts or deduplicates them.
            case 100247:
                card = new CategoryCard(100247, context.getString(R.string.cat_racing), context.getString(R.string.cat_racing),
                        context.getString(R.string.temp_games_race), "GAME", "16425,15985", R.drawable.foll_rec_motormayhem);
                card.setLabel("http://images.catalog.example/icons/tem_ic_motormayhem.png");
                break;
            case 100423:
                card = new CategoryCard(100423, context.getString(R.string.cat_sports_games), context.getString(R.string.cat_sports_games),
                        context.getString(R.string.temp_games_sports), "GAME", "6865", R.drawable.foll_rec_sportsgames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_sportsgames.png");
                break;
            case 98286:
                card = new CategoryCard(98286, context.getString(R.string.cat_shoot), context.getString(R.string.cat_shoot),
                        context.getString(R.string.temp_games_shoot), "GAME", "6859,7014", R.drawable.foll_rec_fps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_fps.png");
                break;
            case 98321:
                card = new CategoryCard(98321, context.getString(R.string.cat_fly), context.getString(R.string.cat_fly),
                        context.getString(R.string.temp_games_flight), "GAME", "6911", R.drawable.foll_rec_flight);
                // The label file name differs from the drawable name for this card, so the two
                // images are chosen separately in each case and renaming one does not affect the
                // other.
                card.setLabel("http://images.catalog.example/icons/tem_ic_arielsupremacy.png");
                break;
            // Cards with a single number, like 6810 here, pass it without a comma, so the list
            // string may hold one value, several comma-joined values or none.
            case 115864:
                card = new CategoryCard(115864, context.getString(R.string.cat_tilt), context.getString(R.string.cat_tilt),
                        context.getString(R.string.temp_games_tilt), "GAME", "6810", R.drawable.foll_rec_tilting);
                card.setLabel("http://images.catalog.example/icons/tem_ic_tilting.png");
                break;
            case 115887:
                card = new CategoryCard(115887, context.getString(R.string.cat_cas_sim), context.getString(R.string.cat_cas_sim),
                        context.getString(R.string.temp_games_casual), "GAME", "15770,7026", R.drawable.foll_rec_casualsimulation);
                card.setLabel("http://images.catalog.example/icons/tem_ic_casualsimulation.png");
                break;
            case 116114:
                card = new CategoryCard(116114, context.getString(R.string.cat_fast), context.getString(R.string.cat_fast),
                        context.getString(R.string.temp_games_fast), "GAME", "6819", R.drawable.foll_rec_hyperfast);
                card.setLabel("http://images.catalog.example/icons/tem_ic_hyperfast.png");
                break;
            case 116171:
                card = new CategoryCard(116171, context.getString(R.string.cat_3d_com), context.getString(R.string.cat_3d_com),
                        context.getString(R.string.temp_games_3d), "GAME", "15774,7294", R.drawable.foll_rec_3dcombat);
                card.setLabel("http://images.catalog.example/icons/tem_ic_3dcombat.png");
                break;
            case 148772:
                card = new CategoryCard(148772, context.getString(R.string.cat_kid_friend), context.getString(R.string.cat_kid_friend),
                        context.getString(R.string.temp_games_kids), "GAME", "14975", R.drawable.foll_rec_kidsgames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_kidsgames.png");
                break;
            case 163331:
                card = new CategoryCard(163331, context.getString(R.string.cat_multi), context.getString(R.string.cat_multi),
                        context.getString(R.string.temp_games_multi), "GAME", "6832", R.drawable.foll_rec_multiplayer);
                card.setLabel("http://images.catalog.example/icons/tem_ic_multiplayer.png");
                break;
            case 170102:
                card = new CategoryCard(170102, context.getString(R.string.cat_pickup_and_play), context.getString(R.string.cat_pickup_and_play),
                        context.getString(R.string.temp_games_commuter), "GAME", "6809, 6823", R.drawable.foll_rec_pickup_play);
                card.setLabel("http://images.catalog.example/icons/tem_ic_commuter_friendly.png");
                break;
            // Like the top and new games cards, the pixel card passes an empty numeric list.
            case 170794:
                card = new CategoryCard(170794, context.getString(R.string.cat_pixel), context.getString(R.string.cat_pixel),
                        context.getString(R.string.temp_pixel), "GAME", "", R.drawable.foll_rec_pixel);
                // This method sets an empty label for the pixel card, while getCategory sets a URL
                // for the same id, so the label a caller gets for 170794 depends on which factory
                // it used.
                card.setLabel("");
                break;
        }
        // A matching call constructs a new CategoryCard each time and nothing is cached, so two
        // calls with the same id return two distinct objects.
        return card;
    }

    // Builds the card for an app category id, or null for any other id.
    public static CategoryCard getAppCategory(Context context, long id) {
        // Starts as null with no default branch. Only the 17 app ids below match, so any game id,
        // any unknown id and the table-only id 100823 all return null.
        CategoryCard card = null;
        // Narrowed to int for the switch, with the same low-32-bit wrap as in getGameCategory; for
        // example 4295093452 narrows to 126156, which has no case, and returns null.
        switch ((int) id) {
            case 168641:
                card = new CategoryCard(168641, context.getString(R.string.cat_new_apps), context.getString(R.string.cat_new_apps),
                        context.getString(R.string.temp_apps_by_newest), "APPLICATION", "", R.drawable.foll_rec_new_apps);
                // Only this card gets a subtitle, the string byTime, set before the label; the new
                // games card 168666 gets no setSubtitle call in either getGameCategory or
                // getCategory.
                card.setSubtitle("byTime");
                card.setLabel("http://images.catalog.example/icons/foll_rec_new_apps.png");
                break;
            case 126164:
                // Like top games, the top apps card passes an empty numeric list. Most other app
                // cards pass a single number, such as 85638 for personalization.
                card = new CategoryCard(126164, context.getString(R.string.cat_top_apps), context.getString(R.string.cat_top_apps),
                        context.getString(R.string.temp_apps_with), "APPLICATION", "", R.drawable.foll_rec_topapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_topapps.png");
                break;
            // Every case in this method passes the type string APPLICATION, which is the argument
            // that separates these cards from the GAME cards built by getGameCategory.
            case 100831:
                card = new CategoryCard(100831, context.getString(R.string.cat_personal), context.getString(R.string.cat_personal),
                        context.getString(R.string.temp_apps_personal), "APPLICATION", "85638", R.drawable.foll_rec_personalization);
                card.setLabel("http://images.catalog.example/icons/tem_ic_personalization.png");
                break;
            case 100822:
                card = new CategoryCard(100822, context.getString(R.string.cat_tools), context.getString(R.string.cat_tools),
                        context.getString(R.string.temp_apps_tools), "APPLICATION", "85691", R.drawable.foll_rec_tools);
                card.setLabel("http://images.catalog.example/icons/tem_ic_tools.png");
                break;
            // Case order does not follow id order: 98391 comes after 100822. A switch selects by
            // value, so new cases can go anywhere in the list without changing which card an id
            // gets.
            case 98391:
                card = new CategoryCard(98391, context.getString(R.string.cat_product), context.getString(R.string.cat_product),
                        context.getString(R.string.temp_apps_product), "APPLICATION", "85648", R.drawable.foll_rec_productivity);
                card.setLabel("http://images.catalog.example/icons/tem_ic_productivity.png");
                break;
            case 100830:
                card = new CategoryCard(100830, context.getString(R.string.cat_music), context.getString(R.string.cat_music),
                        context.getString(R.string.temp_apps_music), "APPLICATION", "77026", R.drawable.foll_rec_music);
                card.setLabel("http://images.catalog.example/icons/tem_ic_music.png");
                break;
            case 100827:
                card = new CategoryCard(100827, context.getString(R.string.cat_photo), context.getString(R.string.cat_photo),
                        context.getString(R.string.temp_apps_photo), "APPLICATION", "85617", R.drawable.foll_rec_camera);
                card.setLabel("http://images.catalog.example/icons/tem_ic_camera.png");
                break;
            case 98358:
                card = new CategoryCard(98358, context.getString(R.string.cat_comm), context.getString(R.string.cat_comm),
                        context.getString(R.string.temp_apps_comm), "APPLICATION", "85512", R.drawable.foll_rec_communication);
                card.setLabel("http://images.catalog.example/icons/tem_ic_communication.png");
                break;
            case 96733:
                card = new CategoryCard(96733, context.getString(R.string.cat_sports_apps), context.getString(R.string.cat_sports_apps),
                        context.getString(R.string.temp_apps_sports), "APPLICATION", "77336", R.drawable.foll_rec_sportsapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_sportsapps.png");
                break;
            case 100825:
                card = new CategoryCard(100825, context.getString(R.string.cat_life), context.getString(R.string.cat_life),
                        context.getString(R.string.temp_apps_life), "APPLICATION", "77019", R.drawable.foll_rec_lifestyle);
                card.setLabel("http://images.catalog.example/icons/tem_ic_lifestyle.png");
                break;
            case 100829:
                card = new CategoryCard(100829, context.getString(R.string.cat_heal_fit), context.getString(R.string.cat_heal_fit),
                        context.getString(R.string.temp_apps_heal), "APPLICATION", "77021", R.drawable.foll_rec_fitness);
                card.setLabel("http://images.catalog.example/icons/tem_ic_fitness.png");
                break;
            case 100931:
                card = new CategoryCard(100931, context.getString(R.string.cat_travel), context.getString(R.string.cat_travel),
                        context.getString(R.string.temp_apps_travel), "APPLICATION", "77024", R.drawable.foll_rec_travel);
                card.setLabel("http://images.catalog.example/icons/tem_ic_travel.png");
                break;
            case 100828:
                card = new CategoryCard(100828, context.getString(R.string.cat_shop), context.getString(R.string.cat_shop),
                        context.getString(R.string.temp_apps_shop), "APPLICATION", "85651", R.drawable.foll_rec_shopping);
                card.setLabel("http://images.catalog.example/icons/tem_ic_shopping.png");
                break;
            // The reading card uses the drawable foll_rec_news but a label URL ending in
            // tem_ic_reading.png; drawable and label are picked independently per case.
            case 100824:
                card = new CategoryCard(100824, context.getString(R.string.cat_read_news), context.getString(R.string.cat_read_news),
                        context.getString(R.string.temp_apps_read_news), "APPLICATION", "91816", R.drawable.foll_rec_news);
                card.setLabel("http://images.catalog.example/icons/tem_ic_reading.png");
                break;
            case 148844:
                card = new CategoryCard(148844, context.getString(R.string.cat_apps_for_kids), context.getString(R.string.cat_apps_for_kids),
                        context.getString(R.string.temp_apps_kids), "APPLICATION", "85818", R.drawable.foll_rec_kidsapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_kidsapps.png");
                break;
            case 163611:
                card = new CategoryCard(163611, context.getString(R.string.cat_food), context.getString(R.string.cat_food),
                        context.getString(R.string.temp_apps_food), "APPLICATION", "77284", R.drawable.foll_rec_food);
                card.setLabel("http://images.catalog.example/icons/tem_ic_food.png");
                break;
            case 169003:
                // TV and movies is the only card in this method whose numeric list has two
                // entries, 77020 and 85635.
                card = new CategoryCard(169003, context.getString(R.string.cat_tv_mov), context.getString(R.string.cat_tv_mov),
                        context.getString(R.string.temp_apps_tv_mov), "APPLICATION", "77020,85635", R.drawable.foll_rec_tv_and_movies);
                card.setLabel("http://images.catalog.example/icons/foll_rec_tv_and_movies.png");
                break;
        }
        // Returns null unless one of the 17 cases matched and built a card.
        return card;
    }

    // Builds the card for any known app or game category id, or null.
    public static CategoryCard getCategory(Context context, long id) {
        // Covers all 36 ids handled by the two other factories in one switch, apps first and games
        // second. Java rejects duplicate case labels at compile time, so no id can be both an app
        // and a game here. The card data is repeated here rather than delegated, so a change made
        // in getGameCategory or getAppCategory does not reach this method.
        CategoryCard card = null;
        // Same int narrowing as the other factories. With 36 labels, an out-of-range id that wraps
        // onto any app or game id returns that card.
        switch ((int) id) {
            // The app cases match getAppCategory argument for argument, including the byTime
            // subtitle on the new apps card and the label URLs.
            case 168641:
                card = new CategoryCard(168641, context.getString(R.string.cat_new_apps), context.getString(R.string.cat_new_apps),
                        context.getString(R.string.temp_apps_by_newest), "APPLICATION", "", R.drawable.foll_rec_new_apps);
                card.setSubtitle("byTime");
                card.setLabel("http://images.catalog.example/icons/foll_rec_new_apps.png");
                break;
            case 126164:
                card = new CategoryCard(126164, context.getString(R.string.cat_top_apps), context.getString(R.string.cat_top_apps),
                        context.getString(R.string.temp_apps_with), "APPLICATION", "", R.drawable.foll_rec_topapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_topapps.png");
                break;
            case 100831:
                card = new CategoryCard(100831, context.getString(R.string.cat_personal), context.getString(R.string.cat_personal),
                        context.getString(R.string.temp_apps_personal), "APPLICATION", "85638", R.drawable.foll_rec_personalization);
                card.setLabel("http://images.catalog.example/icons/tem_ic_personalization.png");
                break;
            case 100822:
                card = new CategoryCard(100822, context.getString(R.string.cat_tools), context.getString(R.string.cat_tools),
                        context.getString(R.string.temp_apps_tools), "APPLICATION", "85691", R.drawable.foll_rec_tools);
                card.setLabel("http://images.catalog.example/icons/tem_ic_tools.png");
                break;
            case 98391:
                card = new CategoryCard(98391, context.getString(R.string.cat_product), context.getString(R.string.cat_product),
                        context.getString(R.string.temp_apps_product), "APPLICATION", "85648", R.drawable.foll_rec_productivity);
                card.setLabel("http://images.catalog.example/icons/tem_ic_productivity.png");
                break;
            case 100830:
                card = new CategoryCard(100830, context.getString(R.string.cat_music), context.getString(R.string.cat_music),
                        context.getString(R.string.temp_apps_music), "APPLICATION", "77026", R.drawable.foll_rec_music);
                card.setLabel("http://images.catalog.example/icons/tem_ic_music.png");
                break;
            case 100827:
                card = new CategoryCard(100827, context.getString(R.string.cat_photo), context.getString(R.string.cat_photo),
                        context.getString(R.string.temp_apps_photo), "APPLICATION", "85617", R.drawable.foll_rec_camera);
                card.setLabel("http://images.catalog.example/icons/tem_ic_camera.png");
                break;
            case 98358:
                card = new CategoryCard(98358, context.getString(R.string.cat_comm), context.getString(R.string.cat_comm),
                        context.getString(R.string.temp_apps_comm), "APPLICATION", "85512", R.drawable.foll_rec_communication);
                card.setLabel("http://images.catalog.example/icons/tem_ic_communication.png");
                break;
            case 96733:
                card = new CategoryCard(96733, context.getString(R.string.cat_sports_apps), context.getString(R.string.cat_sports_apps),
                        context.getString(R.string.temp_apps_sports), "APPLICATION", "77336", R.drawable.foll_rec_sportsapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_sportsapps.png");
                break;
            case 100825:
                card = new CategoryCard(100825, context.getString(R.string.cat_life), context.getString(R.string.cat_life),
                        context.getString(R.string.temp_apps_life), "APPLICATION", "77019", R.drawable.foll_rec_lifestyle);
                card.setLabel("http://images.catalog.example/icons/tem_ic_lifestyle.png");
                break;
            case 100829:
                card = new CategoryCard(100829, context.getString(R.string.cat_heal_fit), context.getString(R.string.cat_heal_fit),
                        context.getString(R.string.temp_apps_heal), "APPLICATION", "77021", R.drawable.foll_rec_fitness);
                card.setLabel("http://images.catalog.example/icons/tem_ic_fitness.png");
                break;
            case 100931:
                card = new CategoryCard(100931, context.getString(R.string.cat_travel), context.getString(R.string.cat_travel),
                        context.getString(R.string.temp_apps_travel), "APPLICATION", "77024", R.drawable.foll_rec_travel);
                card.setLabel("http://images.catalog.example/icons/tem_ic_travel.png");
                break;
            case 100828:
                card = new CategoryCard(100828, context.getString(R.string.cat_shop), context.getString(R.string.cat_shop),
                        context.getString(R.string.temp_apps_shop), "APPLICATION", "85651", R.drawable.foll_rec_shopping);
                card.setLabel("http://images.catalog.example/icons/tem_ic_shopping.png");
                break;
            case 100824:
                card = new CategoryCard(100824, context.getString(R.string.cat_read_news), context.getString(R.string.cat_read_news),
                        context.getString(R.string.temp_apps_read_news), "APPLICATION", "91816", R.drawable.foll_rec_news);
                card.setLabel("http://images.catalog.example/icons/tem_ic_reading.png");
                break;
            case 148844:
                card = new CategoryCard(148844, context.getString(R.string.cat_apps_for_kids), context.getString(R.string.cat_apps_for_kids),
                        context.getString(R.string.temp_apps_kids), "APPLICATION", "85818", R.drawable.foll_rec_kidsapps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_kidsapps.png");
                break;
            case 163611:
                card = new CategoryCard(163611, context.getString(R.string.cat_food), context.getString(R.string.cat_food),
                        context.getString(R.string.temp_apps_food), "APPLICATION", "77284", R.drawable.foll_rec_food);
                card.setLabel("http://images.catalog.example/icons/tem_ic_food.png");
                break;
            case 169003:
                card = new CategoryCard(169003, context.getString(R.string.cat_tv_mov), context.getString(R.string.cat_tv_mov),
                        context.getString(R.string.temp_apps_tv_mov), "APPLICATION", "77020,85635", R.drawable.foll_rec_tv_and_movies);
                card.setLabel("http://images.catalog.example/icons/foll_rec_tv_and_movies.png");
                break;
            // From here the game cases match getGameCategory in their constructor arguments; the
            // labels match too, except for ids 170102 and 170794 below.
            case 126295:
                card = new CategoryCard(126295, context.getString(R.string.cat_top_games), context.getString(R.string.cat_top_games),
                        context.getString(R.string.temp_games_with), "GAME", "", R.drawable.foll_rec_topgames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_topgames.png");
                break;
            case 168666:
                card = new CategoryCard(168666, context.getString(R.string.cat_new_games), context.getString(R.string.cat_new_games),
                        context.getString(R.string.temp_games_by_newest), "GAME", "", R.drawable.foll_rec_new_games);
                card.setLabel("http://images.catalog.example/icons/foll_rec_new_games.png");
                break;
            case 100214:
                card = new CategoryCard(100214, context.getString(R.string.cat_ama_graph), context.getString(R.string.cat_ama_graph),
                        context.getString(R.string.temp_games_ama_graph), "GAME", "15759,15773", R.drawable.foll_rec_amazing_graphics);
                card.setLabel("http://images.catalog.example/icons/tem_ic_amazinggraphics.png");
                break;
            case 109528:
                card = new CategoryCard(109528, context.getString(R.string.cat_brain_puzzle), context.getString(R.string.cat_brain_puzzle),
                        context.getString(R.string.temp_games_brain), "GAME", "16426", R.drawable.foll_rec_puzzlegames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_puzzlegames.png");
                break;
            case 100342:
                card = new CategoryCard(100342, context.getString(R.string.cat_plat), context.getString(R.string.cat_plat),
                        context.getString(R.string.temp_games_plat), "GAME", "6908,8582", R.drawable.foll_rec_platformers);
                card.setLabel("http://images.catalog.example/icons/tem_ic_platformers.png");
                break;
            case 100276:
                card = new CategoryCard(100276, context.getString(R.string.cat_rpg), context.getString(R.string.cat_rpg),
                        context.getString(R.string.temp_games_rpg), "GAME", "6892,6980", R.drawable.foll_rec_rpg);
                card.setLabel("http://images.catalog.example/icons/tem_ic_rpg.png");
                break;
            case 100523:
                card = new CategoryCard(100523, context.getString(R.string.cat_war), context.getString(R.string.cat_war),
                        context.getString(R.string.temp_games_war), "GAME", "16427,8584", R.drawable.foll_rec_wargames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_wargames.png");
                break;
            case 100247:
                card = new CategoryCard(100247, context.getString(R.string.cat_racing), context.getString(R.string.cat_racing),
                        context.getString(R.string.temp_games_race), "GAME", "16425,15985", R.drawable.foll_rec_motormayhem);
                card.setLabel("http://images.catalog.example/icons/tem_ic_motormayhem.png");
                break;
            case 100423:
                card = new CategoryCard(100423, context.getString(R.string.cat_sports_games), context.getString(R.string.cat_sports_games),
                        context.getString(R.string.temp_games_sports), "GAME", "6865", R.drawable.foll_rec_sportsgames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_sportsgames.png");
                break;
            case 98286:
                card = new CategoryCard(98286, context.getString(R.string.cat_shoot), context.getString(R.string.cat_shoot),
                        context.getString(R.string.temp_games_shoot), "GAME", "6859,7014", R.drawable.foll_rec_fps);
                card.setLabel("http://images.catalog.example/icons/tem_ic_fps.png");
                break;
            case 98321:
                card = new CategoryCard(98321, context.getString(R.string.cat_fly), context.getString(R.string.cat_fly),
                        context.getString(R.string.temp_games_flight), "GAME", "6911", R.drawable.foll_rec_flight);
                card.setLabel("http://images.catalog.example/icons/tem_ic_arielsupremacy.png");
                break;
            case 115864:
                card = new CategoryCard(115864, context.getString(R.string.cat_tilt), context.getString(R.string.cat_tilt),
                        context.getString(R.string.temp_games_tilt), "GAME", "6810", R.drawable.foll_rec_tilting);
                card.setLabel("http://images.catalog.example/icons/tem_ic_tilting.png");
                break;
            case 115887:
                card = new CategoryCard(115887, context.getString(R.string.cat_cas_sim), context.getString(R.string.cat_cas_sim),
                        context.getString(R.string.temp_games_casual), "GAME", "15770,7026", R.drawable.foll_rec_casualsimulation);
                card.setLabel("http://images.catalog.example/icons/tem_ic_casualsimulation.png");
                break;
            case 116114:
                card = new CategoryCard(116114, context.getString(R.string.cat_fast), context.getString(R.string.cat_fast),
                        context.getString(R.string.temp_games_fast), "GAME", "6819", R.drawable.foll_rec_hyperfast);
                card.setLabel("http://images.catalog.example/icons/tem_ic_hyperfast.png");
                break;
            case 116171:
                card = new CategoryCard(116171, context.getString(R.string.cat_3d_com), context.getString(R.string.cat_3d_com),
                        context.getString(R.string.temp_games_3d), "GAME", "15774,7294", R.drawable.foll_rec_3dcombat);
                card.setLabel("http://images.catalog.example/icons/tem_ic_3dcombat.png");
                break;
            case 148772:
                card = new CategoryCard(148772, context.getString(R.string.cat_kid_friend), context.getString(R.string.cat_kid_friend),
                        context.getString(R.string.temp_games_kids), "GAME", "14975", R.drawable.foll_rec_kidsgames);
                card.setLabel("http://images.catalog.example/icons/tem_ic_kidsgames.png");
                break;
            case 163331:
                card = new CategoryCard(163331, context.getString(R.string.cat_multi), context.getString(R.string.cat_multi),
                        context.getString(R.string.temp_games_multi), "GAME", "6832", R.drawable.foll_rec_multiplayer);
                card.setLabel("http://images.catalog.example/icons/tem_ic_multiplayer.png");
                break;
            case 170102:
                card = new CategoryCard(170102, context.getString(R.string.cat_pickup_and_play), context.getString(R.string.cat_pickup_and_play),
                        context.getString(R.string.temp_games_commuter), "GAME", "6809, 6823", R.drawable.foll_rec_pickup_play);
                // For 170102 this method sets the label to gtr_pickup_play.png, whereas
                // getGameCategory sets tem_ic_commuter_friendly.png, so the icon URL differs with
                // the factory used.
                card.setLabel("http://images.catalog.example/icons/gtr_pickup_play.png");
                break;
            case 170794:
                card = new CategoryCard(170794, context.getString(R.string.cat_pixel), context.getString(R.string.cat_pixel),
                        context.getString(R.string.temp_pixel), "GAME", "", R.drawable.foll_rec_pixel);
                // For 170794 this method supplies a label URL, whereas getGameCategory sets an
                // empty label for the same id.
                card.setLabel("http://images.catalog.example/icons/gtr_retro_rpgs.png");
                break;
        }
        // Returns null when the id is in neither group, including 100823, which does have an entry
        // in countKeys.
        return card;
    }
}
