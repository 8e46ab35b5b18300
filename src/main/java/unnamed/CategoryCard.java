/*
 * Holds the data for one category card and builds the two lists of BlenderSearch entries used for
 * app and game categories. Each loader creates one BlenderSearch per category from a string
 * resource. It sets id to a fixed category id, offset to a drawable resource and title to a string
 * stored in SharedPreferences, then passes the list to a ranking step. The ranking step picks a
 * per-country table by country code, writes each entry's rank into limit, sorts with
 * BlenderSearchScoreComparator and renumbers pageNumber from 1. The game list is kept in the
 * static cachedGames and can be returned again without rebuilding, while the app list is rebuilt
 * on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A category card, plus helpers that build the app and game category lists
 * and rank them per country.
 */
public class CategoryCard {

    /**
     * Game category list, built once and reused on later calls.
     */
    static List<BlenderSearch> cachedGames;

    public static String educationCardKey = "education_card";
    public static String showCategoryEduKey = "show_category_edu";

    // card type, "GAME" by default
    String type = "GAME";
    // drawable resource of the card icon
    int iconRes = R.drawable.ic_image;
    /**
     * Starts as an empty string and the constructor does not set it, so getLabel returns "" until
     * setLabel is called.
     */
    String label = "";
    /**
     * Not set by the constructor, so getSubtitle returns null until setSubtitle is called.
     */
    String subtitle;
    String hint;
    String url;
    String description;

    /**
     * Fixed at construction from the id and name arguments; getCategoryName and getCategoryId read
     * through it, so a card's category cannot be replaced after it is built.
     */
    final IdNamePair category;
    ArrayList<IdNamePair> entries = new ArrayList<>(4);

    /**
     * Stores the id and name in category and copies the other arguments into fields, leaving label
     * and subtitle at their initial values. Because type and iconRes are assigned without any
     * check, their field initializers ("GAME" and R.drawable.ic_image) are always replaced by the
     * arguments here, even when null is passed for type.
     */
    public CategoryCard(long id, String name, String url, String description, String type,
                        String hint, int iconRes) {
        category = new IdNamePair(id, name);
        this.url = url;
        this.type = type;
        this.hint = hint;
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryName() {
        return category.getName();
    }

    /**
     * Returned as a Long object rather than a primitive, taken from the category pair's id.
     */
    public Long getCategoryId() {
        return category.getId();
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds 16 app categories and ranks them for countryCode. Context supplies the query strings.
     * For each category, the stored count string is read under the key that
     * categoryProvider.getCountKey gives for its id; a missing value yields an empty title rather
     * than null.
     */
    public static List<BlenderSearch> loadAppCategories(Context context, String countryCode,
                                                        SharedPreferences sharedPreferences,
                                                        CategoryProvider categoryProvider) {
        // A new list is created on every call, so each caller gets its own BlenderSearch objects
        // and ranking one caller's list cannot disturb another's, unlike the cached game list.
        List<BlenderSearch> apps = new ArrayList<>();
        BlenderSearch appCategory;

        // Each block follows the same pattern: query text from a string resource, a fixed category
        // id, the card drawable kept in offset, and the stored count in title. The ids must match
        // those in the rankApp* tables, since ranking looks them up by id and an id absent from a
        // table gets rank 1.
        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_top_apps));
        appCategory. id = 126164L;
        appCategory.offset = R.drawable.acb_top_apps;
        // title is read only after id is set, because the preference key is derived from the id.
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_new_apps));
        appCategory. id = 168641L;
        appCategory.offset = R.drawable.acb_new_apps;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_personal));
        appCategory. id = 100831L;
        appCategory.offset = R.drawable.acb_personalization;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_tools));
        appCategory. id = 100822L;
        appCategory.offset = R.drawable.acb_tools;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_product));
        appCategory. id = 98391L;
        appCategory.offset = R.drawable.acb_productivity;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_music));
        appCategory. id = 100830L;
        appCategory.offset = R.drawable.acb_music;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_photo));
        appCategory. id = 100827L;
        appCategory.offset = R.drawable.acb_photography;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_comm));
        appCategory. id = 98358L;
        appCategory.offset = R.drawable.acb_communication;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_sports_apps));
        appCategory. id = 96733L;
        appCategory.offset = R.drawable.acb_sports;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_heal_fit));
        appCategory. id = 100829L;
        appCategory.offset = R.drawable.acb_health_fitness;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_travel));
        appCategory. id = 100931L;
        appCategory.offset = R.drawable.acb_travel;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_shop));
        appCategory. id = 100828L;
        appCategory.offset = R.drawable.acb_shopping;
        appCategory.title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_read_news));
        appCategory. id = 100824L;
        appCategory.offset = R.drawable.acb_reading;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_apps_for_kids));
        appCategory. id = 148844L;
        appCategory.offset = R.drawable.acb_kids_apps;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        // The id 163611 is absent from the US, GB, IN and DE tables, so in those countries it
        // falls to the default rank 1; only ES and MX give it a higher rank.
        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_food));
        appCategory. id = 163611L;
        appCategory.offset = R.drawable.acb_food;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        appCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_tv_mov));
        appCategory. id = 169003L;
        appCategory.offset = R.drawable.acb_tv_and_movies;
        appCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(appCategory.id), "");
        apps.add(appCategory);

        // The insertion order above is the order shown when countryCode is null, since the ranking
        // then only numbers pages.
        return rankAppsByRegion(countryCode, apps);
    }

    /**
     * Ranks the app categories for the given country code and numbers their pages.
     */
    private static List<BlenderSearch> rankAppsByRegion(String countryCode,
                                                        List<BlenderSearch> searches) {
        // don't rank anything if there's no country code
        if (countryCode == null) {
            // With no country code nothing is sorted: entries keep their insertion order and get
            // pageNumber 1, 2, 3 and so on, e.g. the cat_top_apps entry gets page 1 and the
            // cat_tv_mov entry gets page 16.
            for (int i = 0; i < searches.size(); i++) {
                BlenderSearch searchCard = searches.get(i);
                searchCard.pageNumber = i + 1;
            }
        } else {
            // Codes are compared case-insensitively, so "us" ranks the same as "US". A non-null
            // code outside the six handled ones assigns no rank and leaves each limit as it was,
            // yet the list is still sorted and renumbered below. Collections.sort is stable, so
            // entries the comparator treats as equal keep their insertion order.
            for (BlenderSearch searchCard : searches) {
                if ("US".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppUs(searchCard.id);
                } else if ("GB".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppGb(searchCard.id);
                } else if ("IN".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppIn(searchCard.id);
                } else if ("ES".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppEs(searchCard.id);
                } else if ("MX".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppMx(searchCard.id);
                } else if ("DE".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankAppDe(searchCard.id);
                }
            }
            // limit holds the rank here, so sort the searches by it
            Collections.sort(searches, new BlenderSearchScoreComparator());
            // then update the page number now
            for (int i = 0; i < searches.size(); i++) {
                // Page numbers are assigned only after sorting, so pageNumber reflects ranked
                // position, with 1 for whichever entry the comparator puts first.
                BlenderSearch searchCard = searches.get(i);
                searchCard.pageNumber = i + 1;
            }
        }

        // The list passed in is returned itself, reordered in place, and its BlenderSearch objects
        // now carry the new limit and pageNumber values.
        return searches;
    }

    /**
     * Maps an app category id to its US rank. The 15 listed ids get 16 down to 2 and any other id
     * keeps 1, so the 16 categories built by loadAppCategories get distinct ranks 1 to 16 with no
     * ties; here 163611 is the id left at 1. For example, 126164 gets 16 and 100931 gets 2.
     */
    private static int rankAppUs(long id) {
        // Starting value kept for any id that no branch matches; it is the lowest rank any app
        // table gives.
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100822L) {
            limit = 14;
        } else if (id == 100831L) {
            limit = 13;
        } else if (id == 100830L) {
            limit = 12;
        } else if (id == 169003L) {
            limit = 11;
        } else if (id == 98391L) {
            limit = 10;
        } else if (id == 98358L) {
            limit = 9;
        } else if (id == 100827L) {
            limit = 8;
        } else if (id == 100828L) {
            limit = 7;
        } else if (id == 100824L) {
            limit = 6;
        } else if (id == 100829L) {
            limit = 5;
        } else if (id == 148844L) {
            limit = 4;
        } else if (id == 96733L) {
            limit = 3;
        } else if (id == 100931L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * GB table, with the same shape as the US one but a different order: 100831 gets 14 here
     * against 13 in the US, and 163611 is again the id left at rank 1.
     */
    private static int rankAppGb(long id) {
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100831L) {
            limit = 14;
        } else if (id == 100822L) {
            limit = 13;
        } else if (id == 100830L) {
            limit = 12;
        } else if (id == 169003L) {
            limit = 11;
        } else if (id == 98391L) {
            limit = 10;
        } else if (id == 98358L) {
            limit = 9;
        } else if (id == 100829L) {
            limit = 8;
        } else if (id == 100827L) {
            limit = 7;
        } else if (id == 100828L) {
            limit = 6;
        } else if (id == 100824L) {
            limit = 5;
        } else if (id == 148844L) {
            limit = 4;
        } else if (id == 100931L) {
            limit = 3;
        } else if (id == 96733L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * IN table: compared with the US, 100827 rises to 12 and 169003 drops to 6; 163611 is again
     * unlisted and gets 1.
     */
    private static int rankAppIn(long id) {
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100831L) {
            limit = 14;
        } else if (id == 100822L) {
            limit = 13;
        } else if (id == 100827L) {
            limit = 12;
        } else if (id == 100830L) {
            limit = 11;
        } else if (id == 98391L) {
            limit = 10;
        } else if (id == 98358L) {
            limit = 9;
        } else if (id == 100829L) {
            limit = 8;
        } else if (id == 100824L) {
            limit = 7;
        } else if (id == 169003L) {
            limit = 6;
        } else if (id == 148844L) {
            limit = 5;
        } else if (id == 100931L) {
            limit = 4;
        } else if (id == 100828L) {
            limit = 3;
        } else if (id == 96733L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * ES table: unlike the US, GB and IN tables, it ranks 163611 at 4 and leaves 100824 unlisted,
     * so that id gets the default 1.
     */
    private static int rankAppEs(long id) {
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100831L) {
            limit = 14;
        } else if (id == 100822L) {
            limit = 13;
        } else if (id == 169003L) {
            limit = 12;
        } else if (id == 100830L) {
            limit = 11;
        } else if (id == 98391L) {
            limit = 10;
        } else if (id == 100829L) {
            limit = 9;
        } else if (id == 100827L) {
            limit = 8;
        } else if (id == 100828L) {
            limit = 7;
        } else if (id == 98358L) {
            limit = 6;
        } else if (id == 100931L) {
            limit = 5;
        } else if (id == 163611L) {
            limit = 4;
        } else if (id == 148844L) {
            limit = 3;
        } else if (id == 96733L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * MX table: 163611 gets 2 and 100931 is the unlisted id left at 1, so each of the 16 app
     * categories still gets a different rank.
     */
    private static int rankAppMx(long id) {
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100831L) {
            limit = 14;
        } else if (id == 100822L) {
            limit = 13;
        } else if (id == 169003L) {
            limit = 12;
        } else if (id == 100827L) {
            limit = 11;
        } else if (id == 100830L) {
            limit = 10;
        } else if (id == 98358L) {
            limit = 9;
        } else if (id == 148844L) {
            limit = 8;
        } else if (id == 98391L) {
            limit = 7;
        } else if (id == 96733L) {
            limit = 6;
        } else if (id == 100829L) {
            limit = 5;
        } else if (id == 100824L) {
            limit = 4;
        } else if (id == 100828L) {
            limit = 3;
        } else if (id == 163611L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * DE table: 100822 sits above 100831 at 14, and 163611 is unlisted and gets 1.
     */
    private static int rankAppDe(long id) {
        int limit = 1;
        if (id == 126164L) {
            limit = 16;
        } else if (id == 168641L) {
            limit = 15;
        } else if (id == 100822L) {
            limit = 14;
        } else if (id == 100831L) {
            limit = 13;
        } else if (id == 100830L) {
            limit = 12;
        } else if (id == 169003L) {
            limit = 11;
        } else if (id == 98391L) {
            limit = 10;
        } else if (id == 98358L) {
            limit = 9;
        } else if (id == 100827L) {
            limit = 8;
        } else if (id == 100824L) {
            limit = 7;
        } else if (id == 100828L) {
            limit = 6;
        } else if (id == 100829L) {
            limit = 5;
        } else if (id == 96733L) {
            limit = 4;
        } else if (id == 148844L) {
            limit = 3;
        } else if (id == 100931L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * Builds the 19 game categories on the first call, or whenever useCache is false; a later
     * call with useCache returns cachedGames unchanged.
     */
    public static List<BlenderSearch> loadGameCategories(Context context, String countryCode,
                                                         SharedPreferences sharedPreferences,
                                                         CategoryProvider categoryProvider,
                                                         boolean useCache) {
        // With useCache, once cachedGames is set, this returns that same list object, still ordered
        // and numbered for the country code of the call that built it. countryCode,
        // sharedPreferences and categoryProvider are not read again, so later country changes or
        // stored count strings show up only through a call without the cache.
        if (useCache && cachedGames != null) {
            // Callers that get the cached list share one list object and the same BlenderSearch
            // instances, so a change made through one caller's list shows in every later cached
            // result.
            return cachedGames;
        }

        // From here a fresh list of 19 entries is built, and it replaces cachedGames even when
        // useCache is false, so a non-cached call also refreshes what later cached calls return.
        List<BlenderSearch> games = new ArrayList<>();
        BlenderSearch gameCategory;

        // Same fill pattern as the app list: string resource query, fixed category id, drawable in
        // offset, and the stored count string in title, read after id because its key depends on
        // the id.
        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_top_games));
        gameCategory.id = 126295L;
        gameCategory.offset = R.drawable.gcb_top_games;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_new_games));
        gameCategory. id = 168666L;
        gameCategory.offset = R.drawable.gcb_new_games;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);


        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_ama_graph));
        gameCategory. id = 100214L;
        gameCategory.offset = R.drawable.gcb_amazing_gra;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_rpg));
        gameCategory. id = 100276L;
        gameCategory.offset = R.drawable.gcb_rpg;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_shoot));
        gameCategory. id = 98286L;
        gameCategory.offset = R.drawable.gcb_fps;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_brain_puzzle));
        gameCategory. id = 109528L;
        gameCategory.offset = R.drawable.gcb_brain_food;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_racing));
        gameCategory. id = 100247L;
        gameCategory.offset = R.drawable.gcb_racing;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_fly));
        gameCategory. id = 98321L;
        gameCategory.offset = R.drawable.gcb_flight;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_war));
        gameCategory. id = 100523L;
        gameCategory.offset = R.drawable.gcb_war_games;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_sports_games));
        gameCategory. id = 100423L;
        gameCategory.offset = R.drawable.gcb_sports_mania;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_plat));
        gameCategory. id = 100342L;
        gameCategory.offset = R.drawable.gcb_platformers;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_tilt));
        gameCategory. id = 115864L;
        gameCategory.offset = R.drawable.gcb_tilting;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_cas_sim));
        gameCategory. id = 115887L;
        gameCategory.offset = R.drawable.gcb_casual_sim;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_fast));
        gameCategory. id = 116114L;
        gameCategory.offset = R.drawable.gcb_fast;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_3d_com));
        gameCategory. id = 116171L;
        gameCategory.offset = R.drawable.gcb_3d_combat;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_kid_friend));
        gameCategory.id = 148772L;
        gameCategory.offset = R.drawable.gcb_kids_games;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getResources().getString(R.string.cat_multi));
        gameCategory. id = 163331L;
        gameCategory.offset = R.drawable.gcb_multiplayer;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        // Context.getString gives the same text as getResources().getString, so these last two
        // entries are built no differently from the others.
        gameCategory = BlenderSearch.forQuery(context.getString(R.string.cat_pickup_and_play));
        gameCategory. id = 170102L;
        gameCategory.offset = R.drawable.gcb_pickup_and_play;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        gameCategory = BlenderSearch.forQuery(context.getString(R.string.cat_pixel));
        gameCategory. id = 170794L;
        gameCategory.offset = R.drawable.gcb_pixel;
        gameCategory. title = sharedPreferences.getString(categoryProvider.getCountKey(gameCategory.id), "");
        games.add(gameCategory);

        // The cache is assigned before ranking, but rankGamesByRegion sorts this same list in
        // place, so cachedGames ends up holding the ranked, renumbered order for this call's
        // countryCode.
        cachedGames = games;

        return rankGamesByRegion(countryCode, games);
    }

    /**
     * Ranks the game categories for the given country code and numbers their pages.
     */
    public static List<BlenderSearch> rankGamesByRegion(String countryCode,
                                                         List<BlenderSearch> searches) {
        // don't rank anything if there's no country code
        if (countryCode == null) {
            // As with the app ranking, a null code keeps insertion order, numbering from the
            // cat_top_games entry as page 1 to the cat_pixel entry as page 19. Because this method
            // is public, it can also be called on a list returned by loadGameCategories, which may
            // be the cached list, and it then reorders that shared list.
            for (int i = 0; i < searches.size(); i++) {
                BlenderSearch searchCard = searches.get(i);
                searchCard.pageNumber = i + 1;
            }
        } else {
            // Same dispatch as for apps: a case-insensitive match on six codes, where any other
            // code leaves limit untouched before the stable sort below.
            for (BlenderSearch searchCard : searches) {
                if ("US".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameUs(searchCard.id);
                } else if ("GB".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameGb(searchCard.id);
                } else if ("IN".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameIn(searchCard.id);
                } else if ("ES".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameEs(searchCard.id);
                } else if ("MX".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameMx(searchCard.id);
                } else if ("DE".equalsIgnoreCase(countryCode)) {
                    searchCard.limit = rankGameDe(searchCard.id);
                }
            }
            // limit holds the rank here, so sort the searches by it
            Collections.sort(searches, new BlenderSearchScoreComparator());
            // then update the page number now
            for (int i = 0; i < searches.size(); i++) {
                // Numbered after the sort so that pageNumber matches ranked position.
                BlenderSearch searchCard = searches.get(i);
                searchCard.pageNumber = i + 1;
            }
        }

        // Returns the list it was given, now sorted; when called from loadGameCategories, this is
        // the cachedGames object.
        return searches;
    }

    /**
     * Maps a game category id to its US rank, from 20 down to 2. All 19 ids built by
     * loadGameCategories appear in this table, as they do in each of the six game tables, so for
     * those entries the default 1 is never used and no two share a rank. For example, 126295 gets
     * 20, 170102 gets 16 and 98321 gets 2.
     */
    private static int rankGameUs(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 109528L) {
            limit = 18;
        } else if (id == 100214L) {
            limit = 17;
        } else if (id == 170102) {
            limit = 16;
        } else if (id == 98286L) {
            limit = 15;
        } else if (id == 115887L) {
            limit = 14;
        } else if (id == 170794L) {
            limit = 13;
        } else if (id == 116171L) {
            limit = 12;
        } else if (id == 100276L) {
            limit = 11;
        } else if (id == 100247L) {
            limit = 10;
        } else if (id == 100423L) {
            limit = 9;
        } else if (id == 148772L) {
            limit = 8;
        } else if (id == 163331L) {
            limit = 7;
        } else if (id == 116114L) {
            limit = 6;
        } else if (id == 100342L) {
            limit = 5;
        } else if (id == 100523L) {
            limit = 4;
        } else if (id == 115864L) {
            limit = 3;
        } else if (id == 98321L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * GB table: compared with the US, 100247 rises to 16 and 170102 falls to 6, while 170794 is
     * last at 2.
     */
    private static int rankGameGb(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 109528L) {
            limit = 18;
        } else if (id == 100214L) {
            limit = 17;
        } else if (id == 100247L) {
            limit = 16;
        } else if (id == 100276L) {
            limit = 15;
        } else if (id == 115887L) {
            limit = 14;
        } else if (id == 116171L) {
            limit = 13;
        } else if (id == 100342L) {
            limit = 12;
        } else if (id == 98286L) {
            limit = 11;
        } else if (id == 100523L) {
            limit = 10;
        } else if (id == 115864L) {
            limit = 9;
        } else if (id == 100423L) {
            limit = 8;
        } else if (id == 116114L) {
            limit = 7;
        } else if (id == 170102L) {
            limit = 6;
        } else if (id == 163331L) {
            limit = 5;
        } else if (id == 98321L) {
            limit = 4;
        } else if (id == 148772L) {
            limit = 3;
        } else if (id == 170794L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * IN table: 100423 is ranked 15 here against 9 in the US, and 100276 drops to 5.
     */
    private static int rankGameIn(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 109528L) {
            limit = 18;
        } else if (id == 100247L) {
            limit = 17;
        } else if (id == 100214L) {
            limit = 16;
        } else if (id == 100423L) {
            limit = 15;
        } else if (id == 98286L) {
            limit = 14;
        } else if (id == 116171L) {
            limit = 13;
        } else if (id == 98321L) {
            limit = 12;
        } else if (id == 116114L) {
            limit = 11;
        } else if (id == 100342L) {
            limit = 10;
        } else if (id == 100523L) {
            limit = 9;
        } else if (id == 115864L) {
            limit = 8;
        } else if (id == 163331L) {
            limit = 7;
        } else if (id == 115887L) {
            limit = 6;
        } else if (id == 100276L) {
            limit = 5;
        } else if (id == 148772L) {
            limit = 4;
        } else if (id == 170102L) {
            limit = 3;
        } else if (id == 170794L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * ES table: 148772 is placed third at 18, right after 126295 and 168666, which hold 20 and 19
     * in every game table.
     */
    private static int rankGameEs(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 148772L) {
            limit = 18;
        } else if (id == 100214L) {
            limit = 17;
        } else if (id == 100423L) {
            limit = 16;
        } else if (id == 116114L) {
            limit = 15;
        } else if (id == 115887L) {
            limit = 14;
        } else if (id == 100247L) {
            limit = 13;
        } else if (id == 109528L) {
            limit = 12;
        } else if (id == 98286L) {
            limit = 11;
        } else if (id == 100276L) {
            limit = 10;
        } else if (id == 100342L) {
            limit = 9;
        } else if (id == 100523L) {
            limit = 8;
        } else if (id == 116171L) {
            limit = 7;
        } else if (id == 163331L) {
            limit = 6;
        } else if (id == 98321L) {
            limit = 5;
        } else if (id == 115864L) {
            limit = 4;
        } else if (id == 170102L) {
            limit = 3;
        } else if (id == 170794L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * MX table: 116114 is ranked 18 and 170102 gets 3, with its int literal on the matching branch
     * widened to long as in the US table.
     */
    private static int rankGameMx(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 116114L) {
            limit = 18;
        } else if (id == 100214L) {
            limit = 17;
        } else if (id == 148772L) {
            limit = 16;
        } else if (id == 98286L) {
            limit = 15;
        } else if (id == 100247L) {
            limit = 14;
        } else if (id == 116171L) {
            limit = 13;
        } else if (id == 163331L) {
            limit = 12;
        } else if (id == 109528L) {
            limit = 11;
        } else if (id == 100423L) {
            limit = 10;
        } else if (id == 100342L) {
            limit = 9;
        } else if (id == 100523L) {
            limit = 8;
        } else if (id == 115864L) {
            limit = 7;
        } else if (id == 100276L) {
            limit = 6;
        } else if (id == 115887L) {
            limit = 5;
        } else if (id == 98321L) {
            limit = 4;
        } else if (id == 170102) {
            limit = 3;
        } else if (id == 170794L) {
            limit = 2;
        }
        return limit;
    }

    /**
     * DE table: 116171 rises to 15, and 170794 again gets the lowest listed rank, 2.
     */
    private static int rankGameDe(long id) {
        int limit = 1;
        if (id == 126295L) {
            limit = 20;
        } else if (id == 168666L) {
            limit = 19;
        } else if (id == 109528L) {
            limit = 18;
        } else if (id == 100214L) {
            limit = 17;
        } else if (id == 100247L) {
            limit = 16;
        } else if (id == 116171L) {
            limit = 15;
        } else if (id == 98286L) {
            limit = 14;
        } else if (id == 100276L) {
            limit = 13;
        } else if (id == 116114L) {
            limit = 12;
        } else if (id == 115887L) {
            limit = 11;
        } else if (id == 100342L) {
            limit = 10;
        } else if (id == 163331L) {
            limit = 9;
        } else if (id == 148772L) {
            limit = 8;
        } else if (id == 100423L) {
            limit = 7;
        } else if (id == 100523L) {
            limit = 6;
        } else if (id == 170102L) {
            limit = 5;
        } else if (id == 98321L) {
            limit = 4;
        } else if (id == 115864L) {
            limit = 3;
        } else if (id == 170794L) {
            limit = 2;
        }
        return limit;
    }
}
