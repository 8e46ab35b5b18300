package unnamed;

import com.soldenor.android.SearchActivity;

public class SearchErrorCallback implements ErrorCallback
{
    final SearchActivity activity;

    public SearchErrorCallback(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error)
    {

    }
}
