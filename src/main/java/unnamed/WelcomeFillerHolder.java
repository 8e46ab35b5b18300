/*
 * Holds a welcome filler card and makes it visible only for items whose itemType is 5; a null item
 * or any other type leaves its visibility unchanged.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.FeedItem;

class WelcomeFillerHolder {
    final FeedAdapter adapter;
    CardView card;

    public WelcomeFillerHolder(FeedAdapter adapter, View itemView) {
        this.adapter = adapter;

        card = (CardView) itemView.findViewById(R.id.welcome_filler_text);
    }

    public void bind(FeedItem item) {
        if (item == null || item.itemType != 5) {
            return;
        } else {
            card.setVisibility(View.VISIBLE);
        }
    }
}
