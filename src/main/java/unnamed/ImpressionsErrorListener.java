package unnamed;

import android.util.Log;

/**
 * Only logs the failure; nothing is retried or reported from here.
 */
final class ImpressionsErrorListener implements ar {
    @Override
    public void a(ax error) {
        Log.e("bam", "sendImpressions error", error);

    }
}
