/*
 * Shows the app's preference screen inside MainActivity, loading R.xml.preferences and wiring each
 * preference to a listener from SettingsHelper. The activity is captured in onAttach, before
 * onCreate, because onCreate needs it to read the default shared preferences and build the
 * listeners. Attaching to any activity other than MainActivity fails on the cast. The options menu
 * is replaced by the navigation menu with search hidden.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.R;

@TargetApi(11)
public class SettingsFragment extends PreferenceFragment {
	Activity activity;
	SharedPreferences prefs;
	ListPreference languagePref;
	ListPreference notificationPref;
	CheckBoxPreference appPref;
	CheckBoxPreference gamePref;
	CheckBoxPreference screenshotsPref;
    CheckBoxPreference clearSearchPref;
	/**
	 * This default is replaced in onCreate by the referrer argument, or by an empty string when no
	 * arguments were set.
	 */
	private String referrer = "fetchplus_settingspage_openproduct_outsideproduct";

	public SettingsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		((MainActivity) this.activity).showSection(5);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first removes items already added by the activity or by other fragments, so
		// only the navigation menu shows.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.navigation, menu);
		MenuItem item = menu.findItem(R.id.menu_search);
		item.setVisible(false);
	}

	/**
	 * Arguments travel in a Bundle so they survive the fragment being recreated; onCreate reads
	 * the referrer back.
	 */
	public static SettingsFragment newInstance(int sectionNumber, String referrer) {
		SettingsFragment fragment = new SettingsFragment();
		Bundle args = new Bundle();
		args.putInt("msg", sectionNumber);
		args.putString("referrer", referrer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		referrer = (getArguments() != null) ? getArguments().getString("referrer") : "";
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SettingsHelper.isScreenshotsFeedEnabled(activity, prefs);
		addPreferencesFromResource(R.xml.preferences);
		languagePref = (ListPreference) findPreference("FETCHPLUS_LANG");
		// The language list can only be edited when SettingsHelper.isNonEnglish is true, and only
		// then does it get the restart listener.
		if (SettingsHelper.isNonEnglish(activity)) {
			languagePref.setEnabled(true);
			languagePref.setOnPreferenceChangeListener(SettingsHelper.restartChangeListener(activity));
		} else {
			languagePref.setEnabled(false);
		}
		notificationPref = (ListPreference)findPreference("FETCHPLUS_NOTIFICATION");
		notificationPref.setSummary(ResourceStrings.getAppStringFor(activity, R.string.set_notifications_summary));
		notificationPref.setOnPreferenceChangeListener(SettingsHelper.notificationSettingListener(activity));
		appPref = (CheckBoxPreference) findPreference("FETCHPLUS_APPTYPE_APP");
		// The app and game checkboxes share one listener factory, told apart by the APPLICATION
		// and GAME type strings.
		appPref.setOnPreferenceChangeListener(SettingsHelper.apptypeSettingListener(activity, "APPLICATION"));
		gamePref = (CheckBoxPreference) findPreference("FETCHPLUS_APPTYPE_GAME");
		gamePref.setOnPreferenceChangeListener(SettingsHelper.apptypeSettingListener(activity, "GAME"));
		screenshotsPref = (CheckBoxPreference) findPreference("FETCHPLUS_SCREENSHOTS_FEED");
		screenshotsPref.setOnPreferenceChangeListener(SettingsHelper.activityChangeListener(activity));
        clearSearchPref = (CheckBoxPreference)findPreference("FETCHPLUS_SEARCH_CLEAR");
        // The clear-search entry reacts to clicks rather than to value changes.
        clearSearchPref.setOnPreferenceClickListener(SettingsHelper.activityClickListener(activity));
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
