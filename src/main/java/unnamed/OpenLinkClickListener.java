package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {

    final MyVendorFragment owner;
    final boolean isWebUrl;
    final String url;

    OpenLinkClickListener(MyVendorFragment owner, boolean isWebUrl, String url) {
        this.owner = owner;
        this.isWebUrl = isWebUrl;
        this.url = url;
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        if (isWebUrl) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
        } else {
            intent = new Intent(owner.activity, WebBrowserActivity.class);
            intent.putExtra("src", url);
        }
        owner.startActivity(intent);
    }
}
