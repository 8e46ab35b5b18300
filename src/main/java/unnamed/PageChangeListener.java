package unnamed;

import android.support.v4.view.ViewPager;

/**
 * PageChangeListener. Wrapper for {@link
 * ViewPager.OnPageChangeListener} class.
 */
public interface PageChangeListener extends
    android.support.v4.view.ViewPager.OnPageChangeListener {
}
