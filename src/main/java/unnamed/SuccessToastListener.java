package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short "Success!" toast; the Integer result is ignored.
 */
final class SuccessToastListener implements ResponseListener<Integer> {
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
