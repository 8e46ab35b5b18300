/*
 * Holds the views of the search result list and serves three card kinds, each with its own
 * constructor: correction or suggestion banners, the education card and app result cards. Each
 * constructor looks up only its own views and context objects, so each bind method works only on a
 * holder built by the matching constructor; the other fields stay null. The bind methods attach
 * listener objects that keep a reference back to this holder. Those listeners later use its prefs,
 * context, activity and callbacks adapter, and read the adapter position at click time. The
 * screenshot URL is remembered so that rebinding the same screenshot skips reloading it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SearchCardHolder extends RecyclerView.ViewHolder {

	BlenderActivity activity;
	View itemView;
	CardView appCard;
	TextView titleView;
	RatingBar ratingBar;
	TextView downloadView;
	SimpleDraweeView iconView;
	View iconContainer;
	RelativeLayout screenshotContainer;
	TextView priceView;
	RelativeLayout infoContainer;
	Button installButton;
	ImageView installAllIcon;
	RelativeLayout installPaidContainer;
	TextView installPaidText;
	TextView sizeView;
	SimpleDraweeView screenshotView;
	Button leftButton;
	Button rightButton;
	CardView eduCard;
	LinearLayout eduContainer;
	RelativeLayout correctionContainer;
	TextView correctionText;
	ImageButton correctionClose;
	RelativeLayout suggestionContainer;
	TextView suggestionText;
	ImageButton suggestionClose;
	/**
	 * Width and height target for the screenshot URL: the caller supplies the width, and the
	 * height comes from the blender_img_height dimension.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Default shared preferences, read here and by the listeners for the header key and
	 * FEEDCARD_TIMESTAMP; set only by the education and app card constructors.
	 */
	SharedPreferences prefs;
	Context context;
	/**
	 * The last screenshot URL loaded into screenshotView, compared in bindApp so that an unchanged
	 * URL is not loaded again.
	 */
	volatile String screenshotUrl;
	volatile String iconUrl;

	/**
	 * The adapter that owns this holder; listeners call removeAppAt on it with the holder's
	 * adapter position. The app card constructor leaves it unset.
	 */
	BlenderListAdapter callbacks;

	/**
	 * Banner constructor: keeps the activity whose selectNames and reloadWithQuery the correction
	 * and suggestion listeners use, and leaves prefs and context unset.
	 */
	public SearchCardHolder(View view, BlenderActivity activity, BlenderListAdapter adapter) {
		super(view);
		this.activity = activity;
		callbacks = adapter;

		// Auto Correction holder
		correctionContainer = (RelativeLayout) view.findViewById(R.id.correction_btn);
		correctionText = (TextView) view.findViewById(R.id.correction_text_view);
		correctionClose = (ImageButton) view.findViewById(R.id.correction_close_view);

		// Suggestions holder
		suggestionContainer = (RelativeLayout) view.findViewById(R.id.correction_btn);
		suggestionText = (TextView) view.findViewById(R.id.correction_text_view);
		suggestionClose = (ImageButton) view.findViewById(R.id.correction_close_view);
	}

	/**
	 * Education card constructor: keeps the context and default preferences that bindEduCard and
	 * the education listeners need; activity stays unset.
	 */
	public SearchCardHolder(View view, Context context, BlenderListAdapter adapter) {
		super(view);

		this.itemView = view;
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		callbacks = adapter;

		leftButton = (Button) view.findViewById(R.id.eduCard_btn_left);
		rightButton = (Button) view.findViewById(R.id.eduCard_btn_right);
		eduCard = (CardView) view.findViewById(R.id.eduCard_lg_cardView);
		eduContainer = (LinearLayout) view.findViewById(R.id.eduCard_lg_container);

	}

	/**
	 * App card constructor: activity and callbacks stay unset, so bindApp works from the activity
	 * passed to it.
	 */
	public SearchCardHolder(View view, Context context, int imageWidth) {
		super(view);

		this.itemView = view;
		this.appCard = (CardView) view.findViewById(R.id.app_cont);

		this.titleView = (TextView) view.findViewById(R.id.browse_all_app_title);
		this.downloadView = (TextView) view.findViewById(R.id.browse_all_app_download);
		this.ratingBar = (RatingBar) view.findViewById(R.id.browse_all_app_rating_bar);
		this.iconView = (SimpleDraweeView) view.findViewById(R.id.browse_all_app_icon);
		this.iconContainer =  view.findViewById(R.id.browse_all_app_icon_container);

		this.screenshotContainer = (RelativeLayout) view.findViewById(R.id.screenshot_cont);
		this.priceView = (TextView) view.findViewById(R.id.browse_all_app_price);
		this.infoContainer = (RelativeLayout) view.findViewById(R.id.browse_all_app_info_container);
		this.installButton = (Button) view.findViewById(R.id.btn_install);
		this.installAllIcon = (ImageView) view.findViewById(R.id.btn_install_all);
		this.installPaidContainer = (RelativeLayout) view.findViewById(R.id.btn_install_paid);
		this.installPaidText = (TextView) view.findViewById(R.id.btn_install_paid_text);
		this.sizeView = (TextView) view.findViewById(R.id.feed_app_size_info);
		this.screenshotView = (SimpleDraweeView) view.findViewById(R.id.screenshot_image);

		this.context = context;
		this.imageHeight = this.context.getResources().getDimensionPixelSize(R.dimen.blender_img_height);
		this.imageWidth = imageWidth;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

	}

	public void bindEduCard() {
		EduHelpClickListener eduHelpClickListener = new EduHelpClickListener(this);
		EduDismissClickListener eduDismissClickListener = new EduDismissClickListener(this);
		leftButton.setOnClickListener(eduHelpClickListener);
		rightButton.setOnClickListener(eduDismissClickListener);
		// If the header was already dismissed and the adapter's first item has view type 1, this
		// holder's own item is removed right away.
		if (!PreferenceHelper.getPreferenceBoolean(prefs, BlenderListAdapter.showBlenderHeaderKey, true)) {
			if (1 == callbacks.getItemViewType(0)) {
				callbacks.removeAppAt(getAdapterPosition());
			}
		}
	}

	public void bindCorrection(App app) {
		// The adapter's getPreviousUrl supplies the corrected query and getTag supplies the
		// original, and both go into the auto_correct_search string.
		final String correctedValue = callbacks.getPreviousUrl();
		final String originalValue = callbacks.getTag();
		String text = activity.getString(R.string.auto_correct_search, originalValue, correctedValue);
		// One impression with no click is logged at fixed position 1, only when markPromptShown
		// returns false.
		if (!app.markPromptShown()) {
			FetchGlobal.appHelper.trackSearch(correctedValue // actionValue
				   ,"Keyword" // actionType
				   ,originalValue // actionGroup
				   , null  // actionDate
				   , correctedValue // content
				   , 1  // blenderPosition
				   , 1 // impression
				   , 0 // click
				   ,"autoCorrect" // module
			);
		}
		correctionText.setText(text);
		correctionClose.setOnClickListener(new CorrectionCloseListener(this));
		correctionContainer.setOnClickListener(new CorrectionClickListener(this, correctedValue, originalValue));
	}

	public void bindSuggestion(App app) {
		// The suggestion is the adapter's first keyword and the original is the activity's first
		// selected name; get(0) throws if either list is empty.
		String correctedValue = (String) callbacks.getKeywords().get(0);
		String originalValue = activity.selectNames.get(0);
		// Unlike bindCorrection, the impression records the live adapter position.
		if (!app.markPromptShown()) {
			FetchGlobal.appHelper.trackSearch(originalValue // actionValue
					,"Keyword" // actionType
					, correctedValue // actionGroup
					, null  // actionDate
					, originalValue // content
					, getAdapterPosition()  // blenderPosition
					, 1 // impression
					, 0 // click
					, "suggestions" // module
			);
		}
		suggestionText.setText(activity.getString(R.string.suggested_searches_correct, correctedValue));
		suggestionClose.setOnClickListener(new SuggestionCloseListener(this));
		suggestionContainer.setOnClickListener(new SuggestionClickListener(this, correctedValue, originalValue));
	}

	public void checkEduCard() {
		// While the header preference is false, index 0 and then index 1 are checked for a type-1
		// item and each match is removed; the second check runs on the list as left by any first
		// removal.
		if (!PreferenceHelper.getPreferenceBoolean(prefs, BlenderListAdapter.showBlenderHeaderKey, true)) {
			if (1 == callbacks.getItemViewType(0)) {
				callbacks.removeAppAt(0);
			}
		}
		if (!PreferenceHelper.getPreferenceBoolean(prefs, BlenderListAdapter.showBlenderHeaderKey, true)) {
			if (1 == callbacks.getItemViewType(1)) {
				callbacks.removeAppAt(1);
			}
		}
	}

	public void bindApp(final App app, final float density, final String category,
						final SearchOptions searchOptions, final Activity activity,
						final String section, final String type, final int cardMode,
						final long totalCount, final String tag, final App similarApp,
						final String similarAppImgUrl, final ArrayList<App> appArrayList, final String appsFinderTag) {

		// Screenshots are handled only in card modes 1 and 2.
		if (cardMode == 1 || cardMode == 2) {

			if (null != app.screenshots && app.screenshots.size() > 0) {

				String screenshotUrl = UrlUtils.buildImageSizeUrl(app.screenshots.get(0), this.imageWidth, this.imageHeight);

				// A URL equal to the one this recycled holder already shows is not reloaded; a
				// null URL leaves the current image untouched.
				if (screenshotUrl != null && !screenshotUrl.equals(this.screenshotUrl)) {
					this.screenshotUrl = screenshotUrl;
					// An empty URL is recorded as null, so the next non-empty URL is always
					// loaded.
					if (this.screenshotUrl != null && this.screenshotUrl.length() > 0) {
						this.screenshotView.setImageURI(Uri.parse(this.screenshotUrl));
					} else {
						this.screenshotUrl = null;
					}

				}

			} else {
				// An app without screenshots clears the one a recycled holder still shows.
				this.screenshotUrl = null;
				this.screenshotView.setImageURI((Uri) null);
			}
		}



		titleView.setText(app.title);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, this.screenshotContainer.getId());

		// load icon
		this.iconUrl = UrlUtils.buildImageWidthUrl(app.iconUrl, (int) ((64.0f * density)));
		// A blank icon URL is stored as null and leaves the previous image in place.
		if (iconUrl != null && iconUrl.trim().length() > 0) {
			iconView.setImageURI(Uri.parse(iconUrl));
		} else {
			this.iconUrl = null;
		}
		ratingBar.setRating((float) app.rating);

		downloadView.setText("" + app.downloadCountText);

		// get click listener so we can pass it to our install/details intents
		View.OnClickListener search_click_listener = null;
		// No extra listener is created unless the category is non-empty and searchOptions is
		// non-null. Search in any case also gets none, Appsfinder and Similarsearch get their own
		// listeners, and every other category gets the games listener.
		if (category != null && !category.equals("") && searchOptions != null) {
			if (category.equalsIgnoreCase("Search")) {
				// Search Page
				search_click_listener = null;
			} else if (category.equalsIgnoreCase("Appsfinder")) {
				search_click_listener = new AppsFinderClickListener(this, searchOptions, category, appsFinderTag, activity, app, appArrayList, totalCount, tag);
			} else if (category.equalsIgnoreCase("Similarsearch")) {
				search_click_listener = new SimilarSearchClickListener(this, similarApp, similarAppImgUrl, activity, category, searchOptions, appArrayList, totalCount, tag, app);
			} else {
				// Games Page Search
				search_click_listener = new GamesSearchClickListener(this, activity, category, searchOptions, app, appArrayList, totalCount, tag, appsFinderTag);
			}
		}

		// set click listener; we want clicks to load app page, install
		String option;
		// The link tag becomes a tracking suffix: section "search" with tag "featured" gives
		// "search_featured", and the install listeners append "_direct" for
		// "search_featured_direct".
		if (app.linkTag != null) {
			if (app.linkTag.equals("sponsored")) {
				option = "_sponsored";
			} else if (app.linkTag.equals("featured")) {
				option = "_featured";
			} else if (app.linkTag.equals("undercover")) {
				option = "_undercover";
			} else {
				option = "";
			}
		} else {
			option = "";
		}
		// The card body opens details, while the info area and the install button each get their
		// own install listener instance.
		appCard.setOnClickListener(AppIntents.createDetailsClickListener(activity, app, false, section + option, type, search_click_listener, null, searchOptions));
		if (null != infoContainer) {
			infoContainer.setOnClickListener(AppIntents.createInstallClickListener(activity, app, section + option + "_direct", type, search_click_listener, null, category, searchOptions));
		}
		if (null != installButton) {
			installButton.setOnClickListener(AppIntents.createInstallClickListener(activity, app, section + option + "_direct", type, search_click_listener, null, category, searchOptions));
		}



		if (sizeView != null)
			sizeView.setText(app.size);

		// A priceMicros of 0 means free, which shows the Free label; otherwise the label is
		// hidden.
		if (app.priceMicros == 0) {
			if (priceView != null) {
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(R.string.price_free);
			}
		} else {
			if (priceView != null) {
				priceView.setVisibility(View.GONE);
			}
		}
		// Mode 0 shows the install-all icon for free apps, or the paid container with the price
		// text for paid apps.
		if (cardMode == 0) {
			if (app.priceMicros == 0) {
				if (null != infoContainer) {
					infoContainer.setVisibility(View.VISIBLE);
				}
				installAllIcon.setVisibility(View.VISIBLE);
				installPaidContainer.setVisibility(View.GONE);
			} else {
				installPaidContainer.setVisibility(View.VISIBLE);
				installPaidText.setVisibility(View.VISIBLE);
				installAllIcon.setVisibility(View.GONE);
				installPaidText.setText(app.price);
			}
		} else if (cardMode == 1 || cardMode == 2) {
			if (null != installButton) {
				if (app.isInstalled(context)) {
					installButton.setText(R.string.btn_installed);
					installButton.setBackgroundResource(R.drawable.shape_round_gray300);
				} else {
					installButton.setBackgroundResource(R.drawable.shape_round_blue500);
					if (app.priceMicros == 0) {
						installButton.setText(R.string.btn_install);
					} else {
						installButton.setText(app.price);
					}
				}
			}
		}
		// Show, Hide "Sponsored" Tag
		if ("sponsored".equals(app.linkTag)) {
			itemView.findViewById(R.id.featured_tag).setVisibility(View.GONE);
			itemView.findViewById(R.id.sponsored_tag).setVisibility(View.VISIBLE);
		} else if ("featured".equals(app.linkTag)) {
			itemView.findViewById(R.id.featured_tag).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.sponsored_tag).setVisibility(View.GONE);
		} else {
			itemView.findViewById(R.id.featured_tag).setVisibility(View.GONE);
			itemView.findViewById(R.id.sponsored_tag).setVisibility(View.GONE);
		}

	}
}
