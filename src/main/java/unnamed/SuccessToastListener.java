/*
 * Shows a short, fixed Success! toast for every reply; the Integer value is never read.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

final class SuccessToastListener implements Response.Listener<Integer> {
    final Context context;

    SuccessToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Integer response) {
        String msg = "Success!";
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
