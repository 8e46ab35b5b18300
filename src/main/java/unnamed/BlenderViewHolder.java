/*
 * Holds the views of one search-template card in a RecyclerView and, through a second constructor,
 * of the education template card. bind fills the name, icon, a count line and a like toggle from a
 * BlenderSearch, and hands clicks to SearchItemClickListener and LikeClickListener, which read and
 * write this holder's fields as shared state. Those listeners store their save or delete playlist
 * requests in saveTask and deleteTask. The result and error listeners built by the create methods
 * here put likeProgress and likeIcon back in order when the server answers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BlenderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Category looked up for the currently bound search; null means the card has no like toggle,
     * and LikeClickListener does nothing while it is null.
     */
    CategoryCard playlist = null;
    Activity activity;

    View rootView;
    TextView nameText;
    ImageView iconImage;
    TextView followersText;
    ImageView likeIcon;
    RelativeLayout likeContainer;
    CardView cardView;
    ProgressBar likeProgress;
    boolean isApp;
    String pageName;
    CategoryProvider idMapper;
    /**
     * Map shared with the caller, keyed by drawable resource id; weak references let cached icons
     * be collected when no view holds them, in which case bind loads the icon again.
     */
    Map<Integer, WeakReference<Drawable>> drawableCache;
    /**
     * Request parameters of the latest save or delete call, rebuilt by LikeClickListener on each
     * click.
     */
    HashMap<String, String> playlistParams;
    AdIdIntegerRequest deleteTask;
    PlaylistRequest saveTask;
    boolean isDismissable;
    /**
     * Sent as the psType parameter when a playlist is saved.
     */
    String psType = "blender";

    public BlenderViewHolder(View rootView, Activity activity, boolean isApp, String pageName, Map<Integer, WeakReference<Drawable>> drawableCache, CategoryProvider idMapper) {
        super(rootView);
        this.rootView = rootView;
        this.activity = activity;
        this.isApp = isApp;
        this.pageName = pageName;
        this.idMapper = idMapper;
        this.drawableCache = drawableCache;

        cardView = (CardView) rootView.findViewById(R.id.checkerboard_linear);
        nameText = (TextView) rootView.findViewById(R.id.list_name);
        iconImage = (ImageView) rootView.findViewById(R.id.list_icon);
        followersText = (TextView) rootView.findViewById(R.id.num_followers);

        likeContainer = (RelativeLayout) rootView.findViewById(R.id.template_like_cont);
        likeIcon = (ImageView) rootView.findViewById(R.id.template_like_icon);
        likeProgress = (ProgressBar) rootView.findViewById(R.id.progress_like_follow);

    }

    /**
     * Runs each time the holder is reused for another search, so views that an earlier item may
     * have changed are reset here.
     */
    public void bind(BlenderSearch blenderSearch) {
        // Any save request left from the previously bound item is deactivated, and any delete
        // request has retry disabled, before the new item is shown.
        if (saveTask != null) {
            saveTask.deactivate();
        }

        if (deleteTask != null) {
            deleteTask.disableRetry();
        }

        // A spinner left visible by an unanswered request is hidden again.
        likeProgress.setVisibility(View.GONE);
        likeIcon.setVisibility(View.VISIBLE);

        final String name = blenderSearch.name;
        nameText.setText(name);
        //Use weak refs to check if we already fetched the icon drawable before
        Drawable iconDrawable = null;
        // offset is used as a drawable resource id: a cached drawable that is still alive is
        // reused, otherwise a nonzero id is loaded from resources and cached, and an id of 0 sets
        // no icon.
        WeakReference<Drawable> iconRef = drawableCache.get(blenderSearch.offset);
        if (iconRef != null) {
            iconDrawable = iconRef.get();
        }
        if (iconDrawable != null) {
            iconImage.setImageDrawable(iconDrawable);
        } else if (blenderSearch.offset != 0) {
            iconDrawable = activity.getResources().getDrawable(blenderSearch.offset);
            iconImage.setImageDrawable(iconDrawable);
            drawableCache.put(blenderSearch.offset, new WeakReference<>(iconDrawable));
        }

        // The stored count, under the key idMapper gives for the search id, wins over the title; a
        // stored "12" shows "12" followed by the blender_num_likes string, while "" or "0" falls
        // back to the title, and if that is also empty or "0" the line is blank.
        String numFollowers = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(idMapper.getCountKey(blenderSearch.id), "");

        String followersText2 = "";
        // An empty or zero count falls back to the title.
        if (numFollowers != null && numFollowers.length() > 0 && !numFollowers.equalsIgnoreCase("0")) {
            followersText2 = numFollowers
                    + activity.getString(R.string.blender_num_likes);

        } else if (blenderSearch.title.length() > 0 && !blenderSearch.title.equalsIgnoreCase("0")) {
            followersText2 = blenderSearch.title + activity.getString(R.string.blender_num_likes);
        }
        followersText.setText(followersText2);

        playlist = null;
        // Only searches with options get a category; without one the like toggle is hidden and the
        // card is not clickable.
        if (blenderSearch.options != null) {
            playlist = CategoryProvider.getCategory(activity, blenderSearch.getId());
        }

        if (playlist != null) {
            // Gray means no saved playlist matches the category description and red means one
            // exists; LikeClickListener makes the same check to choose between save and delete.
            if (!(PreferenceHelper.playlistExists(activity, playlist.getDescription()))) {
                //custom gray Unliked icon
                likeIcon.setImageResource(R.drawable.ic_like_gray);
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_red);

            }
            likeContainer.setVisibility(View.VISIBLE);
            // New listener objects are made on each bind and capture this search, so clicks act on
            // the item currently shown.
            likeContainer.setOnClickListener(createLikeClickListener());
            rootView.setOnClickListener(createItemClickListener(blenderSearch));
        } else {
            likeContainer.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
        }
    }


    private View.OnClickListener createItemClickListener(BlenderSearch blenderSearch) {
        return new SearchItemClickListener(this, blenderSearch);
    }

    private View.OnClickListener createLikeClickListener() {
        return new LikeClickListener(this);
    }


    /**
     * updateButton decides whether a successful unlike turns the icon gray.
     */
    public Response.Listener<Integer> createUnlikeListener(final String packageName, final boolean updateButton) {
        return new UnlikeSuccessListener(this, packageName, updateButton);
    }

    public Response.ErrorListener createFeedErrorListener() {
        return new FeedLoadErrorListener(this);
    }

    final ResultCallback createLikeResultListener() {
        return new LikeResultListener(this);
    }

    public Response.ErrorListener createDeleteErrorListener() {
        return new PlaylistDeleteErrorListener(this);
    }

    SharedPreferences prefs;
    SearchResultsAdapter feedAdapter;
    Button likeButton;
    TextView likeText;

    //Used for the educational template card
    public BlenderViewHolder(View rootView, final Context context, final SearchResultsAdapter feedAdapter, final boolean isDismissable) {
        super(rootView);
        this.rootView = rootView;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.feedAdapter = feedAdapter;
        this.isDismissable = isDismissable;

        // This layout has only the like button and its text; the other view fields stay null for
        // this kind of holder.
        likeButton = (Button) rootView.findViewById(R.id.template_like_btn);
        likeText = (TextView) rootView.findViewById(R.id.template_like_text);
        likeText.setText(ResourceStrings.getAppStringFor(context, R.string.temp_edu_text));

        // The dismiss listener removes adapter position 0, which is where this card sits.
        likeButton.setOnClickListener(new DismissClickListener(this, isDismissable, feedAdapter));

        // When the stored flag says the education card was dismissed before, a header still at
        // position 0 is removed right away; the flag defaults to true, so the card shows until it
        // is dismissed.
        boolean showEduCard = PreferenceHelper.getPreferenceBoolean(prefs, CategoryCard.showCategoryEduKey, true);
        if (!showEduCard && SearchResultsAdapter.TYPE_HEADER == feedAdapter.getItemViewType(0)) {
            //Remove the header at position 0
            feedAdapter.removeSearch(0);
        }
    }

}
