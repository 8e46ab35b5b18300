package unnamed;

import android.view.ViewGroup;

import java.util.HashMap;

/**
 * <P>
 * The NativeAd class is to be used by the publishers for integration with InMobi ads.
 * This gives you the ability to show native type ad in your app.
 * </p>
 * <li><B>Create an Instance:</B> </li>
 * NativeAd nad = new NativeAd(NativeAdListener);
 * <li><B>Load Ad using:</B></li> load()
 */


public class NativeAd {
    NativeAdController adController;
    String title = null;
    String description = null;
    String callToAction = null;
    NativeAdListener listener = null;
    private AdEventListener eventHandler = new NativeAdEventForwarder(this);
    /**
     * Field initializers run before the constructor body, so the session ID and forwarder exist
     * when init uses them.
     */
    private String sessionId =SessionIdProvider.newSessionId() ;


    /**
     * <P>
     * Constructor
     *
     * @param nativeAdListener (mandatory argument)
     * </P>
     */
    public NativeAd(final NativeAdListener nativeAdListener) {
        this.init(nativeAdListener);
    }


    private void init(NativeAdListener nativeAdListener) {
        AdContent adContent = new AdContent(null, null, null);
        this.listener = nativeAdListener;
        this.adController = new NativeAdController(sessionId);
        // The forwarder copies title, description and call-to-action into this object before the
        // listener is called.
        this.adController.setListener(eventHandler);

    }

    /**
     * <P>
     * Renders the Native data received from the InMobi ad request into the given viewgroup.
     *
     * @param container
     *            (mandatory)
     *
     */

    public void renderAd(final ViewGroup container) {
      if(this.adController!=null) {
          // description and callToAction stay null until a successful load has been forwarded.
          this.adController.render(container, description, callToAction);
      }
    }

    /**
     * <P>
     * Makes the ad request.
     * </P>
     */
    public void load() {
        if(this.adController!=null) {
            this.adController.load();
        }
    }

    /**
     * <P>
     * External API for setting Additional Parameters
     * </P>
     * @param additionalParams
     * (optional)
     *
     */
    public void setParams(final HashMap<String, String> additionalParams) {
        if(this.adController==null) {
            return;
        }
        this.adController.setParams(additionalParams);
    }

    /**
     * Use this function only after the listener has been called with successful add request.
     * @return Title of the Ad
     *
     */
    public String getTitle(){
        // Returns null until a success has been forwarded.
        return this.title;
    }

    /**
     * Releases the current instance of adController
     *
     */
    public void release()
    {
        if(this.adController==null) {
            return;
        }
        // adController stays assigned after release, so later calls still reach it.
        this.adController.release();

    }

}
