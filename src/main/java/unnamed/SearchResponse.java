/*
 * Holds one page of search results built by fromJson(), which always parses the apps list and
 * copies each optional field only when its key is present. Absent keys keep the defaults below:
 * empty title, -1 for the counts, false for the flags and null for the rest. A present key of the
 * wrong type throws JSONException to the caller rather than being skipped. fromJson() never
 * touches the cached and refreshing flags; callers set them afterwards.
 */
package unnamed;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse {

    private String title = "";
    private String suggestedText;
    private String suggestedKeyword;
    private String label = "";
    private List<App> apps;
    private BlenderSearch blenderSearch;
    private boolean suggestionClickable;
    /**
     * Stays -1 when nbrOfFollowers is absent, so a missing value is told apart from 0.
     */
    private long followerCount = -1;
    /**
     * Both this and pageSize stay -1 when the response omits them.
     */
    private int totalItems = -1;
    private int pageSize = -1;
    private boolean traitBar;
    private String autoCorrectedSearch;
    private String originalSearch;
    private ArrayList<String> suggestedSearches;
    /**
     * Package-private; changed through setCached(), never by fromJson().
     */
    boolean cached = false;
    public boolean refreshing = false;

    public SearchResponse() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public BlenderSearch getBlenderSearch() {
        return blenderSearch;
    }

    public void setSuggestedText(String suggestedText) {
        this.suggestedText = suggestedText;
    }

    public List<App> getApps() {
        return apps;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public void setBlenderSearch(BlenderSearch blenderSearch) {
        this.blenderSearch = blenderSearch;
    }

    public void setSuggestionClickable(boolean clickable) {
        this.suggestionClickable = clickable;
    }

    public void setSuggestedKeyword(String suggestedKeyword) {
        this.suggestedKeyword = suggestedKeyword;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isTraitBar() {
        return traitBar;
    }

    public void setTraitBar(boolean traitBar) {
        this.traitBar = traitBar;
    }

    public void setAutoCorrectedSearch(String autoCorrectedSearch) {
        this.autoCorrectedSearch = autoCorrectedSearch;
    }

    public String getAutoCorrectedSearch() {
        return autoCorrectedSearch;
    }

    public void setOriginalSearch(String originalSearch) {
        this.originalSearch = originalSearch;
    }

    public String getOriginalSearch() {
        return originalSearch;
    }

    public void setSuggestedSearches(ArrayList<String> suggestedSearches) {
        this.suggestedSearches = suggestedSearches;
    }

    public ArrayList<String> getSuggestedSearches() {
        return this.suggestedSearches;
    }

    /**
     * Example: {"title":"Top","totalItems":"ten"} sets the apps and the title, then getInt()
     * throws on "ten" and the partly built response is lost.
     */
    public static SearchResponse fromJson(JSONObject jsonObject) throws JSONException {
        SearchResponse searchResponse = new SearchResponse();

        // Unlike every other key, apps is read without a has() check.
        searchResponse.setApps(App.parseAppList(jsonObject, "apps"));

        // Either key alone triggers BlenderSearch parsing, which receives both key names.
        if (jsonObject.has("miniBlenderDefinition") || jsonObject.has("savedSearch")) {
            searchResponse.setBlenderSearch(BlenderSearch.fromJson(jsonObject, "miniBlenderDefinition", "savedSearch"));
        }

        if (jsonObject.has("suggestedText")) {
            searchResponse.setSuggestedText(jsonObject.getString("suggestedText"));
        }

        if (jsonObject.has("suggestedKeyword")) {
            searchResponse.setSuggestedKeyword(jsonObject.getString("suggestedKeyword"));
        }

        if (jsonObject.has("isSuggestionClickable")) {
            searchResponse.setSuggestionClickable(jsonObject.getBoolean("isSuggestionClickable"));
        }

        if (jsonObject.has("nbrOfFollowers")) {
            searchResponse.setFollowerCount(jsonObject.getLong("nbrOfFollowers"));
        }

        if (jsonObject.has("title")) {
            searchResponse.setTitle(jsonObject.getString("title"));
        }

        if (jsonObject.has("totalItems")) {
            searchResponse.setTotalItems(jsonObject.getInt("totalItems"));
        }

        if (jsonObject.has("pageSize")) {
            searchResponse.setPageSize(jsonObject.getInt("pageSize"));
        }

        if (jsonObject.has("traitBar")) {
            searchResponse.setTraitBar(jsonObject.getBoolean("traitBar"));
        }

        if (jsonObject.has("autoCorrectedSearch")) {
            searchResponse.setAutoCorrectedSearch(jsonObject.getString("autoCorrectedSearch"));
        }

        if (jsonObject.has("originalSearch")) {
            searchResponse.setOriginalSearch(jsonObject.getString("originalSearch"));
        }

        if (jsonObject.has("suggestedSearches")) {
            ArrayList<String> list = new ArrayList<String>();
            // optJSONArray() gives null when the value is not an array, e.g. a plain string, which
            // leaves an empty list instead of throwing.
            JSONArray array = jsonObject.optJSONArray("suggestedSearches");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is stored in string form, so the number 3 becomes "3" and a
                    // nested object becomes its JSON text.
                    list.add(array.get(i).toString());
                }
            }

            searchResponse.setSuggestedSearches(list);
        }


        return searchResponse;
    }
}
