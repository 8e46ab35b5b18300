/*
 * Runs the first-launch tutorial in one of two layouts, picked by a stable A/B bucket. Bucket 0
 * gets a paged ViewPager with a circle indicator; any other bucket gets a single scroll view with
 * a go button. onCreate records a start time, and onStop reports a cancel event with the elapsed
 * seconds unless setCompleted has marked the tutorial done. Click listeners must therefore call
 * setCompleted(true) before the activity stops. Page-change listeners record progress through the
 * static previousPage and currentPage fields, which every instance shares.
 */
package com.soldenor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.viewpagerindicator.CirclePageIndicator;

import java.util.Date;

import unnamed.AbTestManager;
import unnamed.AnalyticsTracker;
import unnamed.ResourceStrings;
import unnamed.TutorialNextClickListener;
import unnamed.TutorialOkClickListener;
import unnamed.TutorialPageChangeListener;
import unnamed.TutorialPagerAdapter;

public class TutorialActivity extends Activity {
    
    /**
     * Static page indexes, shared by every instance and kept across activity recreation within the
     * same process; they change only through the static setters.
     */
    private static int previousPage;
    private static int currentPage;

    public ViewPager pager;
    public SharedPreferences preferences;

    /**
     * When true, onStop skips the TUTORIAL_CANCEL event.
     */
    private boolean completed = false;

    Handler handler = new Handler();

    private long startTime;

    Button goButton;

    CirclePageIndicator pageIndicator;

    private boolean shown = false;

    @Override
    public void onStart() {
	super.onStart();
	AnalyticsTracker.startActivityTracking(this);
	AnalyticsTracker.sendScreen(this, "fetchplus_tutorial_view");
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
	int action = evt.getAction();
	if (MotionEvent.ACTION_OUTSIDE == action) {
	}
	// Returns true for every event, so touches that no view handles are consumed here rather than
	// passed to the default handling.
	return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	startTime = new Date().getTime();
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	AbTestManager abTestManager = new AbTestManager();
	FetchGlobal.appHelper.trackSearch(null, "Education", "Feed", null, null, 0, 1, 0, "Tutorial");

	// The stable bucket is chosen from 2 buckets; 0 selects the pager layout and any other value
	// selects the scroll layout.
	if (abTestManager.getStableBucket(this, "ViewPagerTutorial", 2) == 0) {
	    setContentView(R.layout.info_popup_followedu);
	    pager = (ViewPager) findViewById(R.id.view_pager);
	    pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	    pageIndicator.setOnPageChangeListener(createPageChangeListener(pager));
	    pager.setOffscreenPageLimit(0);

	    // preferences is set only in the pager branch and stays null in the scroll layout.
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, this);
	    pager.setAdapter(adapter);
	    pageIndicator.setViewPager(pager);
	} else {
	    setContentView(R.layout.ob_tutorial_scrollview_layout);
	    goButton = (Button) findViewById(R.id.obTutorial_goBtn);
	    goButton.setOnClickListener(createGoClickListener());
	    TextView welcomeMsg = (TextView) findViewById(R.id.obWelcome_title);
	    welcomeMsg.setText(ResourceStrings.getAppStringFor(this, R.string.ob_welcome_msg));

	}
    }

    @Override
    public void finish() {
	// Every exit, including the back button, reports RESULT_OK with an empty intent, so the caller
	// cannot tell completion from cancellation by the result code.
	Intent data = new Intent();
	// Activity.RESULT_OK is an integer constant. Its value is -1.
	setResult(Activity.RESULT_OK, data);

	super.finish();
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onStop() {
	super.onStop();
	if (!completed) {
	    // The elapsed seconds go out as the event value, measured from the start time set in
	    // onCreate.
	    AnalyticsTracker.sendEvent(this, "fetchplus_tutorial", "TUTORIAL_CANCEL", null, computeElapsedSeconds());
	}
	AnalyticsTracker.stopActivityTracking(this);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();

    }

    /**
     * Builds the listener that advances the given pager; it receives the preferences that onCreate
     * sets only for the pager layout.
     */
    public View.OnClickListener createGoListener(ViewPager pager, SharedPreferences preferences) {
	return new TutorialNextClickListener(this, pager, preferences);
    }

    public View.OnClickListener createGoClickListener() {
	return new TutorialOkClickListener(this);
    }

    public ViewPager.OnPageChangeListener createPageChangeListener(ViewPager pager) {
	return new TutorialPageChangeListener(this, pager);
    }

    private long computeElapsedSeconds() {
	// Integer division truncates: 2,999 ms elapsed gives 2 seconds.
	return (new Date().getTime() - startTime) / 1000;
    }

    @Override
    public void onBackPressed() {
	// The back press is logged as its own tracking event before the default back handling finishes
	// the activity.
	FetchGlobal.appHelper.trackSearch(null, "Education", "Feed", "Back", null, 0, 0, 1, "Tutorial");
	super.onBackPressed();
    }

    public static long getElapsedTime(TutorialActivity instance) {
	return instance.computeElapsedSeconds();
    }

    public static boolean setCompleted(TutorialActivity instance, boolean complete) {
	instance.completed = complete;
	return complete;
    }

    public static int getPreviousPage() {
	return previousPage;
    }

    public static int setPreviousPage(int previous) {
	previousPage = previous;
	return previous;
    }

    public static int setCurrentPage(int current) {
	currentPage = current;
	return current;
    }

    public static int getCurrentPage() {
	return currentPage;
    }

}
