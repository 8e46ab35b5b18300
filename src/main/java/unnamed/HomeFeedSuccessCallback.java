/*
 * Passes a successful home-feed result to the fragment's result callback after tagging whether it
 * is the first page.
 */
package unnamed;

import com.android.volley.Response;

import com.soldenor.android.bestapps.model.RecoResult;

class HomeFeedSuccessCallback implements Response.Listener<RecoResult> {
    final FeedAdapter feed;

    HomeFeedSuccessCallback(FeedAdapter feed) {
        this.feed = feed;
    }

    @Override
    public void onResponse(RecoResult result) {
        // The result is wrapped with defaults and tagged rather than passed on directly;
        // "firstPage" is true only when the page text equals "1" ignoring case.
        RecoResult copy = RecoResult.withDefault(result);
        copy.putExtra("firstPage", Boolean.valueOf(feed.pageNumberText.equalsIgnoreCase("1")));
        AppIntents.createRecoCallback(feed.fragment).onResult(-1, copy);
    }
}
