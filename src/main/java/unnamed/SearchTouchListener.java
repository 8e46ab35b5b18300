/*
 * Touch handler that hides the keyboard on any touch and returns false, so the touched view still
 * handles the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.soldenor.android.SearchActivity;

public class SearchTouchListener implements View.OnTouchListener
{
    final SearchActivity activity;

    public SearchTouchListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        AppIntents.hideKeyboard(activity);
        return false;
    }
}
