/*
 * Pager listener that logs each selected tutorial page and tracks swipes, using a previous scroll
 * state and a start page stored statically on TutorialActivity between calls.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.global.FetchGlobal;

public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener
{
    final TutorialActivity activity;
    final ViewPager pager;

    public TutorialPageChangeListener(final TutorialActivity activity, final ViewPager pager)
    {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions are 0-based, so the label for the first page is 1.
        AnalyticsTracker.sendEvent(activity, "fetchplus_tutorial", "TUTORIAL_PAGE_SELECTED",
                position + 1 + "", TutorialActivity.getElapsedTime(activity));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        // Swipe tracking happens only on the change from dragging to settling.
        if (TutorialActivity.getPreviousPage() == 1 && arg0 == 2)
        {
            /* Drag released, pager is settling */
            if (TutorialActivity.getCurrentPage() > pager.getCurrentItem())
            {
                // A start page greater than the current item sends start page + 1: starting on
                // page 2 with current item 1 sends 3.
                FetchGlobal.appHelper.trackSearch(null, "Education", "next_page", "swipe", null,
                        TutorialActivity.getCurrentPage() + 1, 0, 1, "Tutorial");
            }
            else
            {
                // Otherwise the current item is sent: starting on page 0 with current item 1 sends
                // 1.
                FetchGlobal.appHelper.trackSearch(null, "Education", "next_page", "swipe", null,
                        pager.getCurrentItem(), 0, 1, "Tutorial");
            }
        }
        if (arg0 == 1)
        {
            // The page is recorded when a drag begins, for the comparison above at the next
            // settle.
            TutorialActivity.setCurrentPage(pager.getCurrentItem());
        }
        // Stored last, so the next call sees this state as the previous one.
        TutorialActivity.setPreviousPage(arg0);
    }
}
