/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored activity plays
 * no part in the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.soldenor.android.BlenderActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final BlenderActivity activity;

    public CancelDialogClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
