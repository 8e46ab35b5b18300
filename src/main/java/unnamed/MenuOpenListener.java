/*
 * Menu item listener that opens the feedback email through AppIntents and returns true to mark the
 * click as consumed.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import com.soldenor.android.DetailsActivity;

public class MenuOpenListener implements MenuItem.OnMenuItemClickListener {

    final DetailsActivity activity;

    public MenuOpenListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AppIntents.sendFeedbackEmail((Context) activity);
        return true;
    }
}
