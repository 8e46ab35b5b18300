/*
 * Signs the user out of the login ProfileFragment holds. The GooglePlusPrefs session wins when it
 * is active and gplusFragment exists; otherwise a FacebookPrefs session is logged out. With
 * neither, the click does nothing but is still consumed.
 */
package unnamed;

import android.view.MenuItem;

class PrimaryActionClickListener implements MenuItem.OnMenuItemClickListener {

    final ProfileFragment owner;

    PrimaryActionClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (GooglePlusPrefs.isLoggedIn(owner.activity) && owner.gplusFragment != null) {
            owner.gplusFragment.signOut();
            owner.signOut();
        } else if (FacebookPrefs.isLoggedIn(owner.activity)) {
            owner.facebookFragment.logout(owner.preferences, owner.activity);
        }
        return true;
    }
}
