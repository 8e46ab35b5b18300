/*
 * Click listener that answers every click with a long toast showing the please_wait string, read
 * from the activity's resources each time.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.R;

public class PleaseWaitToastListener implements View.OnClickListener {

    final DetailsActivity activity;

    public PleaseWaitToastListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
    }
}
