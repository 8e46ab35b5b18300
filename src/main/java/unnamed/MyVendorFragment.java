/*
 * Shows a page of four link cards and an embedded video player. Each card gets a click listener
 * built from a URL looked up for the default locale's country, and the player is a child fragment
 * that resumes from the playback position saved in onSaveInstanceState. The action bar search item
 * routes through SearchMenuItemListener back to openSearch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;

import java.util.Locale;

public class MyVendorFragment extends BaseFragment {

    CardView faqCard;
    CardView supportCard;
    CardView communityCard;
    CardView socialCard;
    Activity activity;
    String country;
    public YouTubePlayerFragment player;
    /**
     * Playback position restored in onCreateView and handed to the player; 0 when nothing was
     * saved, because getInt defaults to 0.
     */
    public int youTubeMilis = 0;
    String videoId = "BtgVUZD6mcM";
    String referrer = "fetchplus_myvendor_openproduct_outsideproduct";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or the cast below throws ClassCastException.
        this.activity = activity;
        ((MainActivity) this.activity).showSection(7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Uses the referrer argument unless there are none or it is empty; a missing key yields
        // null, which then replaces the default.
        referrer = getArguments() != null &&
                !"".equals(getArguments().getString("referrer")) ?
                getArguments().getString("referrer") : referrer;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the navigation menu with the search item.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.navigation, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new SearchMenuItemListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_acer, null, false);
        if (savedInstanceState != null) {
            // Read before the player is created so it starts from the saved position.
            youTubeMilis = savedInstanceState.getInt("youTubeMilis");
        }
        faqCard = (CardView) v.findViewById(R.id.my_acer_faq);
        supportCard = (CardView) v.findViewById(R.id.my_acer_support);
        communityCard = (CardView) v.findViewById(R.id.my_acer_community);
        socialCard = (CardView) v.findViewById(R.id.my_acer_social_media);
        // Each URL lookup below uses this country code from the default locale.
        country = Locale.getDefault().getCountry();
        supportCard.setOnClickListener(createClickListener("VENDOR_CLOUD", BrandUrls.getSupportUrl(country), true));
        communityCard.setOnClickListener(createClickListener("VENDOR_MUSIC", BrandUrls.getCommunityUrl(country), true));
        faqCard.setOnClickListener(createClickListener("VENDOR_DOCS", BrandUrls.getSiteUrl(country), true));
        socialCard.setOnClickListener(createClickListener("VENDOR_VIDEO", BrandUrls.getFacebookUrl(country), true));
        // This overload also passes a page id and builds a FacebookOrWebClickListener instead of
        // an OpenLinkClickListener.
        socialCard.setOnClickListener(createClickListener("AER_SOCIAL", BrandUrls.getFacebookUrl(country), BrandUrls.getFacebookAppId(country), true));
        player = YouTubePlayerFragment.newInstance(activity, activity.getResources().getString(R.string.youtube_devid), videoId, youTubeMilis);
        // Uses this fragment's child fragment manager and replaces whatever is in that frame each
        // time the view is created.
        getChildFragmentManager().beginTransaction().replace(R.id.acermainframe, player).commit();
        return v;
    }

    public boolean openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresult_searchicon_myvendor");
        startActivity(intent);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // With no player nothing is stored, and onCreateView then restores 0.
        if (player != null) {
            bundle.putInt("youTubeMilis", player.getCurrentPosition());
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Builds an OpenLinkClickListener for the URL and web flag.
     */
    public View.OnClickListener createClickListener(String tag, String url, boolean isWebUrl) {
        return new OpenLinkClickListener(this, isWebUrl, url);
    }

    public View.OnClickListener createClickListener(String tag, String url, String pageId, boolean isWebUrl) {
        return new FacebookOrWebClickListener(this, pageId, isWebUrl, url);
    }

    /**
     * Stores the referrer under the key onCreate reads back.
     */
    public static MyVendorFragment newInstance(String referrer) {
        MyVendorFragment f = new MyVendorFragment();
        Bundle args = new Bundle();
        args.putString("referrer", referrer);
        f.setArguments(args);
        return f;
    }
}
