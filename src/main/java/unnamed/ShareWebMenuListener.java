/*
 * Menu listener that opens the app's web store page through an ACTION_VIEW intent. The URL is
 * built from the current app's package name, with a referrer holding campaign parameters appended
 * to it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.soldenor.android.DetailsActivity;

public class ShareWebMenuListener implements MenuItem.OnMenuItemClickListener {

    final DetailsActivity activity;

    public ShareWebMenuListener(DetailsActivity activity) {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem item) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        String url = "http://www.storefront.example/p/app?pname=" + DetailsActivity.getApp(activity).packageName;
        // The referrer value is percent-encoded so that its inner = and & signs stay inside one
        // query parameter instead of splitting into new ones.
        browserIntent.setData(Uri.parse(url
                + "&referrer=utm_source%3Dstorefront.example%26utm_medium%3Dandroid-app%26utm_campaign%3Ddetails"));
        activity.startActivity(browserIntent);
        return true;
    }
}
