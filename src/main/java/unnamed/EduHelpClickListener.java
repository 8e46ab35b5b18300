/*
 * Handles the help button on the education card. It logs the click and turns the header preference
 * off, as the dismiss button does. It then removes the card and opens the main activity with an
 * empty string and the value 6.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class EduHelpClickListener implements View.OnClickListener {
    final SearchCardHolder holder;

    EduHelpClickListener(SearchCardHolder searchCardHolder) {
        this.holder = searchCardHolder;
    }

    @Override
    public void onClick(View view) {
        FetchGlobal.appHelper.trackSearch(null, "Education", "help", "click", null, this.holder.getAdapterPosition(), 0, 1, "searchCard");
        PreferenceHelper.savePreferenceBoolean(this.holder.prefs, BlenderListAdapter.showBlenderHeaderKey, false);
        this.holder.callbacks.removeAppAt(this.holder.getAdapterPosition());
        AppIntents.openMainActivity(this.holder.context, "", 6);
    }
}
