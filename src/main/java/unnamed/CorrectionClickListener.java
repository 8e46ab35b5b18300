/*
 * Handles a tap on the auto-correction banner. It makes the corrected query the only selected name
 * and logs a click for the autoCorrect module at the holder's current adapter position. It then
 * reloads results with the corrected query.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class CorrectionClickListener implements View.OnClickListener {
    final SearchCardHolder holder;
    final String correctedValue;
    final String originalValue;

    CorrectionClickListener(SearchCardHolder searchCardHolder, String correctedValue, String originalValue) {
        this.holder = searchCardHolder;
        this.correctedValue = correctedValue;
        this.originalValue = originalValue;
    }

    @Override
    public void onClick(View view) {
        // Clearing first leaves the corrected value as the single selected name for the reload.
        this.holder.activity.selectNames.clear();
        this.holder.activity.selectNames.add(this.correctedValue);
        FetchGlobal.appHelper.trackSearch(this.correctedValue, "Keyword", this.originalValue, "Clicked", this.correctedValue, this.holder.getAdapterPosition(), 0, 1, "autoCorrect");
        this.holder.activity.reloadWithQuery(this.correctedValue, false);
    }
}
