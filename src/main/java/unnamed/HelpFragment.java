/*
 * Shows the help page, whose three card texts are filled at view creation through
 * ResourceStrings.getAppStringFor, and offers an action bar search item that HelpSearchListener
 * routes back to openSearch, which starts SearchActivity with a help referrer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;

public class HelpFragment extends BaseFragment {
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or the cast below throws ClassCastException. The stored
        // activity is later used for the menu inflater and the search intent.
        this.activity = activity;
        ((MainActivity) this.activity).showSection(6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
    }

    public boolean openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresults_searchicon_help");
        startActivity(intent);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items other menus added, leaving only the navigation menu.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.navigation, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // The search item is forced into the action bar rather than the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new HelpSearchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.help_page, null, false);
        TextView t = (TextView) v.findViewById(R.id.help_card_like_text);
        // Each card text is resolved from its string resource id at runtime instead of being set
        // in the layout.
        t.setText(ResourceStrings.getAppStringFor(getActivity(), R.string.help_card_like_copy));
        t = (TextView) v.findViewById(R.id.help_card_install_text);
        t.setText(ResourceStrings.getAppStringFor(getActivity(), R.string.help_card_install_copy));
        t = (TextView) v.findViewById(R.id.help_card_similar_text);
        t.setText(ResourceStrings.getAppStringFor(getActivity(), R.string.help_card_similar_copy));
        return v;
    }

    public static HelpFragment newInstance(String msg) {
        HelpFragment f = new HelpFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);
        return f;
    }
}
