/*
 * Delivers a feed response to the fragment's reco callback, and for a non-null response either
 * chains a further loadAdditionalItems call or hides the sticky bar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;

import com.soldenor.android.bestapps.model.RecoResult;

class FeedResultCallback implements Response.Listener<RecoResult> {

    final HomeFeedFragment feedFragment;
    /**
     * Boxed flags: reloadOnSuccess is unboxed in onResponse, so passing null throws
     * NullPointerException there.
     */
    final Boolean reloadOnSuccess, forceRefresh;

    FeedResultCallback(HomeFeedFragment feedFragment, Boolean reloadOnSuccess, Boolean forceRefresh) {
        this.feedFragment = feedFragment;
        this.reloadOnSuccess = reloadOnSuccess;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onResponse(RecoResult result) {
        if (result != null) {
            if (reloadOnSuccess)
                feedFragment.loadAdditionalItems(forceRefresh);
            else if (feedFragment.stickyBar != null) feedFragment.stickyBar.setVisibility(View.GONE);
        }
        // A null response still reaches the callback, after passing through withDefault.
        result = RecoResult.withDefault(result);
        result.putExtra("firstPage", feedFragment.pageNumber.equalsIgnoreCase("1"));
        AppIntents.createRecoCallback(feedFragment).onResult(Activity.RESULT_OK, result);
    }

}
