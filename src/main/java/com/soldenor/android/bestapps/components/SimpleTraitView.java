/*
 * A TextView that joins trait strings with " + " into at most two gray lines, optionally capped
 * with a count of the rest.
 */
package com.soldenor.android.bestapps.components;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

import java.util.List;

public class SimpleTraitView extends TextView {
	public SimpleTraitView(Context context) {
		super(context);
		applyDefaults(context);
	}

	public SimpleTraitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults(context);
	}
	
	private boolean large = false;

	private void applyDefaults(Context context){
		setTextColor(getResources().getColor(R.color.gray_700));
		setMaxLines(2);
		setPadding(0, 0, 8, 0);
	}

	/**
	 * Adjust the simple trait view to show a list of traits.
	 */
	public void setTraits(List<String> genomeTraits, List<String> genomeTraitNames, boolean top4) {
		// Passing the full list size as limit means every trait is shown and no "more" suffix is
		// added.
		setTraitsLimited(genomeTraits, genomeTraitNames, genomeTraits != null ? genomeTraits.size() : 10, top4);
	}

	public void setTraitsLimited(List<String> genomeTraits, List<String> genomeTraitNames, int limit, boolean top4) {
		setTextSize(large ? 20 : 12);
		setText("");
		StringBuilder sb = new StringBuilder();
		int total = 0;
		for (String trait : genomeTraits){
			if (sb.length() > 0){
				sb.append(" + ");
			}
			sb.append(trait);
			
			total++;
			// A limit of zero or less never stops the loop. Example: five traits with limit 3 give
			// "A + B + C + 2 more".
			if (total >= limit && limit > 0){
				int dif = genomeTraits.size() - limit;
				if (dif > 0){
					sb.append(" + ").append(dif).append(" more");
				}
				break;
			}
		}
		// The joined string is parsed as HTML, so markup in trait names is interpreted, and top4
		// adds a leading plus sign.
		if (top4){
			SimpleTraitView.this.setText("+"+Html.fromHtml(sb.toString()));	
		} else {
			SimpleTraitView.this.setText(Html.fromHtml(sb.toString()));
		}
	}
	
	/**
	 * Takes effect only when traits are next set, raising the size from 12 to 20.
	 */
	public void setLarge(boolean large){
		this.large = large;
	}
}
