/*
 * Chrome client that forwards page load progress and received page titles from the WebView to its
 * WebBrowserActivity, then lets the base class handle each event as usual.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
	
	final WebBrowserActivity browser;
	
	BrowserChromeClient(WebBrowserActivity browser) {
		this.browser = browser;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// updateProgress scales this 0 to 100 value to the window progress range.
		browser.updateProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		browser.setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
