package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

/**
 * Click handler on the search results header that acts like the system Back action.
 */
public class TitleClickListener implements View.OnClickListener {

    final BlenderActivity activity;

    public TitleClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
