/*
 * Opens TutorialActivity with the pager variant chosen through a default preference, taps the page
 * button and draws frames until the pager reaches page 1. It then checks that the indicator saves
 * that page and restores it through a Parcel. Finally, moving to page 2 and tapping the button
 * again finishes the activity with RESULT_OK.
 */
package com.soldenor.android.bestapps.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** The paged tutorial: its dot indicator follows the pager and keeps the page across a restore. */
@RunWith(RobolectricTestRunner.class)
public class CirclePageIndicatorTest {

    @Test
    public void dotsFollowThePagesAndTheLastPageEndsTheTutorial() {
        Context context = RuntimeEnvironment.getApplication();
        // Bucket 0 of the tutorial experiment is the pager.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ViewPagerTutorial", "0").commit();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) tutorial.findViewById(R.id.indicator);
        // A positive measured height shows that setup laid out the indicator.
        assertTrue(indicator.getMeasuredHeight() > 0);

        // The handler follows the pager's current item, not which child holds the button: after
        // setCurrentItem(2) the same first child's button ends the tutorial.
        pager.getChildAt(0).findViewById(R.id.inex_copy_btn).performClick();
        // The pager slides to the next page as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each round runs 50 ms of looper time and then draws a frame, 20 rounds in all, about one
        // second, for the slide to reach page 1.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tutorial.getWindow().getDecorView().draw(canvas);
        }
        assertEquals(1, pager.getCurrentItem());
        // The saved state records the indicator's page, which matches the pager's.
        CirclePageIndicator.SavedState state = (CirclePageIndicator.SavedState) indicator.onSaveInstanceState();
        assertEquals(1, state.currentPage);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rewinding and reading through CREATOR rebuilds the state with the same page.
        CirclePageIndicator.SavedState restored = CirclePageIndicator.SavedState.CREATOR.createFromParcel(parcel);
        assertEquals(1, restored.currentPage);

        pager.setCurrentItem(2);
        pager.getChildAt(0).findViewById(R.id.inex_copy_btn).performClick();
        assertTrue(tutorial.isFinishing());
        // The tutorial reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tutorial).getResultCode());
    }
}
