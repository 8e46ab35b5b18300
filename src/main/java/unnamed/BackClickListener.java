/*
 * Click listener that passes every click to the details activity's onBackPressed, so the control
 * behaves like the system back key.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;

public class BackClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    public BackClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
