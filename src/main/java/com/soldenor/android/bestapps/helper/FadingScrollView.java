/*
 * A ScrollView that reports every change of scroll position to one optional listener, passing
 * itself with the new and old horizontal and vertical offsets, before the normal ScrollView
 * handling runs.
 */
package com.soldenor.android.bestapps.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FadingScrollView extends ScrollView {
	
	private ScrollViewListener scrollViewListener = null;

	public FadingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}
	
	public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingScrollView(Context context) {
        super(context);
    }
	
	public void setOnScrollViewListener(ScrollViewListener l)
	{
		scrollViewListener = l;
	}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        // With no listener set, or after null is passed to the setter, scrolling behaves as a
        // plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }	
}
