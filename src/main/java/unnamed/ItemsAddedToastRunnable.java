/*
 * Delayed follow-up for ItemsAddedReceiver: it replaces the text of the toast that was already
 * shown with the liked message for the item count and type, then shows that same toast again with
 * a long duration and the same gravity.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

class ItemsAddedToastRunnable implements Runnable
{
    final ItemsAddedReceiver receiver;
    final TextView textView;
    final int itemsAdded;
    final String itemType;
    final Toast toast;

    ItemsAddedToastRunnable(final ItemsAddedReceiver receiver, final TextView textView, final int itemsAdded, final String itemType, final Toast toast)
    {
        this.receiver = receiver;
        this.textView = textView;
        this.itemsAdded = itemsAdded;
        this.itemType = itemType;
        this.toast = toast;
    }

    @Override
    public void run()
    {
        String message = ResourceStrings.getLikedMessageForType(receiver.activity, itemsAdded, itemType);
        textView.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(55, 0, 0);
        toast.show();
    }
}
