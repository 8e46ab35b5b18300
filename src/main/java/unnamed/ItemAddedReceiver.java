/*
 * Reacts to a follow broadcast by reading the item count, the followed search and the added type
 * from the intent extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.soldenor.android.BlenderActivity;

public class ItemAddedReceiver extends BroadcastReceiver {
    final BlenderActivity activity;

    public ItemAddedReceiver(BlenderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing itemsAdded extra reads as 0, which counts as an add and shows the toast. A
        // negative count only refreshes the options menu, and only when the follow item exists.
        int itemsAdded = intent.getIntExtra("itemsAdded", 0);
        String searchTypeFollowed = intent.getStringExtra("followedSearch");
        String typeAdded = intent.getStringExtra("typeAdded");
        if (itemsAdded < 0 && activity.followItem != null) {
            activity.invalidateOptionsMenu();
        }
        if (itemsAdded >= 0) {
            activity.hideMenuItems();
            // The second toast message is passed only while the stored playlist count, default 0,
            // is below 3; otherwise it is null.
            BlenderActivity.showToast(activity, ResourceStrings.buildLikedToast(activity, itemsAdded, searchTypeFollowed, typeAdded, activity.buildTitle(), true), PreferenceManager.getDefaultSharedPreferences(activity).getInt("NUMPLAYLISTS", 0) < 3 ? ResourceStrings.getLikedMessageForType(activity, itemsAdded, typeAdded) : null);
        }
    }
}
