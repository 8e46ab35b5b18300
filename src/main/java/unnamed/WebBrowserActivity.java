/*
 * Activity hosting an in-app browser. It builds a custom action bar, creates a WebView in code
 * inside the browser container, enables JavaScript with the app cache off, and attaches the view
 * and chrome clients. The chrome client feeds progress and titles back here. A src extra is loaded
 * as a page; otherwise a url extra is shown as a single image in generated HTML. The content
 * rewriting flag is read from private preferences on create and written back on stop, and back
 * presses walk the WebView history first.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

import java.util.UUID;

public class WebBrowserActivity extends Activity {

	private WebView webView;
	private String lastUrl = "";
	
	private RelativeLayout contentLayout;
	/**
	 * Stored under enableContentRewriting in smartBrowserPrefs, defaulting to false when no value
	 * is saved.
	 */
	private boolean contentRewriting; 	
    SharedPreferences prefs;    
    /**
     * A random UUID string, created once for each activity instance during construction.
     */
    private String sessionId = generateSessionId();
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous page while the WebView has history; only when it has none
		// does the key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow calls onBackPressed directly, so it bypasses onKeyDown and
            // does not walk page history.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The container's views are removed before the WebView is destroyed; the null check skips
      // destroy once onDestroy has already cleared the field.
      contentLayout.removeAllViews();
 	  System.out.println(">>>>>>>>>>>> DETACHED");

 	  if(webView !=null)
 	  {
     	  System.out.println(">>>>>>>>>>>> DETACHED + DESTROY");
     	  webView.destroy();   
 	  }
     
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActionBar is called after super.onCreate, and the inflated header is installed as the
        // custom view in place of the default title.
        final ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.action_bar_header, null);

        RelativeLayout titleBackground = (RelativeLayout) v
                .findViewById(R.id.title_cont);

        TextView titleTextView = ((TextView) v
                .findViewById(R.id.app_title));

        bar.setCustomView(v);
        
        // setContentView must run before findViewById looks up browser_cont, the container that
        // holds the WebView.
        setContentView(R.layout.browser);
        
        initLayout();
        

        // Init preferences
        prefs = getSharedPreferences("smartBrowserPrefs", MODE_PRIVATE);
        contentRewriting = prefs.getBoolean("enableContentRewriting", false);

        contentLayout = (RelativeLayout)this.findViewById(R.id.browser_cont);	
        // The WebView is created with this activity as its context and added to the container in
        // code rather than declared in the layout.
        webView = new WebView(this);		

        contentLayout.addView(webView);
        
        // Prepare web settings
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        DeviceSupport.getInstance().setAppCacheEnabled(settings, false);

        webView.setWebViewClient(new BrowserViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        String url = getIntent().getStringExtra("url");
        String src = getIntent().getStringExtra("src");
        // src takes precedence, so when both extras are present the url extra is ignored.
        if (src != null) {
            loadUrl2(src);
        } else if (url != null) {
            loadScreenshot(url);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startActivityTracking(this);
    }

    
    public void loadUrl2(String url) {
        if (url != null) {
            if (url.indexOf("http") != 0 && url.indexOf("file:") != 0) {
                url = "http://" + url;
            }
            lastUrl = url;
            System.out.print(">>>>>>>> lastEnteredUrl"+url);
            getWebView().loadUrl(url);
        }
    }
        
    public void loadScreenshot(String url) {
        if (url != null) {
            if (url.indexOf("http") != 0 && url.indexOf("file:") != 0) {
                url = "http://" + url;
            }
            lastUrl = url;
            
            this.setTitle("Screenshot: " + url);
            System.out.print(">>>>>>>> ScreenShot"+url);
            
            // The URL is HTML-escaped before it goes into the src attribute, so quotes in it
            // cannot end the attribute early, and the image is sized to 99% of the page height.
            String html = "<html><body>"+
            		"<img style='height:99%' src='"+TextUtils.htmlEncode(url)+"'/>"+            		            		
            		"</body></html>";
            		
            // With the asset folder as base URL, relative references resolve against bundled
            // assets, and no history URL is given.
            getWebView().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8",null);
        }
    }
        
    public WebView getWebView() {
        return webView;
    }

	public void updateProgress(int progress) {
		// Window progress runs from 0 to 10000, so the WebView's 0 to 100 percent is multiplied by
		// 100, e.g. 45 becomes 4500.
		this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		savePreferences();
	}

	public void savePreferences() {
		SharedPreferences preferences = getSharedPreferences("smartBrowserPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putBoolean("enableContentRewriting", contentRewriting);
		// apply writes in the background, so onStop does not block on disk.
		editor.apply();
		
	}
	
	public void initLayout()
	{
		
	}
	
    private String generateSessionId() {
        return UUID.randomUUID().toString();
     }

    @Override
    protected void onResume(){

           super.onResume();


    }
    
    @Override
    protected void onDestroy(){

    	// The WebView is removed from its parent before it is destroyed, and the field is set to
    	// null so a later detach callback skips its own destroy.
    	contentLayout.removeView(webView);
    	webView.destroy();
    	webView = null;
        super.onDestroy();

    }
}
