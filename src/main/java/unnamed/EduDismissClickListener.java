/*
 * Handles the dismiss button on the education card. It logs an Education modify_dismiss click and
 * stores false under the header preference key, which bindEduCard and checkEduCard read to drop
 * the card later. It then removes the card from the adapter.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;

class EduDismissClickListener implements View.OnClickListener {
    final SearchCardHolder holder;

    EduDismissClickListener(SearchCardHolder searchCardHolder) {
        this.holder = searchCardHolder;
    }

    @Override
    public void onClick(View view) {
        FetchGlobal.appHelper.trackSearch(null, "Education", "modify_dismiss", "click", null, this.holder.getAdapterPosition(), 0, 1, "searchCard");
        PreferenceHelper.savePreferenceBoolean(this.holder.prefs, BlenderListAdapter.showBlenderHeaderKey, false);
        this.holder.callbacks.removeAppAt(this.holder.getAdapterPosition());
    }
}
