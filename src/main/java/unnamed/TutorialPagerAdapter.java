/*
 * ViewPager adapter for a fixed three-page tutorial. Each page is inflated from the same layout
 * and given its own background colors, header image, title, badge and copy text. Each creation of
 * a page sends a tracking event numbered 1 to 3. Both the whole-page area and the button get
 * listeners from the activity's createGoListener with its pager and preferences. Each page view is
 * added to the container in instantiateItem and removed in destroyItem, and the view itself serves
 * as the key object.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;

/**
 * Content Adapter for Tutorial Activity
 *
 */
public class TutorialPagerAdapter extends PagerAdapter {
	
	Context context;
    /**
     * Supplies resources, the go listeners and the pager and preferences those listeners use.
     */
    final TutorialActivity activity;
	
	public TutorialPagerAdapter(TutorialActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	
	/** Return the number of views available. */
	@Override
	public int getCount() {
		// Must match the positions handled by instantiateItem's switch, which covers 0, 1 and 2.
		return 3;
	}

	/** Return true if the value returned from
     * instantiateItem(ViewGroup, int) is the same
     * object as the view . */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check, because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	/**
	 * Runs each time ViewPager creates a page, including pages it prepares next to the visible
	 * one, so the tracking event can fire before the page is shown.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater mLayoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View nv = null;
		switch (position) {
		case 0:
			// Inflated without a parent; the view is attached to the container by the addView call
			// after the switch.
			nv = mLayoutInflater.inflate(R.layout.ob_tutorial_viewpager_layout,
					null, false);
            FetchGlobal.appHelper.trackSearch( null, "Education", "next_page", null, null, 1, 1, 0, "Tutorial");
			RelativeLayout bgHolder = (RelativeLayout) nv
					.findViewById(R.id.inex_content_color_bg);
            bgHolder.setBackgroundColor(activity.getResources().getColor(R.color.green_500));
			ImageView imageHolder = (ImageView) nv
					.findViewById(R.id.inex_header_img);
            imageHolder.setImageResource(R.drawable.ob_img_01);
			TextView txtHeader = (TextView) nv
					.findViewById(R.id.inex_header_txt);
            txtHeader.setText(R.string.tut_main_title_pg1_alt);
			View headerTxtView = nv
					.findViewById(R.id.inex_header_txt_view);
            headerTxtView.setBackgroundColor(activity.getResources().getColor(R.color.green_600));
			
			ImageView badgeImg = (ImageView) nv
					.findViewById(R.id.inex_header_badge);
            badgeImg.setImageResource(R.drawable.ob_badge_search);
			TextView copyTitle = (TextView) nv
					.findViewById(R.id.inex_copy_title);
			TextView copyTxt = (TextView) nv.findViewById(R.id.inex_copy_txt);

			// The copy text is resolved through ResourceStrings rather than set from the resource
			// id directly.
			copyTxt.setText(ResourceStrings.getAppStringFor(activity, R.string.tut_copy_txt_pg1_alt));
			RelativeLayout clickFullView = (RelativeLayout) nv.findViewById(R.id.inex_tutorial_viewpager_layout);
			// Tapping anywhere on the page and tapping the button both use a go listener.
			clickFullView.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			
			ImageButton doneBtn = (ImageButton) nv.findViewById(R.id.inex_copy_btn);
			doneBtn.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			break;
		// Same steps as page 0, with red colors, the like badge and the page-2 strings.
		case 1:
			nv = mLayoutInflater.inflate(R.layout.ob_tutorial_viewpager_layout,
					null, false);
            FetchGlobal.appHelper.trackSearch( null, "Education", "next_page", null, null, 2, 1, 0, "Tutorial");
			RelativeLayout bgLyt = (RelativeLayout) nv
					.findViewById(R.id.inex_content_color_bg);
            bgLyt.setBackgroundColor(activity.getResources().getColor(R.color.red_500));
			ImageView imageHldr = (ImageView) nv
					.findViewById(R.id.inex_header_img);
            imageHldr.setImageResource(R.drawable.ob_img_02);
			TextView txtHdr = (TextView) nv.findViewById(R.id.inex_header_txt);
            txtHdr.setText(R.string.tut_main_title_pg2_alt);
			View hdrTxtView = nv
					.findViewById(R.id.inex_header_txt_view);
            hdrTxtView.setBackgroundColor(activity.getResources().getColor(R.color.red_600));

			ImageView lkImg = (ImageView) nv
					.findViewById(R.id.inex_header_badge);
            lkImg.setImageResource(R.drawable.ob_badge_like);
			TextView cpyTitle = (TextView) nv
					.findViewById(R.id.inex_copy_title);
			TextView copyTxt1 = (TextView) nv
					.findViewById(R.id.inex_copy_txt);
    		copyTxt1.setText(ResourceStrings.getAppStringFor(activity, R.string.tut_copy_txt_pg2_alt));
			RelativeLayout clicklView = (RelativeLayout) nv
					.findViewById(R.id.inex_tutorial_viewpager_layout);
			clicklView.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			
			ImageButton dnBtn = (ImageButton) nv.findViewById(R.id.inex_copy_btn);
			dnBtn.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			break;
		// Same steps again with blue colors and the download badge; this last page also changes
		// the button image to a check mark.
		case 2:
			nv = mLayoutInflater.inflate(R.layout.ob_tutorial_viewpager_layout,
					null, false);
            FetchGlobal.appHelper.trackSearch( null, "Education", "next_page", null, null, 3, 1, 0, "Tutorial");
			RelativeLayout bgHoldr = (RelativeLayout) nv
					.findViewById(R.id.inex_content_color_bg);
            bgHoldr.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
			ImageView img = (ImageView) nv.findViewById(R.id.inex_header_img);
            img.setImageResource(R.drawable.ob_img_03);
			TextView txtHdr2 = (TextView) nv.findViewById(R.id.inex_header_txt);
            txtHdr2.setText(R.string.tut_main_title_pg3_alt);
			View hdrTxtView2 = nv
					.findViewById(R.id.inex_header_txt_view);
            hdrTxtView2.setBackgroundColor(activity.getResources().getColor(R.color.blue_600));

			ImageView imgHdr = (ImageView) nv
					.findViewById(R.id.inex_header_badge);
            imgHdr.setImageResource(R.drawable.ob_badge_download);
			TextView cpyTitle2 = (TextView) nv
					.findViewById(R.id.inex_copy_title);
			TextView copyTxt2 = (TextView) nv.findViewById(R.id.inex_copy_txt);
			copyTxt2.setText(ResourceStrings.getAppStringFor(container.getContext(), R.string.tut_copy_txt_pg3_alt));
			RelativeLayout fullView = (RelativeLayout) nv
					.findViewById(R.id.inex_tutorial_viewpager_layout);
			fullView.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			ImageButton doneDImgBtn = (ImageButton) nv.findViewById(R.id.inex_copy_btn);
            doneDImgBtn.setImageResource(R.drawable.ob_done_check_w);
			doneDImgBtn.setOnClickListener(activity.createGoListener(activity.pager, activity.preferences));
			break;
		}
		// Adds the page at child index 0.
		container.addView(nv, 0);
		return nv;
	}

	/**
	 * The container is cast to ViewPager before removing the page view returned by
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}		
}
