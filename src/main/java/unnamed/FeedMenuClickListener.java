/*
 * Handles a tap on a feed card's overflow button: it logs an analytics event carrying the app
 * title, then asks the holder to build and show the popup menu for this card's item, anchored at
 * the given view.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.FeedItem;

class FeedMenuClickListener implements View.OnClickListener {
    final FeedViewHolder2 holder;
    final FeedItem item;
    final View itemView;
    final View anchorView;

    FeedMenuClickListener(FeedViewHolder2 holder, FeedItem item, View itemView, View anchorView) {
        this.holder = holder;
        this.item = item;
        this.itemView = itemView;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(holder.context, "fetchplus_myplaylists",
                "FeedCard Menu Clicked", item.getApp().getTitle(), 0L);
        holder.showMenu(item, itemView, anchorView);
    }
}
