/*
 * Pages through an app's screenshot URLs. Each page's layout and image URL depend on the mode:
 * compact uses the icon-height URL from DialogUtils, while header and fullscreen build a
 * height-scaled URL from screen density and the large-screen flag. A ScreenshotViewHolder then
 * loads the image and wires the gallery click. The page key is the inflated layout itself, so
 * isViewFromObject compares identity and destroyItem removes that view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.List;

public class ScreenshotAdapter extends PagerAdapter {
	/**
	 * These are only starting values; the constructor replaces them with the display size.
	 */
	int screenWidth = 320;
	int screenHeight = 640;
	float density;
	Activity activity;

	private ThumbLoader host;
	App app;
	List<String> screenshots;
	boolean compact;
	boolean clickable;
	boolean header;
	Handler handler;
	LayoutInflater inflater;

	int imageSize;

	public ScreenshotAdapter(Activity activity, ThumbLoader host, App app,
			List<String> screenshots2, boolean compact, boolean clickable, boolean header) {
		this.activity = activity;
		this.host = host;
		this.app = app;
		// Both the page count and each page read app.screenshots.
		this.screenshots = app.screenshots;
		this.compact = compact;
		this.clickable = clickable;
		this.header = header;
		Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		handler = new Handler();
		inflater = activity.getLayoutInflater();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		density = activity.getResources().getDisplayMetrics().density;
		DeviceSupport support = DeviceSupport.getInstance();
		// The large-screen flag is passed to the URL builder as imageSize.
		imageSize = support.getLargeScreenFlag(activity.getResources());
	}
	
	public ScreenshotAdapter(Activity activity, ThumbLoader host, App app,
			 boolean compact, boolean clickable, boolean header) {
		this(activity, host, app, app.screenshots, compact, clickable, header);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return screenshots == null ? 0 : screenshots.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Both this cast and the one in destroyItem require each layout root to be a
		// RelativeLayout.
		return (view == (RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflate parent layout, add to container
		String screenshot = app.screenshots.get(position);
		View layout;
		String url;
		if (compact) {
			url = DialogUtils.applyIconHeight(activity, screenshot,
					compact);
			layout = (View) inflater.inflate(R.layout.screenshot_item, container,
					false);
		} else if (header) {
			url = UrlUtils.buildImageHeightUrl(screenshot, 3.0F,
					density, imageSize);
			layout = (View) inflater.inflate(
					R.layout.screenshot_item_header, container, false);
		} else {
			url = UrlUtils.buildImageHeightUrl(screenshot, 3.0F,
					density, imageSize);
			layout = (View) inflater.inflate(
					R.layout.screenshot_item_fullscreen, container, false);
		}

		ScreenshotViewHolder viewHolder = new ScreenshotViewHolder(this,
				layout, position);
		viewHolder.setImageUrl(url);
		// The pager expects the view to be added here, with the same object returned as the page
		// key.
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}
}
