/*
 * Result callback that cancels the first-hour alarm. It treats a non-null result object as the
 * Context and ignores the request id.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.Alarm;

final class AlarmCallback implements ResultCallback {
    @Override
    public void onResult(int requestId, Object context) {
        if (context != null) {
            new Alarm().cancelFirstHourAlarm((Context) context);
        }
    }
}
