package unnamed;

import com.soldenor.android.bestapps.components.FadingScrollView;

/**
 *  Called when the scroll view position changes.
 */
public interface ScrollListener {
    /**
     * l and t are the new scroll offsets, oldl and oldt the previous ones.
     */
    public void onScrollChanged(FadingScrollView who, int l, int t, int oldl, int oldt);
}
