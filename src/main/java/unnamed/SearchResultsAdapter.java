/*
 * Adapts a list of BlenderSearch entries for a RecyclerView. An entry whose filterType is "HEADER"
 * shows as a header or education card, and every other entry as a template row. The constructor
 * chooses tracking keys for apps or games, starts a background thread that fills drawableCache,
 * and inserts a header at the front unless one is already there or the category education
 * preference is off. Binding logs an impression for a search only when checkAndConsume returns
 * false. insertSearch and removeSearch keep the RecyclerView notified of index changes.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultsAdapter extends RecyclerView.Adapter<BlenderViewHolder> {
	CategoryProvider cacheHelper;
	int layoutRes = R.layout.template_list_row;
	public static String showEduCardPref = "show_alt_edu_card";
	SharedPreferences prefs;
	List<BlenderSearch> searches;
	public static int TYPE_HEADER = 1;
	public static int TYPE_ITEM = 2;
	Activity activity;
	/**
	 * Maximum heap in kilobytes and one hundredth of it: a 256 MB heap gives 262144 KB and a
	 * cacheSize of 2621.
	 */
	static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
	static final int cacheSize = maxMemoryKb / 100;
	int headerLayout;
	private boolean isApps;
	private String checkerboardKey;
	private String blenderKey;
	/**
	 * Placeholder entry that the constructor marks as HEADER and may insert at index 0.
	 */
	BlenderSearch headerSearch = new BlenderSearch();
	boolean showEdu = false;

	/**
	 * Drawables keyed by resource id, filled by PrefetchDrawablesTask and handed to each item
	 * holder.
	 */
	Map<Integer, WeakReference<Drawable>> drawableCache = new HashMap<Integer, WeakReference<Drawable>>();

	public SearchResultsAdapter(Activity activity, List<BlenderSearch> searches, boolean isApps, int header_layout, boolean showEdu) {
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.isApps = isApps;
		this.activity = activity;
		this.searches = searches;
		this.headerLayout = header_layout;
		this.showEdu = showEdu;
		cacheHelper = new CategoryProvider();
		headerSearch.filterType = "HEADER";
		if (isApps) {
			checkerboardKey = "fetchplus_checkerboard_apps";
			blenderKey = "fetchplus_appsfinder";
		} else {
			checkerboardKey = "fetchplus_checkerboard_games";
			blenderKey = "fetchplus_blender";
		}
		// prefetch all the images in a background thread
		new Thread(new PrefetchDrawablesTask(this, searches, activity)).start();
		// getSearch(0) needs a non-empty list; a HEADER already at index 0 is left alone, so no
		// second header is added.
		if (!"HEADER".equals(getSearch(0).filterType)) {
			if (PreferenceHelper.getPreferenceBoolean(prefs, CategoryCard.showCategoryEduKey, true)) {
				insertSearch(headerSearch, 0);
			}
		}
	}

	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return searches != null ? searches.size() : 0;
	}

	@Override
	public BlenderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createItemHolder(viewGroup, viewType);
	}

	public BlenderViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
		View view;
		BlenderViewHolder holder;
		// A header uses the navigation education layout when showEdu is set, otherwise the
		// caller's header layout. Items use layoutRes, which setLayoutRes can change before
		// holders are created.
		if (viewType == TYPE_HEADER && showEdu) {
			view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_edu_template_nav, viewGroup, false);
			holder = new BlenderViewHolder(view, viewGroup.getContext(), this, showEdu);
		} else if (viewType == TYPE_HEADER) {
			view = LayoutInflater.from(viewGroup.getContext())
					.inflate(headerLayout, viewGroup, false);
			holder = new BlenderViewHolder(view, viewGroup.getContext(), this, false);
		} else {
			view = LayoutInflater.from(viewGroup.getContext())
					.inflate(layoutRes, viewGroup, false);
			holder = new BlenderViewHolder(view, activity, isApps, blenderKey, drawableCache, cacheHelper);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BlenderViewHolder view, final int offset) {
		bindItem(view, offset);
	}

	public void bindItem(BlenderViewHolder view, final int offset) {
		final BlenderSearch search = getSearch(offset);
		// The two header impressions differ only in action group, navigation_dismiss with showEdu
		// and like_dismiss without, and header holders are not bound here.
		if (TYPE_HEADER == getItemViewType(offset) && showEdu) {
			// if search hasn't already been marked consumed
			if (!search.checkAndConsume()) {
				// send analytics hit
				FetchGlobal.appHelper.trackSearch(null // actionValue
						, "Education" // actionType
						,"navigation_dismiss" // actionGroup
						, null  // actionDate
						, null // content
						, 0  // blenderPosition
						, 1 // impression
						, 0 // click
						, isApps? "app_template" : "game_template" // module
				);
			}
		} else if (TYPE_HEADER == getItemViewType(offset)) {
			// if search hasn't already been marked consumed
			if (!search.checkAndConsume()) {
				// send analytics hit
				FetchGlobal.appHelper.trackSearch(null // actionValue
						,"Education" // actionType
						,"like_dismiss" // actionGroup
						, null  // actionDate
						, null // content
						, 0  // blenderPosition
						, 1 // impression
						, 0 // click
						, isApps? "app_template" : "game_template" // module
				);
			}
		} else {
			// if search hasn't already been marked consumed
			if (!search.checkAndConsume()) {
				// send analytics hit
				FetchGlobal.appHelper.trackSearch(search.name // actionValue
						,"Template" // actionType
						,search.name // actionGroup
						, null  // actionDate
						, null // content
						, search.pageNumber  // blenderPosition
						, 1 // impression
						, 0 // click
						, isApps? "app_template" : "game_template" // module
				);
			}
			// Only item rows are bound to their search, and their impression logs pageNumber as
			// the position.
			view.bind(search);
		}
	}

	@Override
	public int getItemViewType(int offset) {
		// The type is derived from each entry's filterType on every call, so an inserted or
		// removed header changes the types at once.
		if ("HEADER".equals(getSearch(offset).filterType)) {
			return TYPE_HEADER;
		} else {
			return TYPE_ITEM;
		}
	}

	public BlenderSearch getSearch(int offset) {
		return searches.get(offset);
	}

	@Override
	public long getItemId(int position) {
		return searches.get(position).getId();
	}

	/**
	 * Changes to the list should go through these two methods so the RecyclerView gets the
	 * matching notification; later items shift by one index.
	 */
	public void insertSearch(BlenderSearch search, int offset) {
		searches.add(offset, search);
		notifyItemInserted(offset);
	}

	public void removeSearch(int offset) {
		searches.remove(offset);
		notifyItemRemoved(offset);
	}

}
