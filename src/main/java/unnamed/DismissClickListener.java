/*
 * Handles the button on the education template card: it logs a dismiss event, and for a card that
 * is not dismissable also stores that the card should no longer show. In both cases it then
 * removes adapter position 0, where the card sits.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class DismissClickListener implements View.OnClickListener {
    final BlenderViewHolder owner;
    final boolean isDismissable;
    final SearchResultsAdapter feedAdapter;

    DismissClickListener(BlenderViewHolder owner, boolean isDismissable, SearchResultsAdapter feedAdapter) {
        this.owner = owner;
        this.isDismissable = isDismissable;
        this.feedAdapter = feedAdapter;
    }

    @Override
    public void onClick(View v) {
        if (!isDismissable) {
            FetchGlobal.appHelper.trackSearch(null, "Education", "like_dismiss", null, null, 0, 0, 1,
                    owner.isApp ? "app_template" : "game_template");
            // The education constructor of BlenderViewHolder reads this flag and removes the
            // header on later loads.
            PreferenceHelper.savePreferenceBoolean(owner.prefs, CategoryCard.showCategoryEduKey, false);
        } else {
            FetchGlobal.appHelper.trackSearch(null, "Education", "navigation_dismiss", "click", null, 0, 0, 1,
                    owner.isApp ? "app_template" : "game_template");
        }

        feedAdapter.removeSearch(0);
    }
}
