/*
 * Binds the rows of an app cursor to list rows and indexes them by the letters of a string
 * resource for fast scrolling. Rows are read by column name such as "pkg_name" and "app_name".
 * newView inflates the configured layout, and bindView attaches or reuses an AppRowHolder for each
 * row view; the holder does the actual filling. Holders read the icon cache, default icon, package
 * manager, context and sortMode from this adapter, and they also write screenName back to it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.WeakHashMap;

public class AppListAdapter extends ResourceCursorAdapter implements
		SectionIndexer {
	StringBuilder textBuffer = new StringBuilder();
	/**
	 * Each character is one fast-scroll section; section 0 is matched against digits rather than
	 * its own character in getPositionForSection.
	 */
	private String alphabet = "";
	int layoutId;
	PackageManager packageManager;
	/**
	 * Computed once, when the adapter is constructed: it needs SDK level 8 or higher and mounted
	 * external storage, so mount changes made later are not seen.
	 */
	boolean sdCardAvailable = DeviceSupport.getInstance().getSdkVersion() >= 8
			&& Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
	/**
	 * Keyed by package name with weak keys, so an entry can disappear once nothing else references
	 * its key string; bind then loads the icon again.
	 */
	WeakHashMap<String, Drawable> iconCache = new WeakHashMap<String, Drawable>();
	AppPersistenceManager listener;
	Drawable defaultIcon;
	Context context;
	public String screenName = null;
	public int sortMode=0;

	public AppListAdapter(Context context, int layout, Cursor c,
			AppPersistenceManager listener, int sortMode) {
		// Passing false turns off automatic requery, so the cursor is not refreshed on content
		// changes.
		super(context, layout, c, false);
		this.layoutId = layout;
		packageManager = context.getPackageManager();
		this.listener = listener;
		this.context = context;
		this.sortMode=sortMode;
		defaultIcon = context.getResources().getDrawable(
				R.drawable.default_icon);
		alphabet = context.getResources().getString(R.string.my_apps_alphabet);
	}

	public void closeCursor() {
		Cursor c = getCursor();
		if (c != null) {
			c.close();
		}
	}
	
	/**
	 * Moves the shared cursor to pos; null columns become "", and a position that can't be reached
	 * yields an App with no fields set.
	 */
	public App getAppAt(int pos) {
		Cursor c = getCursor();
		App app = new App();
		if (c.moveToPosition(pos)) {
			app = new App();
			app.packageName = getStringOrDefault(c, "pkg_name", "");
			app.title = getStringOrDefault(c, "app_name", "");
		}
		return app;
	}

	@Override
	public int getPositionForSection(int section) {
		// Searches from the requested section downward. For example, if section 3 has no row, it
		// tries 2, then 1, then 0, where any title starting with a digit 0–9 matches. Empty titles
		// are skipped so charAt(0) cannot fail, and 0 is returned if nothing matches.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (getAppAt(j).title.length() == 0)
					continue;
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (SubsequenceMatcher.isSubsequence(
								String.valueOf(((App) getAppAt(j)).title
										.charAt(0)), String.valueOf(k)))
							return j;
					}

				} else {
					if (SubsequenceMatcher.isSubsequence(
							String.valueOf(((App) getAppAt(j)).title
									.charAt(0)), String.valueOf(alphabet
									.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Sections line up with alphabet indexes, so section i is the letter used at
		// alphabet.charAt(i) above.
		String[] sections = new String[alphabet.length()];
		for (int i = 0; i < alphabet.length(); i++)
			sections[i] = String.valueOf(alphabet.charAt(i));
		return sections;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The superclass view is discarded; the row is inflated from layoutId without attaching
		// it, which leaves adding it to the list.
		super.newView(context, cursor, parent);

		return ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutId, parent, false);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder travels in the view tag, so recycled row views keep their looked-up children.
		AppRowHolder holder = (AppRowHolder) view.getTag();
		if (holder == null) {
			holder = new AppRowHolder(this, view);
			view.setTag(holder);
		}
		holder.bind(view, cursor, getStringOrDefault(cursor, "pkg_name", ""));
	}

	public String getStringOrDefault(Cursor cursor, String columnName,
			String defaultValue) {
		// Null column values become defaultValue; this is the read used by getAppAt and the
		// holders.
		String s = cursor.getString(cursor.getColumnIndex(columnName));
		if (s == null) {
			return defaultValue;
		}
		return s;
	}

	
}
