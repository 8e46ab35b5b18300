package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookOrWebClickListener implements View.OnClickListener {

    final MyVendorFragment owner;
    final String pageId;
    final boolean isWebUrl;
    final String url;

    FacebookOrWebClickListener(MyVendorFragment owner, String pageId, boolean isWebUrl, String url) {
        this.owner = owner;
        this.pageId = pageId;
        this.isWebUrl = isWebUrl;
        this.url = url;
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        if (FacebookPrefs.isFacebookInstalled(owner.activity)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" +pageId));
        } else {
            // The fallback matches OpenLinkClickListener, so url is expected without a scheme here
            // as well.
            if (isWebUrl) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            } else {
                intent = new Intent(owner.activity, WebBrowserActivity.class);
                intent.putExtra("src", url);
            }
        }
        owner.startActivity(intent);
    }
}
