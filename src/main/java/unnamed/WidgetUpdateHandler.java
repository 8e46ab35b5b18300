/*
 * Refreshes the widget each time any message reaches this Handler, by calling
 * OneAppWidgetProvider.updateWidget with the service it was built with; the message's contents are
 * ignored.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Message;

import com.soldenor.android.bestapps.widget.OneAppWidgetProvider;
import com.soldenor.android.bestapps.widget.OneAppWidgetService;

public class WidgetUpdateHandler extends Handler
{

    public WidgetUpdateHandler(OneAppWidgetService oneAppWidgetService)
    {
        service = oneAppWidgetService;
    }

    final OneAppWidgetService service;

    @Override
    public void handleMessage(Message msg)
    {
        OneAppWidgetProvider.updateWidget(service, AppWidgetManager.getInstance(service), 0, 444);

    }

}
