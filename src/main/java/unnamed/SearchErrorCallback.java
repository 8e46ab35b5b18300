/*
 * Volley error listener held by the search activity; its handler takes no action when a request
 * fails.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.SearchActivity;

public class SearchErrorCallback implements Response.ErrorListener
{
    final SearchActivity activity;

    public SearchErrorCallback(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

    }
}
