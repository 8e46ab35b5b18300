/*
 * Revokes and signs out of the gplusFragment session, then calls ProfileFragment.signOut. Without
 * gplusFragment nothing happens, but the click is still consumed.
 */
package unnamed;

import android.view.MenuItem;

class SecondaryActionClickListener implements MenuItem.OnMenuItemClickListener {

    final ProfileFragment owner;

    SecondaryActionClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (owner.gplusFragment != null) {
            owner.gplusFragment.revokeAndSignOut();
            owner.signOut();
        }
        return true;
    }
}
