/*
 * Sets the given text on a view inside a toast, then applies fixed duration and gravity values
 * with zero offsets and shows the toast. As a Runnable, it can be posted to the UI thread.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.android.BlenderActivity;

public class ToastRunnable implements Runnable {
    final BlenderActivity activity;
    final TextView textView;
    final String text;
    final Toast toast;

    public ToastRunnable(BlenderActivity activity, TextView view, String s, Toast toast) {
        this.activity = activity;
        this.textView = view;
        this.text = s;
        this.toast = toast;
    }

    @Override
    public void run() {
        textView.setText(text);
        toast.setDuration(1);
        toast.setGravity(55, 0, 0);
        toast.show();
    }
}
