/*
 * Click handler that closes the trait activity it was built with and does nothing else.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.GenomeTraitActivity;

public class FinishOnClickListener implements View.OnClickListener
{
    final GenomeTraitActivity activity;

    public FinishOnClickListener(final GenomeTraitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
