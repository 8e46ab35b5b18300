/*
 * Opens the welcome item's btnUrl with an ACTION_VIEW intent started from the adapter's activity,
 * so the system picks the app that handles it. InexWelcomeHolder attaches it only when btnUrl is
 * non-null.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soldenor.android.bestapps.model.FeedItem;

class WelcomeButtonClickListener implements View.OnClickListener {
    final InexWelcomeHolder holder;
    final FeedItem item;

    WelcomeButtonClickListener(InexWelcomeHolder holder, FeedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String options = item.btnUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(options));

        holder.adapter.activity.startActivity(intent);
    }

}
