package unnamed;

import com.soldenor.android.MainActivity;

public class AppsSendErrorCallback implements ErrorCallback
{
    final MainActivity activity;

    public AppsSendErrorCallback(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error)
    {
        AnalyticsTracker.sendExceptionReport(activity, "Error sending apps to the server", error, true);
        // After a failed upload the migration is recorded as not complete.
        AppPersistenceManager.setMigrationComplete(false, activity);
    }
}
