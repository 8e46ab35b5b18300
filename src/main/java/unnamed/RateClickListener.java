/*
 * Rate button listener: opens the market listing for a fixed package through
 * AppIntents.openInMarket, then dismisses the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class RateClickListener implements View.OnClickListener {
  final Context context;
  final Dialog dialog;

  RateClickListener(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AppIntents.openInMarket(context, "com.soldenor.android.bestapps");
    dialog.dismiss();
  }
}
