/*
 * Click handler that records the Spanish education notice as shown and removes langBetaView from
 * the list, but only when the list has exactly one header view.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.SearchActivity;

public class SpanishEduClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    public SpanishEduClickListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        PreferenceHelper.savePreferenceBoolean(activity.preferences, "SHOWN.SPANISH.EDU.SEARCH", true);
        if (activity.listView.getHeaderViewsCount() == 1)
        {
            activity.listView.removeHeaderView(activity.langBetaView);
        }
    }
}
