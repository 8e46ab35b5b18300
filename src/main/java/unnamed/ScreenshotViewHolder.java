/*
 * Shows one screenshot page in a drawee image and, when the adapter is clickable, opens the
 * gallery at this position on tap. setImageUrl does nothing if the URL is unchanged, and a blank
 * URL clears imageUrl without loading anything.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldenor.android.bestapps.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ScreenshotViewHolder   {
	final ScreenshotAdapter owner;
	volatile String imageUrl;
	RelativeLayout container;
	SimpleDraweeView image;
	int position;

	public ScreenshotViewHolder(ScreenshotAdapter owner, View itemView,
			int position) {
		this.owner = owner;
		container = (RelativeLayout) itemView
				.findViewById(R.id.screenshot_container);
		image = (SimpleDraweeView) itemView.findViewById(R.id.screenshot_image);
		this.position = position;
	}

	public void setImageUrl(final String url) {
		if (!url.equals(imageUrl)) {
    		imageUrl = url;
			// Because imageUrl becomes null, calling again with the same blank string compares
			// unequal and takes this path again.
			if ("".equals(imageUrl.trim())) {
				imageUrl = null;
				return;
			}
			image.setImageURI(Uri.parse(this.imageUrl));
			if (owner.clickable) {
				image.setOnClickListener(AppIntents
						.createGalleryClickListenerAt(owner.activity, owner.app,
								owner.app.screenshots, position));
			}
		}
	}
}
