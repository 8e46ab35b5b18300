/*
 * Binds a successful reco response to the details screen, using only the first app in the result.
 * With no app it only reveals the error text. Otherwise it sets up the action bar, stores the
 * genome traits, and fills the title, reviews and icon before branching on app.status. A nonzero
 * status marks the app unavailable and wires a find-similar button. Status zero fills
 * compatibility, rating, creator, downloads, size, price and traits, then hands the app to
 * updateApp and marks loading complete.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.android.volley.Response;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.RecoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Success callback for loading the main reco and app details.
 */
public class RecoResultCallback implements Response.Listener<RecoResult> {

    final DetailsActivity activity;

    public RecoResultCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    public void onResponse(RecoResult result) {
        // loadingComplete is set only on the status-zero path, so a null response, an empty app
        // list or an unavailable app all leave it unchanged.
        if (result != null) {
            App app = null;

            List<App> apps = result.getApps();
            // A null or empty list leaves app null, which routes to the no-results branch below.
            if (apps != null && apps.size() > 0) {
                app = (App) result.getApps().get(0);
            }

            // nothing found -> show no results
            if (app == null) {
                if (DetailsActivity.getErrorMessageText(activity) != null) {
                    DetailsActivity.getErrorMessageText(activity).setVisibility(View.VISIBLE);
                }
            } else {
            	
            	activity.setupActionBar(app);
            	
                // The traits are stored on the activity here and read back through getTraits when
                // showTraits runs further down.
                DetailsActivity.setTraits(activity, (ArrayList) result.getGenomeTraits());

                if (activity.messagesProgressView != null) {
                    activity.messagesProgressView.setVisibility(View.GONE);
                }

                if (app.title != null && DetailsActivity.getTitleText(activity) != null) {
                    DetailsActivity.getTitleText(activity).setVisibility(View.VISIBLE);
                    DetailsActivity.getTitleText(activity).setText(app.title);
                }

                if(app != null)
                {
                	activity.bindReviews(app);
                }
                
                if (app.iconUrl != null) {
                    DetailsActivity.getIconContainer(activity).setVisibility(View.VISIBLE);
                    
                    // The icon dimension is converted to whole pixels and passed with the icon
                    // URL, so buildImageWidthUrl can request an image for that size.
                    int iconSizePixel = (int) activity.getResources().getDimension(R.dimen.detail_title_icon_size);
                    String url = UrlUtils.buildImageWidthUrl(app.iconUrl, iconSizePixel);
                    DetailsActivity.getIconImage(activity).setImageURI(Uri.parse(url));
                }

                // Any nonzero status counts as not installable. The screenshots turn invisible but
                // keep their space, and the similar button opens a search built from this app with
                // a fixed referrer label.
                if (app.status != 0) {
                    activity.messageTopText.setVisibility(View.VISIBLE);
                    activity.messageTopText.setText(activity.getString(R.string.details_not_available));
                    DetailsActivity.getScreenshotGallery(activity).setVisibility(View.INVISIBLE);

                    // app cant be installed -> find similar
                    BlenderSearch search = BlenderSearch.forApp(app);
                    DetailsActivity.getSimilarButton(activity).setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = AppIntents.createSimilarAppClickListener(activity, "fetchplus_searchresults_searchclick_detailpage", search);
                    DetailsActivity.getSimilarButton(activity).setOnClickListener(clickListener);
                }
                else{

                    // Compares the app's minimum SDK with the device's, e.g. minSdk 21 on a device
                    // at 19 shows the not-compatible message, but the remaining details still
                    // bind.
                    if (app != null && app.minSdk > DeviceSupport.getInstance().getSdkVersion()) {
                        activity.messageTopText.setVisibility(View.VISIBLE);
                        activity.messageTopText.setText(activity.getString(R.string.details_not_compatable));
                    }

                    // Rating, creator, downloads, size, price and traits are filled only when the
                    // app has both a database id and download count text; otherwise those views
                    // keep their earlier state.
                    if (app.databaseId != null && app.downloadCountText != null) {
                        DetailsActivity.getRatingBar(activity).setRating((float) app.rating);
                        DetailsActivity.getRatingCountText(activity).setText("(" + app.ratingCount + ") ");

                        if (app.creator == null) {
                            DetailsActivity.getInfoText(activity).setVisibility(View.GONE);
                        } else {
                            DetailsActivity.getInfoText(activity).setText(activity.getString(R.string.details_from) + app.creator);
                            DetailsActivity.getInfoText(activity).setVisibility(View.VISIBLE);
                        }

                        if (app.downloadCountText == null) {
                            DetailsActivity.getDownloadsText(activity).setVisibility(View.GONE);
                        } else {
                            DetailsActivity.getDownloadsText(activity).setText("" + app.downloadCountText);
                            DetailsActivity.getDownloadsText(activity).setVisibility(View.VISIBLE);
                        }

                        DetailsActivity.getRatingBar(activity).setVisibility(View.VISIBLE);
                        DetailsActivity.getRatingCountText(activity).setVisibility(View.VISIBLE);
                        
                        // The size comes from the activity's own app via getApp, not from the app
                        // in this response.
                        DetailsActivity.getAppSizeText(activity).setText(DetailsActivity.getApp(activity).size);
                        
                        // Any positive price hides the price text, while zero or less shows the
                        // free label.
                        if(app.priceMicros > 0)
                        {
                            DetailsActivity.getPriceText(activity).setVisibility(View.GONE);
                        }
                        else{
                        	DetailsActivity.getPriceText(activity).setVisibility(View.VISIBLE);
                            DetailsActivity.getPriceText(activity).setText(activity.getString(R.string.price_free));
                        }

                        activity.showTraits(app, DetailsActivity.getTraits(activity));
                    }

                    // updateApp runs even when the rating block was skipped, and loadingComplete
                    // is set last, after all views are bound.
                    activity.updateApp(app);
                    activity.loadingComplete = true;
                }
            }
        }
    }
}
