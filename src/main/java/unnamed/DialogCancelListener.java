/*
 * Click listener that dismisses the Dialog it was constructed with; showRatePopup attaches it to
 * the cancel button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
  final Dialog dialog;

  DialogCancelListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
