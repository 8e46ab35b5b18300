/*
 * Applies a finished blender search to the activity, but only for status 0 with a non-null result.
 * A response without a blender search installs a blank one and shows either the results or the
 * zero-result view. A response with one picks the query from autocorrect or suggestions and, on
 * the first load only, applies the search, genomes and related searches. It then builds the
 * action-bar header from the query plus the price and sort filter names, and chooses a header
 * title. Both paths end by building a new follow tracker and invalidating the options menu.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;

public class SearchResultCallback implements ResultCallback {
    /**
     * True until the first result that carries a blender search; later results skip the header
     * text and genome setup.
     */
    boolean firstLoad;
    final BlenderActivity activity;

    public SearchResultCallback(BlenderActivity activity) {
        super();
        firstLoad = true;
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object result) {
        // Any other status, or a null result, is ignored without changing the screen.
        if (status == 0 && result != null) {
            if (activity.lostConn != null) {
                activity.lostConn.setVisibility(View.GONE);
            }
            SearchResponse searchResponse = (SearchResponse) result;
            long followerCount = searchResponse.getFollowerCount();
            String title = searchResponse.getTitle();
            boolean traitBar = searchResponse.isTraitBar();
            BlenderSearch blenderSearch = searchResponse.getBlenderSearch();
            // When trait names are selected, the response's query is replaced by the activity's
            // joined selection, so the stored search reflects what the user picked.
            if (activity.selectNames.size() > 0 && blenderSearch != null)
                blenderSearch.options.query = activity.joinSelectedNames();
            activity.blenderSearch = blenderSearch;
            activity.hasFinished = true;
            // With no blender search, the activity's own search supplies the selected app. The
            // no-genomes view runs unless the response asks for a trait bar.
            if (blenderSearch == null) {
                if (activity.search != null) {
                    if (!traitBar)
                        activity.onNoGenomes();
                    activity.adapter.setSelectedApp(activity.search.app);
                }
                // A blank blender search replaces the null; its app is the activity search's app,
                // or null when there is no search.
                activity.blenderSearch = new BlenderSearch();
                activity.blenderSearch.app = activity.search != null ? activity.search.app : null;
                // Results are shown only when the adapter has items besides a lone autocorrect or
                // suggestion row. Otherwise the zero-result view is shown.
                if (activity.adapter != null && activity.adapter.getItemCount() > 0 && !activity.isAutoCorrectOrSuggestion(activity.adapter.getApps())) {
                    activity.spinnerImage.setVisibility(View.GONE);
                    activity.zeroResult.setVisibility(View.GONE);
                    activity.actionsMenu.setVisibility(View.VISIBLE);
                    activity.actionsMenu.slideIn(true);
                } else {
                    activity.spinnerImage.setVisibility(View.GONE);
                    activity.zeroResult.setVisibility(View.VISIBLE);
                    activity.actionsMenu.collapseAndSlideOut();
                }
                String searchTitle = activity.buildTitle();
                // The follow tracker is rebuilt for each handled result, so its title, header text
                // and search type match the current search.
                activity.tracker = new SearchPlaylistFollower(activity, searchTitle, activity.buildHeaderText(searchTitle), String.valueOf(activity.isSearchable()), activity.currentSearchType(), activity.adapter);
                activity.invalidateOptionsMenu();
            } else {
                String query;
                // With no autocorrection in the response and no complete original/new pair on the
                // activity, the query comes from the response, or from the activity's search when
                // suggestions exist. Otherwise the autocorrected text becomes the query.
                if (searchResponse.getAutoCorrectedSearch() == null && (activity.newSearch == null || activity.originalSearch == null)) {
                    if (searchResponse.getSuggestedSearches() == null && activity.searchSuggestions == null) {
                        query = blenderSearch.options.query;
                    } else {
                        // Suggestions in the response take priority over those already held on the
                        // activity.
                        activity.applySuggestions(searchResponse.getSuggestedSearches() == null ? activity.searchSuggestions : searchResponse.getSuggestedSearches());
                        query = activity.search != null ? activity.search.options.query : blenderSearch.options.query;
                    }
                } else {
                    String originalSearch;
                    // Each side of the autocorrect pair falls back to the value kept on the
                    // activity when the response leaves it null.
                    if (searchResponse.getOriginalSearch() == null) {
                        originalSearch = activity.originalSearch;
                    } else {
                        originalSearch = searchResponse.getOriginalSearch();
                    }
                    String autoCorrectedSearch;
                    if (searchResponse.getAutoCorrectedSearch() == null) {
                        autoCorrectedSearch = activity.newSearch;
                    } else {
                        autoCorrectedSearch = searchResponse.getAutoCorrectedSearch();
                    }
                    activity.applyAutoCorrect(originalSearch, autoCorrectedSearch);
                    if (searchResponse.getAutoCorrectedSearch() == null)
                        query = activity.newSearch;
                    else
                        query = searchResponse.getAutoCorrectedSearch();
                    // Clearing first leaves the corrected query as the only selected name. For
                    // example, a selection of ["puzle"] corrected to "puzzle" becomes ["puzzle"].
                    activity.selectNames.clear();
                    activity.selectNames.add(query);
                }
                // The header text, the activity search's query and the genome, related-search and
                // type state are set only on the first load, so later results don't reset them.
                if (firstLoad) {
                    if (query != null) {
                        if (activity.search != null)
                            activity.search.options.query = query;
                        activity.setHeaderText(query, query);
                    }
                    // If the response has no selected genomes, suggested genomes, related searches
                    // or app, and no trait bar is asked for, the no-genomes view is shown instead.
                    if (blenderSearch.hasSelectedGenomes() || blenderSearch.hasSuggestedGenomes() || blenderSearch.hasRelatedSearches() || blenderSearch.hasApp() || traitBar) {
                        activity.applySearch(blenderSearch);
                        activity.applyGenomes(blenderSearch.suggestedGenomes);
                        activity.applyRelatedSearches(blenderSearch.relatedSearches);
                        activity.appType = blenderSearch.type;
                    } else {
                        activity.onNoGenomes();
                    }
                }
                firstLoad = false;
                // A null query falls back to the activity search's query. abHeader starts as that
                // query, and filter names are appended to it below.
                if (activity.search != null && query == null) {
                    query = activity.search.options.query;
                    activity.abHeader = query;
                } else {
                    activity.abHeader = query;
                }
                // The price filter name is taken from the search options only when a paid option
                // is set and no name is held yet; a held name is appended either way. The sort
                // name below follows the same rule, so query "puzzle" with names Free and Popular
                // gives "puzzle + Free + Popular".
                if (activity.search != null && activity.search.options != null && activity.search.options.paid != null && activity.filterName == null) {
                    activity.filterName = activity.search.options.priceFilterName;
                    activity.abHeader = (new StringBuilder()).append(activity.abHeader).append(" + ").append(activity.filterName).toString();
                } else if (activity.filterName != null) {
                    activity.abHeader = (new StringBuilder()).append(activity.abHeader).append(" + ").append(activity.filterName).toString();
                }
                if (activity.search != null && activity.search.options != null && activity.search.options.sortFilter != null && activity.sortName == null) {
                    activity.sortName = activity.search.options.popularFilterName;
                    activity.abHeader = (new StringBuilder()).append(activity.abHeader).append(" + ").append(activity.sortName).toString();
                } else if (activity.sortName != null) {
                    activity.abHeader = (new StringBuilder()).append(activity.abHeader).append(" + ").append(activity.sortName).toString();
                }
                // With real results, the spinner and zero view are hidden, the actions menu slides
                // in and a header is chosen. Otherwise the zero-result view shows.
                if (activity.adapter != null && activity.adapter.getItemCount() > 0 && !activity.isAutoCorrectOrSuggestion(activity.adapter.getApps())) {
                    activity.hideSpinner();
                    activity.zeroResult.setVisibility(View.GONE);
                    activity.actionsMenu.setVisibility(View.VISIBLE);
                    activity.actionsMenu.slideIn(true);
                    // The response's app becomes the selected app, and its package name is stored
                    // as the publisher name.
                    if (blenderSearch != null && blenderSearch.app != null) {
                        activity.adapter.setSelectedApp(blenderSearch.app);
                        activity.adapter.getSearchOptions().publisherName = blenderSearch.app.packageName;
                    }
                    // The app title fills the playlist name only when no playlist name is set yet.
                    if (activity.adapter.getSearchOptions().playlistName == null && blenderSearch != null && blenderSearch.app != null)
                        activity.adapter.getSearchOptions().playlistName = blenderSearch.app.title;
                    // With no leading type and no selected app, the adapter's leading type is
                    // stored. If there is also no category, the header uses the response title
                    // when non-empty; otherwise it uses the subtitle for an unsaved search, or the
                    // search name for a saved one with an id above 0.
                    if (activity.adapter.getSearchOptions().leadingType == null) {
                        if (activity.adapter.getSelectedApp() == null) {
                            String leadingType = activity.adapter.getLeadingType();
                            activity.adapter.getSearchOptions().leadingType = leadingType;
                            if (activity.adapter.getSearchOptions().category == null) {
                                String headerTitle;
                                if (blenderSearch.getId() == null || blenderSearch.getId().longValue() <= 0L) {
                                    if (title != null && title.length() > 0)
                                        headerTitle = title;
                                    else
                                        headerTitle = activity.buildAbSubtitle(false);
                                    activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                                } else {
                                    if (title != null && title.length() > 0)
                                        headerTitle = title;
                                    else
                                        headerTitle = blenderSearch.name;
                                    activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                                }
                            }
                        } else {
                            // With a selected app, the header is the similar-to string, then the
                            // app title, then the subtitle built with true; for example, the
                            // prefix followed by "Chess" and the subtitle.
                            if (activity.adapter.getSearchOptions().category == null) {
                                String headerTitle = (new StringBuilder()).append(activity.getString(R.string.blender_similar_to)).append(activity.adapter.getSelectedApp().title).append(activity.buildAbSubtitle(true)).toString();
                                activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                            }
                        }
                    } else {
                        // With a leading type set, GAME and other types follow the same rule. With
                        // no category and no node ids, the header is the subtitle for an unsaved
                        // search and the search name for a saved one. With a category and a saved
                        // id above 0, the header and the playlist name both become the search
                        // name. Otherwise no header is shown.
                        String subtitle = activity.buildAbSubtitle(false);
                        if (activity.adapter.getSearchOptions().leadingType.equalsIgnoreCase("GAME")) {
                            if (activity.adapter.getSearchOptions().category == null && activity.adapter.getSearchOptions().nodeIds == null) {
                                String headerTitle;
                                if (blenderSearch.getId() == null || blenderSearch.getId().longValue() <= 0L)
                                    headerTitle = subtitle;
                                else
                                    headerTitle = blenderSearch.name;
                                activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                            } else {
                                if (activity.adapter.getSearchOptions().category != null && blenderSearch.getId() != null && blenderSearch.getId().longValue() > 0L) {
                                    String headerTitle;
                                    if (blenderSearch.getId() == null || blenderSearch.getId().longValue() <= 0L)
                                        headerTitle = subtitle;
                                    else
                                        headerTitle = blenderSearch.name;
                                    activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                                    activity.adapter.getSearchOptions().playlistName = blenderSearch.name;
                                }
                            }
                        } else if (activity.adapter.getSearchOptions().category == null && activity.adapter.getSearchOptions().nodeIds == null) {
                            // the "Top Apps" search keeps its own header
                            if (activity.search == null || activity.search.name == null || !activity.search.name.equalsIgnoreCase("Top Apps")) {
                                String headerTitle;
                                if (blenderSearch.getId() == null || blenderSearch.getId().longValue() <= 0L)
                                    headerTitle = subtitle;
                                else
                                    headerTitle = blenderSearch.name;
                                activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                            }
                        } else {
                            if (activity.adapter.getSearchOptions().category != null && blenderSearch.getId() != null && blenderSearch.getId().longValue() > 0L) {
                                String headerTitle;
                                if (blenderSearch.getId() == null || blenderSearch.getId().longValue() <= 0L)
                                    headerTitle = subtitle;
                                else
                                    headerTitle = blenderSearch.name;
                                activity.showHeader(headerTitle, activity.abHeader, query, followerCount);
                                activity.adapter.getSearchOptions().playlistName = blenderSearch.name;
                            }
                        }
                    }
                } else {
                    // Response suggestions are added only when the adapter has no suggestion
                    // entries, so repeated empty results do not add them twice.
                    if (searchResponse.getSuggestedSearches() != null && activity.adapter != null && !activity.adapter.hasSuggestionEntries())
                        activity.applySuggestions(searchResponse.getSuggestedSearches());
                    activity.hideSpinner();
                    activity.zeroResult.setVisibility(View.VISIBLE);
                    activity.actionsMenu.collapseAndSlideOut();
                }
                // The spinner is hidden again on every path that has a blender search, before the
                // tracker is rebuilt and the menu invalidated.
                activity.hideSpinner();
                String searchTitle = activity.buildTitle();
                activity.tracker = new SearchPlaylistFollower(activity, searchTitle, activity.buildHeaderText(searchTitle), String.valueOf(activity.isSearchable()), activity.currentSearchType(), activity.adapter);
                activity.invalidateOptionsMenu();
            }
        }
    }
}
