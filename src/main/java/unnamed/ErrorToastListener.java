package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows a fixed short toast for any error; the VolleyError contents are not used.
 */
final class ErrorToastListener implements Response.ErrorListener {
    final Context context;

    ErrorToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "Error. Please, try again later";
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
