/*
 * Opens an ad session's landing page when a feed app row is tapped. onClick needs a non-null item
 * whose hasLoader() is true, and it clears the session image's params. Only when a landing URL
 * exists does it send a click event and start an ACTION_VIEW intent through the holder's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.FeedItem;

import java.util.HashMap;

class FeedAppClickListener implements View.OnClickListener {
		final FeedAppHolder holder;
		final FeedItem item;

		FeedAppClickListener(FeedAppHolder holder, FeedItem item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			if (item != null && item.hasLoader()) {

				// Clear the extras
				item.session.image.setParams((HashMap) null);

				// Launch when we have the URL
				if (item.session.landingUrl != null) {

					//Track Ad click, for analytics
					FetchGlobal.appHelper.trackEvent(item.session.title, holder.adapter.buildTrackingUrl(item.session.getCacheKey(), item.sortOrder, item.sourceId, item.getFeedItemId(), item.session.placementId), 
							true, item.app.trackingId,
							item.app.playlistId, false, true, true);

					// Ok launch
					Intent launchURL = new Intent(Intent.ACTION_VIEW, Uri.parse(item.session.landingUrl));
					// NEW_TASK lets startActivity succeed even when holder.context, which comes
					// from adapter.getContext(), is not an Activity.
					launchURL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					holder.context.startActivity(launchURL);
				}
			}
		}
	}
