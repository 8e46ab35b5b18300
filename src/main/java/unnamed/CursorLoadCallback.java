/*
 * Applies the result of an app-list cursor load to MyAppsFragment's views. On null it swaps the
 * progress bar for the error text. Otherwise it hands the cursor to the adapter, reads the rows
 * into App objects, and stores the first two rows' titles and package names in preferences while
 * REFRESH allows. The x/y pair selects the follow-up: (-1, -1) means a plain reload, and any other
 * point means the load came from a press on the index strip, so the list is scrolled there.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;

import java.util.ArrayList;

class CursorLoadCallback implements ResultCallback {

    /**
     * Fragment whose fields this callback reads and writes; all work is skipped once its adapter
     * is null, as it is after onDestroy.
     */
    final MyAppsFragment fragment;
    /**
     * Touch point from the index strip, or -1 for a reload that should not scroll.
     */
    final float x;
    final float y;

    CursorLoadCallback(MyAppsFragment fragment, float x, float y) {
        this.fragment = fragment;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onResult(int code, Object result) {
        if (fragment.appAdapter != null) {
            if (result == null) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.errorMessage.setVisibility(View.VISIBLE);
            } else {
                Cursor cursor = (Cursor) result;
                fragment.progressBar.setVisibility(View.GONE);
                fragment.errorMessage.setVisibility(View.GONE);
                fragment.appAdapter.changeCursor(cursor);
                fragment.appAdapter.notifyDataSetChanged();
                StringBuilder sb = new StringBuilder();
                ArrayList<App> myTopApps = new ArrayList<App>();
                int i = 0;
                // Walks the rows from the cursor's current position; moveToNext returns false once
                // it is past the last row, so an empty cursor adds nothing.
                while (cursor.moveToNext()) {
                    App app = new App();
                    app.title = cursor.getString(cursor.getColumnIndex("app_name"));
                    app.packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    app.mainActivity = cursor.getString(cursor.getColumnIndex("main_activity"));
                    app.subtitle = cursor.getString(cursor.getColumnIndex("extra_text"));
                    String size = cursor.getString(cursor.getColumnIndex("size"));
                    // One builder is reused for every row and emptied here first, so no text
                    // carries over from the previous row.
                    sb.replace(0, sb.length(), "");
                    sb.append(size).append("kb").append(" - ");
                    StringUtils.appendTimeSince(fragment.activity, sb, System.currentTimeMillis(), cursor.getLong(cursor.getColumnIndex("last_upd_date")), false);
                    // Built as size + "kb - " + elapsed-time text, then upper-cased: a size of
                    // "512" gives "512KB - " followed by the time text.
                    app.description = sb.toString().toUpperCase();
                    myTopApps.add(app);
                    i++;
                }
                // REFRESH defaults to true and is cleared only after two titles have been stored,
                // so with zero or one row the next load tries again.
                boolean refreshApp = fragment.preferences.getBoolean("REFRESH", true);
                if (refreshApp) {
                    if (myTopApps.size() > 1) {
                        PreferenceHelper.savePreferenceString(fragment.preferences, "APP_TITLE_1", myTopApps.get(0).title);
                        PreferenceHelper.savePreferenceString(fragment.preferences, "APP_TITLE_2", myTopApps.get(1).title);
                        PreferenceHelper.savePreferenceString(fragment.preferences, "PAKCKAGENAME_1", myTopApps.get(0).packageName);
                        PreferenceHelper.savePreferenceString(fragment.preferences, "PAKCKAGENAME_2", myTopApps.get(1).packageName);
                        PreferenceHelper.savePreferenceBoolean(fragment.preferences, "REFRESH", false);
                    }
                }
                // Either coordinate differing from -1 counts as an index press; only the exact
                // pair (-1, -1) skips this block.
                if (x != -1f || y != -1f) {
                    fragment.listView.setAdapter(fragment.appAdapter);
                    if (fragment.indexFragment != null) {
                        fragment.indexFragment.setListView(fragment.listView);
                        fragment.indexFragment.setScrolling(true);
                        fragment.indexFragment.scrollToTouch(x, y);
                    }
                    if (fragment.sortRecentView != null) {
                        fragment.sortRecentView.setVisibility(View.VISIBLE);
                        // Mode 2 is the only mode labelled by size; the rest show the recent-sort
                        // label.
                        if (fragment.sortMode == 2) {
                            fragment.sortRecentText.setText(R.string.sort_by_size);
                        } else {
                            fragment.sortRecentText.setText(R.string.sort_by_recent);
                        }
                        if (fragment.listPadding != null) {
                            fragment.listPadding.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
