/*
 * Dismisses the suggestion banner: it clears the activity's addAutoCorrect flag, then removes the
 * item at the holder's adapter position.
 */
package unnamed;

import android.view.View;

class SuggestionCloseListener implements View.OnClickListener {
    final SearchCardHolder holder;

    SuggestionCloseListener(SearchCardHolder searchCardHolder) {
        this.holder = searchCardHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.addAutoCorrect = false;
        this.holder.callbacks.removeAppAt(this.holder.getAdapterPosition());
    }
}
