/*
 * Result callback that shows a recommendation page in the home feed fragment and passes the
 * response's freshness on to FetchGlobal.
 */
package unnamed;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.RecoResult;

final class RecoResultCallback2 implements ResultCallback {
    final HomeFeedFragment listener;

    RecoResultCallback2(HomeFeedFragment mFetchHomeFragment) {
        listener = mFetchHomeFragment;
    }

    @Override
    public void onResult(int requestId, final Object object) {
        final RecoResult response = (RecoResult) object;
        // A missing firstPage extra defaults to true, so the result is then shown as a first page.
        boolean isFirstPage = (Boolean) response.getExtra("firstPage", true);
        listener.showFeedResult(response, isFirstPage);
        FetchGlobal.setAppHelperFlag(response.isFresh());
    }
}
