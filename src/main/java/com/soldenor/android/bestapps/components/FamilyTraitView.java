/*
 * Shows genome traits as colored chips in a wrapping FlowLayout inflated into this LinearLayout.
 * setGenomeTraits stores a copy of the list, clears the row and adds at most six chips through
 * addTrait. When there are more than six traits, it adds a final chip wired to
 * MoreTraitsClickListener. The app type, set through setAppType before the traits, decides whether
 * the list is name-sorted and how categories map to chip backgrounds.
 */
package com.soldenor.android.bestapps.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.GenomeTrait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GenomeTraitNameComparator;
import unnamed.MoreTraitsClickListener;

public class FamilyTraitView extends LinearLayout {
	View traitsScrollContainer;
	View traitContainer;
	TextView loadingView;
	Context context;
	FlowLayout flowLayout;
	LayoutInflater inflater;
	public ArrayList<GenomeTrait> genomeTraits;

	/**
	 * Defaults to the game palette, and setAppType(null) restores this value.
	 */
	String appType = "GAME";

	public FamilyTraitView(Context context) {
		super(context);
		initViews(context);
	}

	public FamilyTraitView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public void setOnClick(OnClickListener listener) {
		traitsScrollContainer.setOnClickListener(listener);
	}
	
	public void setAppType(String type) {
		if (type == null) {
			appType = "GAME";
		} else {
			appType = type;
		}
	}

	/**
	 * Only the exact string "APPLICATION" counts here, while addTrait uses the non-game palette
	 * for any type other than "GAME".
	 */
	public boolean isApplication() {
		return appType != null && appType.equals("APPLICATION");
	}

	private void initViews(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as root attaches the inflated children to this view and returns this view
		// itself, which is why the result can be cast to LinearLayout.
		LinearLayout v = (LinearLayout) inflater.inflate(
				R.layout.comp_fam_trait_view, this);

		traitContainer = v.findViewById(R.id.trait_container);
		traitsScrollContainer = v.findViewById(R.id.traits_scroll_container);
		loadingView = (TextView) v.findViewById(R.id.trait_gallery_loading);
		flowLayout = (FlowLayout) v.findViewById(R.id.trait_row);
	}

	public void showContainer() {
		traitContainer.setVisibility(VISIBLE);
	}

	public void hideContainer() {
		traitContainer.setVisibility(GONE);
	}

	public void setGenomeTraits(
			List<GenomeTrait> genomeTraits) {
		this.genomeTraits = genomeTraits == null ? null : new ArrayList<GenomeTrait>(genomeTraits);
		flowLayout.removeAllViews();
		
		if (genomeTraits != null) {
			if (isApplication()) {
				// Sorting happens before the cut at six, so for applications the chips shown are
				// the first six in the comparator's order.
				Collections.sort(genomeTraits, new GenomeTraitNameComparator());
			}

			List<GenomeTrait> traitList;
			// Example: nine traits give six chips plus a "more" chip, while exactly six give six
			// chips and no "more" chip.
			if (genomeTraits.size() > 6) {
				traitList = genomeTraits.subList(0, 6);
			} else {
				traitList = genomeTraits;
			}

			for (GenomeTrait gt : traitList) {
				addTrait(gt.geneFamily, gt.name);
			}

			if (genomeTraits.size() > 6) {
				TextView tv = (TextView) inflater
						.inflate(R.layout.custom_traits_details, null);
				
				tv.setTextColor(getContext().getResources().getColor(
						R.color.white));
				tv.setText(getContext().getResources().getString(R.string.app_trait_list_more));
				tv.setBackgroundResource(R.drawable.button_trait);
				// The listener receives this view, whose stored copy holds the full trait list,
				// not just the six shown.
				tv.setOnClickListener(new MoreTraitsClickListener(this, tv));
				
				
				flowLayout.addView(tv);
				
			}
		}

		
	}
	
	public ArrayList<GenomeTrait> getGenomeTraits() {
		return genomeTraits;
	}

	public void addTrait(String category, String trait) {		
		// The loading label disappears with the first chip, so a null or empty list leaves it as
		// it was.
		loadingView.setVisibility(View.GONE);
		TextView tv = (TextView) inflater.inflate(R.layout.custom_traits_details, null);
		tv.setTextColor(getContext().getResources().getColor(R.color.white));
		tv.setText(trait);
		
		// Empty or null categories fall back to one default per palette, and a category matching
		// none of the four names keeps the inflated layout's background.
		if (appType.equals("GAME")) {
			if (category == null || category.length() == 0) {
				category = "VISUAL";
			}
			
			if ("INTERACTION".equals(category)) 
				tv.setBackgroundResource(R.drawable.button_trait_interaction);
				
			if ("VISUAL".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_visual);
				
			if ("THEME".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_themes);
			
			if ("SKILLS".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_skills);
				
		} else {
			if (category == null || category.length() == 0) {
				category = "INTERESTS";
			}
			
			if ("INTERESTS".equals(category)) 
				tv.setBackgroundResource(R.drawable.button_trait_skills);
				
			if ("APP TYPE".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_visual);
				
			if ("MOTIVATION".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_interaction);
			
			if ("CONTENT".equals(category))
				tv.setBackgroundResource(R.drawable.button_trait_themes);
				
		}
		
		flowLayout.addView(tv);
		flowLayout.setVisibility(View.VISIBLE);
		
	}

}
