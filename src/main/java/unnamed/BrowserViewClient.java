package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the browser activity's WebView instead of handing it to another
 * app.
 */
class BrowserViewClient extends WebViewClient {

	final WebBrowserActivity browser;

	BrowserViewClient(WebBrowserActivity browser) {
		this.browser = browser;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
