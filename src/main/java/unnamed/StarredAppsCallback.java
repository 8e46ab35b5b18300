/*
 * Stores the user's starred apps for ProfileFragment. It shows them when the "starred" tab is
 * selected and otherwise sets the STARRED_UPDATE flag. It then writes a Y or N favorite mark for
 * each installed package into the data store. A null result shows the error text, and the progress
 * view is hidden either way.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

class StarredAppsCallback implements ResultCallback {

    final ProfileFragment owner;

    StarredAppsCallback(ProfileFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onResult(int code, Object result) {
		if (result != null){
			FeedContents contents = (FeedContents)result;
			owner.starredApps = (ArrayList)contents.getApps();
			
			if ("starred".equalsIgnoreCase(ProfileFragment.selectedTab)) {
				owner.showStarred();
			} else {
		        PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(owner.activity), "STARRED_UPDATE", true);
			}
			// Mark every installed package as starred or not
			for (InstalledApp app : PackageHelper.listPackages(owner.activity, null)) {
				// Membership is decided by InstalledApp.equals, which contains calls against each
				// starred entry.
				if(owner.starredApps.contains(app)) {
					owner.dataStore.setFavorite(app.packageName, "Y");
				} else {
					owner.dataStore.setFavorite(app.packageName, "N");
				}
			}
			if (owner.errorText != null){
				owner.errorText.setVisibility(View.GONE);
			}
		} else {
			if (owner.errorText != null){
				owner.errorText.setVisibility(View.VISIBLE);
			}
		}
		if (owner.listProgress != null){
			owner.listProgress.setVisibility(View.GONE);
		}
	}
}
