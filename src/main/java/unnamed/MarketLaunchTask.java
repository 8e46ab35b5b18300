/*
 * An AsyncTask that shows a progress dialog, resolves a store link on a background thread and then
 * opens it with an ACTION_VIEW intent. execute must get two strings: the fallback URL first and
 * the target URL second. resolveUrl stores both in fields so that openUrl, which runs later on the
 * main thread, can fall back when resolution yields null.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.soldenor.android.bestapps.R;

public class MarketLaunchTask extends AsyncTask {

    public ProgressDialog progressDialog = null;

    Context context;
    boolean directLink;
    String fallbackUrl;
    String targetUrl;

    public MarketLaunchTask(Context context, boolean directLink) {
        this.context = context;
        this.directLink = directLink;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is indeterminate and has an empty title. It stays up until openUrl dismisses
        // it.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.toast_connecting), true);
        progressDialog.show();

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return resolveUrl((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        openUrl((String) o);
    }

    protected String resolveUrl(String... strings) {
        fallbackUrl = strings[0];
        targetUrl = strings[1];
        return directLink ? targetUrl : HttpClientFactory.resolveRedirect(targetUrl, "market://", 0);
    }

    protected void openUrl(String redirectUrl) {
        // A null resolution falls back to the first string given to execute.
        String finalUrl = redirectUrl == null ? fallbackUrl : redirectUrl;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(finalUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("BAM", String.valueOf(e.getMessage()), e);
        }
        try {
            // Dismissal is guarded and any exception from it is swallowed, so a dialog whose
            // window is already gone does not crash the task.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
