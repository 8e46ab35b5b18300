/*
 * Shows the genome traits passed in the launching intent as a list in a title-less dialog layout,
 * with cancel and search buttons. onCreate reads the app type, origin, referrer and trait list
 * from the extras, sorts the list by code for games and by name otherwise, and hands it to
 * GenomeTraitAdapter. The button listeners receive the activity itself. The static getters let
 * other classes read the private extras fields after onCreate has filled them. Analytics tracking
 * runs from onStart to onStop.
 */
package com.soldenor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.GenomeTrait;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AnalyticsTracker;
import unnamed.BlenderSearchClickListener;
import unnamed.FinishOnClickListener;
import unnamed.GenomeTraitAdapter;
import unnamed.GenomeTraitCodeComparator;
import unnamed.GenomeTraitNameComparator;

public class GenomeTraitActivity extends Activity {
	/**
	 * Public so that code outside the activity can reach the list's adapter.
	 */
	public GenomeTraitAdapter traitAdapter;
	private String appType;
	private String origin;
	private String referrer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before content is set, so this must stay
		// above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.genome_trait_dialog);

		ListView listview = (ListView) findViewById(R.id.list_view);
		TextView titleView = (TextView) findViewById(R.id.traitdialog_title);
		View titleContainer = findViewById(R.id.traitdialog_title_cont);
		// The title container is made visible explicitly, so its visibility in the layout file
		// does not matter.
		titleContainer.setVisibility(View.VISIBLE);
		
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		// Listener objects are built by factory methods and receive this activity, which they use
		// to finish it or read its fields.
		cancel.setOnClickListener(createCancelListener());
		Button search = (Button) findViewById(R.id.btn_search);
		search.setOnClickListener(createSearchListener());
		
		ArrayList<GenomeTrait> gt = null;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			appType = b.getString("APP_TYPE");
			origin = b.getString("origin");
			referrer = b.getString("referrer");
			// The trait list is read as parcelables under "GENOME_TRAITS"; the other three strings
			// feed the static getters below.
			gt = b.getParcelableArrayList("GENOME_TRAITS");
			
			// The comparison is case-sensitive and exact, so only "GAME" sorts by trait code and
			// any other type, for example "APP", sorts by name. Collections.sort reorders gt in
			// place, so the adapter receives the sorted list.
			if (appType.equals("GAME")) {
				Collections.sort(gt, new GenomeTraitCodeComparator());
			} else {
				Collections.sort(gt, new GenomeTraitNameComparator());
			}
		} else {
			// finish() only asks for the activity to close.
			finish();
		}
		// The string argument tags the adapter with this activity's name.
		traitAdapter = new GenomeTraitAdapter(this, gt, "GenomeTraitActivity");
		listview.setAdapter(traitAdapter);
	}
	
	public void onStart() {
		super.onStart();
		AnalyticsTracker.startActivityTracking(this);
		AnalyticsTracker.sendScreen(this, "fetchplus_blender_traitsearch_view");
	}
	
	public void onStop() {
		super.onStop();
		AnalyticsTracker.stopActivityTracking(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	private View.OnClickListener createCancelListener(){
		return new FinishOnClickListener(this);
	}
	
	private View.OnClickListener createSearchListener() {
		return new BlenderSearchClickListener(this);
	}
	
	/**
	 * The search key opens SearchActivity instead of the default search UI; returning true marks
	 * the request as handled.
	 */
	public boolean onSearchRequested() {
		startActivity(new Intent(this, SearchActivity.class));
		return true;
	}
	
	/**
	 * Static accessors take the activity instance explicitly and return fields filled from the
	 * extras in onCreate; before that they return null.
	 */
	public static String getOrigin(GenomeTraitActivity gt){
		return gt.origin;
	}
	
	public static String getAppType(GenomeTraitActivity gt){
		return gt.appType;
	}
	
	public static String getReferrer(GenomeTraitActivity gt){
		return gt.referrer;
	}
}
