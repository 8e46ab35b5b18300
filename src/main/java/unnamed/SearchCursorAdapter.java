/*
 * Binds rows of a search-suggestion cursor, one for each suggestion. For each row it reads the
 * suggestion columns, splits the text into trait chips, builds the BlenderSearch a tap should run,
 * picks an icon, applies the adapter's sort and price filters to "sug" rows, logs an impression
 * once per position and attaches click listeners. getView inflates a new row on every call and
 * stores the 1-based row number in position just before bindView. The impression log and
 * SearchResultClickListener both read that field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.SimpleTraitView;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchCursorAdapter extends CursorAdapter {

	String pkgFilter;
	String priceFilter; 
	/**
	 * 1-based number of the row being bound, set by getView right before bindView.
	 */
	int position;
	String sortMode;
	private Handler handler = new Handler();
	private ThumbLoader imageCache = new ThumbLoader(handler,1024 * 4);
	boolean showSearchIcon = false;
	/**
	 * 1-based positions whose impression has been logged; nothing here clears it, so each position
	 * logs at most once for this adapter's life.
	 */
	public HashSet<Integer> shownPositions = new HashSet<Integer>();
	
	public String analyticsTag = "fetchplus_searchresults_searchclick_search";
	
	
	public SearchCursorAdapter(Context context, Cursor c, int flags, String pkgFilter, String priceFilter, String sortMode, boolean showSearchIcon) {
		super(context, c, flags);
		this.pkgFilter = pkgFilter;
		this.priceFilter = priceFilter;
		this.sortMode = sortMode;
		this.showSearchIcon = showSearchIcon;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {

		String text=cursor.getString(cursor.getColumnIndex("suggest_text_1"));
		String action=cursor.getString(cursor.getColumnIndex("suggest_intent_action"));
		String icon=cursor.getString(cursor.getColumnIndex("suggest_icon_1"));
		String blenderId = cursor.getString(cursor.getColumnIndex("suggest_blender_id"));
		String requestQuery = cursor.getString(cursor.getColumnIndex("suggest_intent_query"));
		String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
		String category = cursor.getString(cursor.getColumnIndex("suggest_analytics_category"));
		String analyticsAction = cursor.getString(cursor.getColumnIndex("suggest_analytics_action"));
		String analyticsLabel = cursor.getString(cursor.getColumnIndex("suggest_analytics_label"));
		String suggestText2 = cursor.getString(cursor.getColumnIndex("suggest_text_2"));
		// Chooses one of the default placeholders when no remote icon is used; 0 or less leaves
		// the placeholder unchanged.
		int sugIconDrawable = cursor.getInt(cursor.getColumnIndex("suggest_icon_drawable"));
		String modifiedQuery = "";
		
		RelativeLayout row = (RelativeLayout)view.findViewById(R.id.search_row_new);
		SimpleTraitView suggestedIcon = (SimpleTraitView)view.findViewById(R.id.suggestion_view);
		ImageButton similar = (ImageButton)view.findViewById(R.id.similar_button);

		SimpleDraweeView appIcon =  (SimpleDraweeView)view.findViewById(R.id.app_icon);
		ImageView searchIcon = (ImageView)view.findViewById(R.id.new_search_icon);
		
		App tapp = new App();

		suggestedIcon.setLarge(true);
		ArrayList<String> traits = new ArrayList<String>();
		ArrayList<String> fetchTraits = new ArrayList<String>();

		// One empty fetch trait goes with each trait, so both lists match in length: "a,b" gives
		// traits ["a","b"] and fetchTraits ["",""].
		String[] traitArray = text.split(",");
		for (String trait : traitArray) {
			traits.add(trait);
			fetchTraits.add("");
		}

		BlenderSearch searchObj = null;
		// A "sug" row adds its text to the user's query, so query "games" with text "puzzle"
		// becomes "games + puzzle", filtered by the adapter's package filter. Other rows search
		// their own text and filter by pkg_name unless it is null or the string "null".
		if("sug".equals(suggestText2)) {
			modifiedQuery = Html.fromHtml(requestQuery+ " + " + text).toString() ;
			suggestedIcon.setTraits(traits, fetchTraits, true);
			searchObj = BlenderSearch.forQueryWithFilter(Html.fromHtml(requestQuery+ " + " + text).toString(), pkgFilter);
		} else {
			suggestedIcon.setTraits(traits, fetchTraits, false);

			searchObj = BlenderSearch.forQueryWithFilter(Html.fromHtml(text).toString(), pkgName != null && !pkgName.equalsIgnoreCase("null") ? pkgName : null);

		}


		
		// A remote icon is used only when its URI contains "cloud1". Otherwise an index from 1 to
		// 5 picks the matching default placeholder, and any other positive value picks the first.
		if(icon != null && !icon.equals("") && icon.contains("cloud1")) {
			appIcon.setImageURI(Uri.parse(icon));
		} else {
			if(sugIconDrawable > 0) {
				switch(sugIconDrawable) {
				case 1: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_01);
					break;
				}
				case 2: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_02);
					break;
				}
				case 3: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_03);
					break;
				}
				case 4: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_04);
					break;
				}
				case 5: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_05);
					break;
				}
				default: {
					appIcon.getHierarchy().setPlaceholderImage(R.drawable.atr_default_icon_01);
					break;
				}
				}
			} 
		}

		// Shown when showSearchIcon is on, the query is longer than one character and suggestText2
		// is null or not "sug". Rows come fresh from newView on each getView, so no reset to GONE
		// is needed.
		if((((suggestText2 == null) && showSearchIcon && requestQuery != null && requestQuery.length() >1) || ((suggestText2!=null) && !suggestText2.equals("sug") && showSearchIcon && requestQuery != null && requestQuery.length()>1))) {
			searchIcon.setVisibility(View.VISIBLE);

		}
		// These placeholder settings run after the ones above and override them; a "recent" row
		// gets the history icon even for a search action.
		if(action.equals("android.intent.action.SEARCH")) {
			appIcon.getHierarchy().setPlaceholderImage(R.drawable.ic_search_dark);
		}
		
		if("recent".equalsIgnoreCase(suggestText2)) {
			appIcon.getHierarchy().setPlaceholderImage(R.drawable.ic_history);
		}
		
		appIcon.setVisibility(View.VISIBLE);
		// Entity rows search for apps like this one instead. The icon comes from the installed
		// package and the similar button appears only when that lookup succeeds. If the package is
		// not installed, the exception is printed and both views keep their earlier state.
		if(action.equals("ENTITY_ACTION")) {
			// and the icon
			tapp.setTitle( text );
			tapp.setPackageName(pkgName);
			searchObj = BlenderSearch.forApp(tapp);
			
			try {
				appIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(pkgName));
				appIcon.setVisibility(View.VISIBLE);
				similar.setVisibility(View.VISIBLE);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// deal with sorts
		if(this.sortMode != null && searchObj.options != null) {
			// Applies only to "sug" rows whose search has options. "byTime", "byDownloads" and
			// "byRatings" also get a display name; any other mode sets sortFilter alone.
			if("sug".equals(suggestText2)) {
				searchObj.options.sortFilter = this.sortMode;
				if(this.sortMode.equalsIgnoreCase("byTime")) {
					searchObj.options.popularFilterName = context.getString(R.string.sort_new);
				} else if (this.sortMode.equalsIgnoreCase("byDownloads")) {
					searchObj.options.popularFilterName = context.getString(R.string.sort_dls);
				} else if (this.sortMode.equalsIgnoreCase("byRatings")) {
					searchObj.options.popularFilterName = context.getString(R.string.sort_best_rate);
				}	
			}
		}
		//deal with the free
		if(priceFilter != null && searchObj.options != null) {
			// "false" labels the search as free and "true" as paid; other values set paid with no
			// label.
			if("sug".equals(suggestText2)) {
				searchObj.options.paid = priceFilter;
				if(priceFilter.equalsIgnoreCase("false")) {
					searchObj.options.priceFilterName = context.getString(R.string.filter_free);
				} else if( priceFilter.equalsIgnoreCase("true")) {
					searchObj.options.priceFilterName = context.getString(R.string.filter_paid);
				} 	
			}
		}

		// The order of checks matters: with showSearchIcon on, any non-"sug" row, "recent"
		// included, becomes "New" before the "recent" test is reached. An entity row with no
		// second text becomes "Recent".
		String bColor = "New";
		if(showSearchIcon && (suggestText2 !=null) && (!suggestText2.equals("sug"))) {
		   bColor = "New";
		} else if(null != suggestText2 && suggestText2 != null && suggestText2.equals("recent")) {
			bColor = "Recent";
		} else if(null != suggestText2 && suggestText2 != null && suggestText2.equals("sug")) {
			bColor = "Add";
		} else if(null != suggestText2 && suggestText2 != null && suggestText2.equalsIgnoreCase("AutoComplete")) {
			bColor = "AutoComplete";
		} else if(suggestText2 == null && action.equals("ENTITY_ACTION")) {
			bColor = "Recent";
		} else {
			bColor = "New";
		}
		
		// log the impression only once per position
		if(!this.shownPositions.contains(position)) {
			this.shownPositions.add(position);
			// Impression calls pass the row kind, its id (blender id or package name), the query
			// or "<empty>", the 1-based position and the counts 1 and 0. Click logging in
			// SearchResultClickListener passes 0 and 1 instead.
			if(action.equals("TRAIT_ACTION")) {
				FetchGlobal.appHelper.trackSearch( Html.fromHtml(text).toString(), "Trait", blenderId, null, (requestQuery != null && !requestQuery.equals("")) ? requestQuery : "<empty>" , position, 1, 0, bColor);
			} else if(action.equals("TEMPLATE_ACTION")) {
				FetchGlobal.appHelper.trackSearch( Html.fromHtml(text).toString(), "Template", blenderId, null, (requestQuery != null && !requestQuery.equals("")) ? requestQuery : "<empty>", position, 1,0, bColor );
	
			} else if (action.equals("ENTITY_ACTION")) {
				FetchGlobal.appHelper.trackSearch( Html.fromHtml(text).toString(), "App", tapp.packageName, null, (requestQuery != null && !requestQuery.equals("")) ? requestQuery : "<empty>", position, 1, 0, bColor);
	
			} else if (action.equals("android.intent.action.SEARCH")) {
				FetchGlobal.appHelper.trackSearch( Html.fromHtml(text).toString(), "Keyword", null, null, (requestQuery != null && !requestQuery.equals("")) ? requestQuery : "<empty>", position, 1,0,bColor );
			}
		}
		
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;


		String fullText;
		
		// For "sug" rows the full text is built the same way as modifiedQuery, e.g. "games +
		// puzzle"; for other rows it is the row text with HTML removed.
		if(modifiedQuery.equals("")) {
			fullText = Html.fromHtml(text).toString();
		} else {
			fullText  = Html.fromHtml(requestQuery + " + " + text).toString();
		}
		
		
		View.OnClickListener slistner = createClickListener(activity, BlenderActivity.class,action, fullText,
				searchObj,tapp, category, analyticsAction, analyticsLabel, blenderId, requestQuery, suggestText2, bColor);
		
		// An entity row opens app details, while its similar button runs the app-similar search
		// through the shared listener.
		if(action.equals("ENTITY_ACTION")) {
			row.setOnClickListener( AppIntents.createDetailsClickListener(context, tapp, true
					, "fetchplus_detailpage_appclick_searchdefault","",null, analyticsLabel, null ));
		} else {
			row.setOnClickListener(slistner);
		}
		similar.setOnClickListener(slistner);
	}
	
	private View.OnClickListener createClickListener(Activity activity,
				Class<?> newActivity, String actionType, 
				String fullText, BlenderSearch searchObj, App app, 
				String category, String action, String label, String blenderId, String requestQuery, String refTag, String bColor) {
		
		return new SearchResultClickListener(this, activity, category, action, label, actionType, blenderId, requestQuery, bColor, app, fullText, refTag, searchObj);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.search_row, parent, false);
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

		// Unlike CursorAdapter's own getView, convertView is never reused; a new row is inflated
		// and bound on each call.
		if(!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if(!mCursor.moveToPosition(aPosition)) {
			throw new IllegalStateException("couldn't move cursor to position "
					+ aPosition);
		}

		View v;

		v = newView(mContext, mCursor, aParent);
		// Positions are 1-based, so cursor row 0 is logged as 1.
		position=aPosition + 1;
		bindView(v, mContext, mCursor);
		return v;

	}
	
	public void setPackageFilter(String filter) {
		// Affects rows bound later and clicks handled later, because SearchResultClickListener
		// reads pkgFilter at click time.
		this.pkgFilter = filter;
	}

	public void setShowSearchIcon(boolean showSearchIcon) {
		this.showSearchIcon = showSearchIcon;
	}
	
}
