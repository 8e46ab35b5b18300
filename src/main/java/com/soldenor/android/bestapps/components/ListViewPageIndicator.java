/*
 * Draws a row or column of dots for a ListView: one circle for each of pageCount pages and a
 * filled dot for the current item. setListView binds the list and makes this view its scroll
 * listener. Each scroll state change derives currentItem from the last visible position and
 * pageCount from listSize, maxListSize and the adapter count, then redraws. Orientation 0 runs the
 * dots along x and 1 along y, with measuring swapped to match.
 */
package com.soldenor.android.bestapps.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.SavedStateCreator;

/**
 * A view that uses a dot paging indicator for a ListView
 *
 */
public class ListViewPageIndicator extends View implements AbsListView.OnScrollListener {
    private float radius;
    private Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    /**
     * Derived as the last visible list position minus two in onScrollStateChanged, or set directly
     * through setCurrentItem.
     */
    private int currentItem;
    private int scrolledItem;
    private boolean snap;
    private int scrollState;
    /**
     * Length of the bound list along the orientation axis in pixels, and zero until the list has
     * been laid out.
     */
    private int listLength;
    private int orientation;
    private boolean centered;
    /**
     * Number of dots drawn; it stays zero, so nothing is drawn, until a scroll state change sets
     * it.
     */
    private int pageCount;

    
    /**
     * Holds the last visible position recorded on the previous forward move, which is used to tell
     * forward scrolling from any other change.
     */
    int lastFirstVisible;
    public boolean feedHasMoreItems;
    public int listSize;

    public ListViewPageIndicator(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public ListViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

	public void setFeedHasMoreItems(boolean feedHasMoreItems) {
		this.feedHasMoreItems = feedHasMoreItems;
	}
	int maxListSize;
	int previousListSize;
	
	public int getListSize() {
		return listSize;
	}
	public void setListSize(int listSize) {
		this.listSize = listSize;
	}
	public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }
    
    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }
    
    public int getPageColor() {
        return pagePaint.getColor();
    }
    
    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }
    
    public int getFillColor() {
        return fillPaint.getColor();
    }
    
    /**
     * Only 0 and 1 are accepted, and since a new orientation swaps which measured dimension holds
     * the dots, a full layout pass is requested rather than just a redraw.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }

        this.orientation = orientation;
        updateListLength();
        requestLayout();
    }
    
    public int getOrientation() {
        return orientation;
    }
    
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }
    
    public int getStrokeColor() {
        return strokePaint.getColor();
    }
    
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
    
    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }
    
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(listView == null || listView.getAdapter().isEmpty()) {
            return;
        }
        
        final int count = listView.getAdapter().getCount();
        
        // A single item, no items or no pages draw no dots.
        if (count == 0 || count == 1 || pageCount == 0) {
            return;
        }
        
        // An index past the adapter end is clamped through setCurrentItem, which invalidates, so
        // the dots appear on the next draw pass instead of this one.
        if (currentItem >= count) {
            setCurrentItem(count - 1);
            return;
        }
        
        int width;
        int paddingStart;
        int paddingBottom;
        int paddingLeading;
        
        // For orientation 0 the drawing axis is the width, with two extra pixels at the leading
        // edge; for 1 the axes swap.
        if (orientation == 0) {
            width = getWidth();
            paddingStart = getPaddingLeft() + 2;
            paddingBottom = getPaddingRight();
            paddingLeading = getPaddingTop();
        } else {
            width = getHeight();
            paddingStart = getPaddingTop();
            paddingBottom = getPaddingBottom();
            paddingLeading = getPaddingLeft() + 2;
        }
        
        // Dot centers sit three radii apart, leaving one radius between dots two radii wide, and
        // leading centers them across the axis.
        final float dX = 3 * radius;
        final float leading = radius + paddingLeading;
        
        // The first dot starts a third of the list's height along the axis, and centering adds
        // half the free axis length minus half the dot run. Example: width 302, zero padding, 6
        // pages and radius 4 give dX 12 and an extra 150 − 36 = 114.
        float topOffset = listView.getHeight() / 3;
        
        if (centered) {
            topOffset += ((width - (paddingStart + paddingBottom)) / 2.0f) - ((pageCount * dX) / 2.0f);
        }
        
        float dotRadius = radius;

        // Draw stroked circles
        if (strokePaint.getStrokeWidth() > 0)  {
            dotRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        
        for (int i = 0; i < pageCount; i++) {
            float dotCenter = topOffset + i * dX;

            float cX;
            float cY;
            
            if (orientation == 0) {
                cX = dotCenter;
                cY = leading;
            } else {
                cX = leading;
                cY = dotCenter;
            }

            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cX, cY, dotRadius, pagePaint);
            }
    
            if (dotRadius != radius) {
                canvas.drawCircle(cX, cY, radius, strokePaint);
            }
        }

        
        
        // Draw the filled circle according to the current scroll
        float itemWidth = snap ? scrolledItem % pageCount * dX : currentItem % pageCount * dX;
        // The selected dot sits at the item index modulo pageCount times dX, plus
        // (1/listLength)·dX when not snapping. Example: radius 4, currentItem 7, pageCount 6 and
        // listLength 600 give 7 % 6 × 12 = 12, plus 0.02.
        if(!snap && listLength != 0) {
            itemWidth += (1.0f / listLength) * dX;
        }
        float cX;
        float cY;
        if (orientation == 0) {
            cX = topOffset + itemWidth;
            cY = leading;
        } else {
            cX = leading;
            cY = topOffset + itemWidth;
        }

        canvas.drawCircle(cX, cY, radius, selectedPaint);
    }
    
    public void setListView(ListView listView) {
        this.listView = listView;
        // A ListView holds a single scroll listener, so this replaces any set before, and the
        // length read next is zero if the list is not yet laid out.
        this.listView.setOnScrollListener(this);
        this.updateListLength();
        this.invalidate();
    }
    
    
    private void updateListLength() {
        if (listView == null) {
            return;
        }
        listLength = (orientation == 0) ? listView.getWidth() : listView.getHeight();
    }
    
    /**
     * Requires a bound list, and it moves the list selection as well as the dot, unlike
     * onScrollStateChanged, which changes only currentItem.
     */
    public void setCurrentItem(int item) {
        if (listView == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        listView.setSelection(item);
        currentItem = item;
        invalidate();
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            setMeasuredDimension(measureHorizontal(widthMeasureSpec), measureVertical(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureVertical(widthMeasureSpec), measureHorizontal(heightMeasureSpec));
        }
    }

    private int measureHorizontal(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int totalWidth;
        
        // Without an exact size, the length allows one 2r dot per adapter item, an r gap between
        // items and one pixel. Example: 5 items, radius 4 and no padding give 4·4 + 40 + 1 = 57,
        // capped by the spec size under AT_MOST.
        if (mode != MeasureSpec.EXACTLY && listView != null) {
            final int count = listView.getAdapter().getCount();
            float dotsWidth = getPaddingLeft() + getPaddingRight() + count * 2 * radius;
            totalWidth = (int) ((count - 1) * radius + dotsWidth + 1);
            if (mode == MeasureSpec.AT_MOST) {
                totalWidth = Math.min(totalWidth, size);
            }
        } else {
            totalWidth = size;
        }
        
        return totalWidth;
    }
    
    private int measureVertical(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int totalHeight = MeasureSpec.getSize(measureSpec);
        
        if (mode != MeasureSpec.EXACTLY) {
            // One dot diameter plus padding and one pixel, so radius 4 with no padding gives 9,
            // capped under AT_MOST.
            int desiredHeight = (int) (2  * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                totalHeight = Math.min(desiredHeight, totalHeight);
            } else {
                totalHeight = desiredHeight;
            }
        }
        
        return totalHeight;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentItem = savedState.currentItem;
        scrolledItem = savedState.currentItem;
        requestLayout();
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentItem = currentItem;
        return savedState;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int defaultPageCount = 6;
		Log.d("ListIndicator", "onScrollStateChanged " + scrollState);
		this.scrollState = scrollState;
            // Work happens only when the derived item differs from the current one, so state
            // changes that leave the last visible position unchanged redraw nothing.
            if(currentItem != listView.getLastVisiblePosition()-2) {
            	
            	currentItem = listView.getLastVisiblePosition() - 2;  
            	
            	// On a forward move, a listSize from 1 to maxListSize − 1 shows listSize + 1 dots.
            	// Otherwise pageCount, maxListSize and listSize reset to six, which the first
            	// forward move takes while maxListSize is still zero.
            	if(lastFirstVisible < listView.getLastVisiblePosition()) {
            		if(listSize < maxListSize && listSize != 0) {
            			pageCount = listSize + 1;
            			if (listView.getLastVisiblePosition() == listView.getAdapter().getCount()-listSize && lastFirstVisible > listView.getLastVisiblePosition()) {
            				maxListSize = listSize;
            			}
                		lastFirstVisible = listView.getLastVisiblePosition();
                		previousListSize = listSize;
            		} else {
                		pageCount = 6;
                		maxListSize = 6;
                		listSize = 6;
                		lastFirstVisible = listView.getLastVisiblePosition();
            		}
            	} else if (((currentItem+1)%6 == 0) && listView.getAdapter() != null) {
            		if(listView.getAdapter().getCount()-1-(currentItem+1) > 6) {
            			pageCount = defaultPageCount;
            		} else {
            			pageCount = listView.getAdapter().getCount()-1-(currentItem+1);
            		}
            	}
            	
            	updateListLength();
            	invalidate();
            }
	}

    /**
     * Writes currentItem after the superclass state and reads it back in the same order when
     * rebuilt from a Parcel.
     */
    public static class SavedState extends BaseSavedState {
         int currentItem;

         public SavedState(Parcelable superState) {
             super(superState);
         }
         
         public SavedState(Parcel in) {
             super(in);
             currentItem = in.readInt();
         }
         
         @Override
         public void writeToParcel(Parcel out, int flags) {
             super.writeToParcel(out, flags);
             out.writeInt(currentItem);
         }
         
         public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
     }
}
