/*
 * Handles the feedback drawer entry: it logs a navigation click and passes the hosting activity to
 * AppIntents.sendFeedbackEmail. Unlike the other drawer listeners, it neither closes the drawer
 * nor changes selectedPosition.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.global.FetchGlobal;

public class FeedbackClickListener implements View.OnClickListener {

    final NavigationDrawerFragment fragment;

    public FeedbackClickListener(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void onClick(View view) {
        FetchGlobal.appHelper.trackSearch(null, "Navigation", "feedback", "Click", null, 7, 0, 1, "Navigation");
        AppIntents.sendFeedbackEmail((Context) fragment.getActivity());
    }
}
