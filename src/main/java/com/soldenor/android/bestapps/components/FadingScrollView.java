/*
 * A ScrollView that reports each scroll offset change to one registered ScrollListener, passing
 * itself with the new and old offsets, before running ScrollView's own handling.
 */
package com.soldenor.android.bestapps.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollListener;

public class FadingScrollView extends ScrollView{
	private ScrollListener scrollListener;
	public FadingScrollView(Context context) {
		super(context);
		
	}

	public FadingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnScrollViewListener(ScrollListener listener) {
	    this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	   // The listener is called unconditionally, so setOnScrollViewListener must run before the
	   // view can first scroll.
	   this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
	   super.onScrollChanged(l, t, oldl, oldt);

	}

}
