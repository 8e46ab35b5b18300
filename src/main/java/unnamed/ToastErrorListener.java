package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a fixed short toast for any error; the ApiError contents are not used.
 */
final class ToastErrorListener implements ErrorCallback {
    final Context context;

    ToastErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(ApiError error) {
        String msg = "Error. Please, try again later";
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
