/*
 * Binds the feed's message card, whose content comes from the FeedCard saved in adapter.prefs
 * rather than from the FeedItem. The item supplies only reasonTitle and is passed along to the
 * image binders. The constructor seeds every string field with "" and finds the views, some inside
 * the card or followed-background subtrees. bind resets visibility and the like control. If a
 * saved card exists, it copies the card's fields and fills the top text, card text, up to five
 * icons and the two reason lines. It also picks a container click target from the card's category
 * and search options.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.SearchOptions;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedMessageHolder {

    final FeedAdapter adapter;
	TextView header;
	View container;
    TextView titleText;
    
    ProgressBar progressBar;
    Context context;

    TextView cardText;

    ImageView followedIcon;

    ImageView followIcon;

    ImageView followIconSmall;

    TextView followedText;

    TextView textTop;

    TextView followLabel;

    ProgressBar followProgress;


    
    String title;
    String label;
	String kind;
	String packageName;
	String iconUrl1;
	String iconUrl2;
	String iconUrl3;
	String iconUrl4;
	String iconUrl;

	SearchOptions searchOptions;

	CardView card;

	RelativeLayout followedBackground;

	SimpleDraweeView templateIcon;

	SimpleDraweeView feedIcon;

	SimpleDraweeView feedIcon1;

	SimpleDraweeView feedIcon2;

	SimpleDraweeView feedIcon3;

	TextView reasonLine1;

	TextView reasonLine2;

    public FeedMessageHolder(FeedAdapter adapter ,View view) {
        this.adapter = adapter;
		label ="";
		title ="";
		kind ="";
		packageName ="";
		iconUrl1="";
		iconUrl2 ="";
		iconUrl3 ="";
		iconUrl4 ="";
		iconUrl ="";

		searchOptions = new SearchOptions();


		this.header = (TextView) view.findViewById(R.id.feed_msg_header);
        this.titleText = (TextView) view.findViewById(R.id.feed_mgs_title);
        this.container = view.findViewById(R.id.feed_mgs_container);
        this.progressBar = (ProgressBar) view.findViewById(R.id.feed_row_progress_bar);
        this.card = (CardView) view.findViewById(R.id.feed_mgs_background);
        this.followedBackground = (RelativeLayout) view.findViewById(R.id.feed_mgs_background_followed);
        // Scoped to followedBackground because the card subtree reuses the same ids
        // (feed_mgs_text, follow_text, feed_mgs_icon). A lookup from the row view would return
        // whichever match comes first.
        this.followedIcon = (ImageView)followedBackground.findViewById(R.id.feed_mgs_icon);
        this.followIcon = (ImageView) followedBackground.findViewById(R.id.follow_text);
		this.followedText = (TextView) followedBackground.findViewById(R.id.feed_mgs_text);

		// Looked up inside card, so this is the card's copy of feed_mgs_text, not the followed
		// background's.
		this.cardText = (TextView) card.findViewById(R.id.feed_mgs_text);

		this.textTop = (TextView) card.findViewById(R.id.text_top);

        this.followIconSmall = (ImageView) card.findViewById(R.id.follow_text);

        this.followLabel = (TextView) card.findViewById(R.id.follow_text_text);

        this.followProgress = (ProgressBar) card.findViewById(R.id.progress_row_follow);

        this.templateIcon = (SimpleDraweeView) card.findViewById(R.id.msg_template_icon);

		this.feedIcon = (SimpleDraweeView) card.findViewById(R.id.feed_mgs_icon);

		this.feedIcon1 = (SimpleDraweeView) card.findViewById(R.id.feed_mgs_icon1);
		this.feedIcon2 = (SimpleDraweeView) card.findViewById(R.id.feed_mgs_icon2);
		this.feedIcon3 = (SimpleDraweeView) card.findViewById(R.id.feed_mgs_icon3);
		this.reasonLine1 = (TextView) card.findViewById(R.id.feed_msg_reason_line1);
		this.reasonLine2 = (TextView) card.findViewById(R.id.feed_msg_reason_line2);

		context = view.getContext();
    }


    public void bind(FeedItem item) {
        if (item == null) {
            return;
        }

        // Null metadata and reasonTitle become "" on the item itself, so the change persists for
        // later binds; titleText reads reasonTitle.
        if (item.metadata == null) {
            item.metadata = "";
        }

        if (item.reasonTitle == null) {
            item.reasonTitle = "";
        }


        // Reset on every bind: progress hidden, card shown, followed background hidden, and the
        // like control in its off state with its label.
        progressBar.setVisibility(View.GONE);
        feedIcon.setVisibility(View.VISIBLE);
        card.setVisibility(View.VISIBLE);
        followedBackground.setVisibility(View.GONE);

        followIconSmall.setVisibility(View.VISIBLE);
        followIconSmall.setImageResource(R.drawable.fc_like_off);
        followLabel.setText(R.string.like_like);


		// Loaded from preferences on each bind with no input from the item, so every message row
		// shows the same saved card. When none is saved, the fields keep their last values and
		// titleText is not set.
		FeedCard card = FeedCard.loadFromPreferences(adapter.prefs);
		if(card != null) {

			label = card.getPlaylistName(context);
			title = card.playlistDescription;
			kind = card.serverFunctionCategory;
			packageName = card.appUrl;

			iconUrl1 = card.appUrl1;

			iconUrl2 = card.appUrl2;

			iconUrl3 = card.appUrl3;

			iconUrl = card.templateIcon;
			iconUrl4 = card.appUrl4;

			searchOptions = card.searchOptions;



			// Both branches show textTop and only the string differs: shared-search for
			// "fetch_playlist_link" in any case, recent-search otherwise.
			if(card.feedCardType.equalsIgnoreCase("fetch_playlist_link")){
				textTop.setVisibility(View.VISIBLE);
				textTop.setText(R.string.like_shared_search);

                if(card.getPlaylistName(context) != null){
                    cardText.setText(card.getPlaylistName(context));
                }
			}else{
				// search card
				textTop.setVisibility(View.VISIBLE);
				textTop.setText(R.string.like_recent_search);

                if(card.getPlaylistName(context) != null){
                    cardText.setText(card.getPlaylistName(context));
                }
			}

			// The template icon loads only when the card's templateIcon is non-empty and the
			// copied URL is not the literal text "null".
			if(card.templateIcon!= null && card.templateIcon.length()>0 && iconUrl != null && !"null".equals(iconUrl)){
				new FeedImageBinder(adapter,templateIcon, iconUrl).bind(item);
			}


			// Drops the URL's last two characters and appends "200", so a URL ending in "64" ends
			// in "200"; the URL must be at least two characters long.
			if(card.appUrl1 != null){
				new FeedImageBinder(adapter,feedIcon, iconUrl1.substring(0,iconUrl1.length()-2)+"200").bind(item);
			}

			if(card.appUrl2 != null){

				new FeedImageBinder(adapter,feedIcon1, iconUrl2.substring(0,iconUrl2.length()-2)+"200").bind(item);
			}

			if(card.appUrl3 != null){

				new FeedImageBinder(adapter,feedIcon2, iconUrl3.substring(0,iconUrl3.length()-2)+"200").bind(item);
			}
			if(card.appUrl4 != null){

				new FeedImageBinder(adapter,feedIcon3, iconUrl4.substring(0,iconUrl4.length()-2)+"200").bind(item);
			}


			// Counts of three or more characters get the likes suffix, so "150" shows "150"
			// followed by blender_num_likes; "42" or null shows like_first.
			if(card.numOfFollowers != null &&  card.numOfFollowers.length() >= 3){
				reasonLine1.setVisibility(View.VISIBLE);
				reasonLine1.setText(card.numOfFollowers+context.getString(R.string.blender_num_likes));
			}else{
				reasonLine1.setVisibility(View.VISIBLE);
				reasonLine1.setText(R.string.like_first);
			}

			// A missing gamesPerWeek hides the second line instead of leaving its text visible.
			if(card.gamesPerWeek != null){
				reasonLine2.setVisibility(View.VISIBLE);
				reasonLine2.setText(card.gamesPerWeek);
			}else{
				reasonLine2.setVisibility(View.GONE);
			}

			// Click targets are tried in order: the similar_app category, then a template id, then
			// node ids. A card matching none of them gets no new listener.
			if("similar_app".equals(card.serverFunctionCategory)){
				// The seed App is built from the search options, with playlistName as the title,
				// publisherName as the package name and an empty appType.
				App appToBlend = new App();
				appToBlend.title = searchOptions.playlistName;
				appToBlend.appType = "";
				appToBlend.packageName = searchOptions.publisherName;

				BlenderSearch search = BlenderSearch.forApp(appToBlend);

				container.setOnClickListener(AppIntents.createSimilarAppClickListener(adapter.activity, "fetchplus_similar_follow_feed", search));

			}else if(card.searchOptions.templateId != null){
				BlenderSearch search;
				String trackingId;
				
				// Both branches query the card's playlistName; only the tracking id differs by
				// feedCardType.
				if(card.feedCardType.equalsIgnoreCase("Appsfinder")){
					search = BlenderSearch.forQuery(card.playlistName);
					trackingId = "fetchplus_app_blender_follow_feed";
					
				}else{
					search = BlenderSearch.forQuery(card.playlistName);				
					trackingId = "fetchplus_blender_follow_feed";
				}

				container.setOnClickListener(AppIntents.createSimilarAppClickListener(adapter.activity, trackingId, search));
			}else if(card.searchOptions.nodeIds !=null){
					
					// Node-id cards query searchOptions.query, and the tracking id follows the
					// apps_blender category.
					String trackingId = "apps_blender".equals(card.serverFunctionCategory) ? "fetchplus_app_blender_follow_feed" : "fetchplus_blender_follow_feed";
					BlenderSearch search = BlenderSearch.forQuery(card.searchOptions.query);
					
					container.setOnClickListener(AppIntents.createSimilarAppClickListener(adapter.activity, trackingId, search));
				
			}
			


		// Inside the card check, so the title is set only when a saved card exists.
		titleText.setText(item.reasonTitle);
		}
    }
}
