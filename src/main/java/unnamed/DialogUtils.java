/*
 * Helpers for sizing image URLs and for two popups. applyIconHeight replaces an icon URL's
 * trailing size suffix with a height scaled by screen density. showInfoPopup and showRatePopup
 * inflate layout dialogs, fill their text views and wire the buttons to listener classes that
 * dismiss the dialog or open the market listing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.helper.StringUtils.FetchTypefaceSpan;

public class DialogUtils {
  /**
   * ARGB colors, parsed once when the class loads.
   */
  public static final int colorOrange  = Color.parseColor("#ffff9000");
  public static final int colorGreen   = Color.parseColor("#ffa5cb39");
  public static final int colorBorder  = Color.parseColor("#ffb4b4b4");
  public static final int colorBackground  = Color.parseColor("#fff0f0f0");

  public static String applyIconHeight(Context context, String iconUrl, boolean applyHeight) {
    String url = iconUrl;
    if (url != null) {
      // URLs without '=' are returned unchanged, and so is every URL when applyHeight is false.
      if (applyHeight && url.contains("=")) {
        DisplayMetrics meter = context.getResources().getDisplayMetrics();
        // At density 2.0 this is 360 pixels, or 540 when the screen layout size is 1.
        int height = (int) (meter.density * 180);

        // a screen layout size of 1 gets the taller icon
        DeviceSupport deviceSupport = DeviceSupport.getInstance();
        int watchSize = deviceSupport.getScreenLayoutSize(context.getResources());
        if (watchSize == 1) {
          height = (int) (meter.density * 270);
        }
        // "...=s90" becomes "...=h360". If the only '=' is at index 0, nothing is cut and the
        // suffix is appended after it.
        int cutPoint = url.lastIndexOf("=");
        if (cutPoint > 0) {
          url = url.substring(0, cutPoint);
        }
        url += "=h" + height;
      }
    }
    return url;
  }

  public static void showInfoPopup(final Context context, String header, String message) {
    // Any failure while building or showing the dialog is logged and swallowed, so callers get no
    // error.
    try {
      final Dialog dialog = new Dialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.info_popup);
      dialog.setCancelable(true);
      TextView msg_title = (TextView) dialog.findViewById(R.id.title);
      TextView msg_text = (TextView) dialog.findViewById(R.id.text);
      msg_title.setText(header);
      // The message is parsed as HTML, while the header is set as plain text.
      msg_text.setText(Html.fromHtml(message));
      Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
      cancel.setOnClickListener(new DialogDismissListener(dialog));
      dialog.show();
    } catch (Exception e) {
      Log.e("bestapps", String.valueOf(e.getMessage()), e);
    }
  }

  /**
   * Unlike showInfoPopup, this has no try/catch, so errors while building the dialog reach the
   * caller.
   */
  public static void showRatePopup(final Context context, String versionName) {
    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.info_popup_rate);
    dialog.setCancelable(true);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // save the value to allow showing the tutorial
    PreferenceHelper.savePreferenceBoolean(prefs, "SHOW_TUTORIAL_POPUP", true);
    TextView msg_title = (TextView) dialog.findViewById(R.id.title);
    TextView msg_text = (TextView) dialog.findViewById(R.id.text);
    TextView change_log_version = (TextView) dialog.findViewById(R.id.version_text);
    TextView change_log_text = (TextView) dialog.findViewById(R.id.change_log_text);

    TextView change_title = (TextView) dialog.findViewById(R.id.change_title);
    // change title
    String popupChangeHeader = ResourceStrings.getAppStringFor(context, R.string.upgrade_title_text);
    change_title.setText(popupChangeHeader);

    change_log_version.setText("Version: " + versionName);
    // Unlike the change title, which comes through ResourceStrings.getAppStringFor, the change log
    // is read straight from resources and rendered as HTML.
    String popupChangeLog = context.getResources().getString(R.string.change_log);
    change_log_text.setText(Html.fromHtml(popupChangeLog));

    FetchTypefaceSpan fetchSpan = new FetchTypefaceSpan("BAM", Typeface.DEFAULT_BOLD);

    String fetchFollowMessage = "Support fetch: Like us on Facebook and rate us on the Play Store. Help us rise to the top!";
    Spannable spanFetch = new SpannableString(fetchFollowMessage);
    // highlight the word "fetch" in the message
    int nameStartIndex = fetchFollowMessage.indexOf("fetch");
    // The span covers the first lowercase "fetch", which in this message runs from index 8 to 13,
    // right after "Support ".
    int nameEndIndex = nameStartIndex + 5;
    spanFetch.setSpan(fetchSpan, nameStartIndex, nameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    msg_text.setText(spanFetch);

    Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
    cancel.setOnClickListener(new DialogCancelListener(dialog));
    Button rate = (Button) dialog.findViewById(R.id.dialog_rate);
    // Rate opens the market listing and then closes the dialog; cancel only closes it.
    rate.setOnClickListener(new RateClickListener(context, dialog));
    dialog.show();
  }
}
