/*
 * Dismisses the auto-correction card by asking the owning adapter to remove the item at the
 * holder's current adapter position.
 */
package unnamed;

import android.view.View;

class CorrectionCloseListener implements View.OnClickListener {
    final SearchCardHolder holder;

    CorrectionCloseListener(SearchCardHolder searchCardHolder) {
        this.holder = searchCardHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.callbacks.removeAppAt(this.holder.getAdapterPosition());
    }
}
