/*
 * Scroll listener that fades in the details toolbar background as the view scrolls, mapping the
 * vertical offset linearly to an alpha from 0 to 255.
 */
package unnamed;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.components.FadingScrollView;

public class ScrollAlphaListener implements ScrollListener {

    final DetailsActivity activity;

    public ScrollAlphaListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(FadingScrollView scrollView, int x, int y,
            int oldx, int oldy) {
        // The current scrollY is read from the view itself; the y argument is not used.
        activity.toolbarBackground.setAlpha(alphaForScroll(scrollView
                .getScrollY()));
    }

    /**
     * Past 650 pixels the alpha is fully opaque and negative positions give 0, e.g. y 325 gives
     * 255/650 * 325 = 127.5, which is truncated to 127.
     */
    private int alphaForScroll(int yPosition) {
        int alpha = 0;

        if (yPosition > 650) {
            alpha = 255;
        }
        else if(yPosition >= 0) {
            double progressPercentage = (double)255/(double)650;
            alpha = (int) (progressPercentage * yPosition);
        }
        return alpha;
    }

}
