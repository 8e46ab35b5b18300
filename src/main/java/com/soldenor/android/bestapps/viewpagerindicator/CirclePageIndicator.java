package com.soldenor.android.bestapps.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CirclePageIndicatorSavedStateCreator;

/**
 * A dot paging indicator for a ViewPager: one dot per page, the current one filled. It listens to
 * the pager itself and passes every page event on to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int HORIZONTAL = 0;

    private float radius;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int snapPage;
    private float pageOffset;
    private int scrollState;
    private int orientation = HORIZONTAL;
    private boolean centered = true;
    private boolean snap = false;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        // Pages are outlined gray rings; the current page is a filled dark dot.
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFBDBDBD);
        strokePaint.setStrokeWidth(1 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF616161);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // Clamping calls invalidate, so drawing continues on the next pass with the corrected
        // page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        if (orientation == HORIZONTAL) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        // Dot centers are one diameter plus one radius apart.
        final float dX = 3 * radius;
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        if (centered) {
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * dX) / 2.0f);
        }

        float dotRadius = radius;
        // Shrinking the page fill by half the stroke keeps the ring inside the full radius.
        if (strokePaint.getStrokeWidth() > 0) {
            dotRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        for (int i = 0; i < count; i++) {
            float dotCenter = longOffset + i * dX;
            float cX;
            float cY;
            if (orientation == HORIZONTAL) {
                cX = dotCenter;
                cY = shortOffset;
            } else {
                cX = shortOffset;
                cY = dotCenter;
            }
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cX, cY, dotRadius, pagePaint);
            }
            if (dotRadius != radius) {
                canvas.drawCircle(cX, cY, radius, strokePaint);
            }
        }

        // The filled dot follows the drag unless snap holds it on the selected page.
        float itemOffset = (snap ? snapPage : currentPage) * dX;
        if (!snap) {
            itemOffset += pageOffset * dX;
        }
        float cX;
        float cY;
        if (orientation == HORIZONTAL) {
            cX = longOffset + itemOffset;
            cY = shortOffset;
        } else {
            cX = shortOffset;
            cY = longOffset + itemOffset;
        }
        canvas.drawCircle(cX, cY, radius, fillPaint);
    }

    /**
     * The pager must already have its adapter. The indicator becomes the pager's page listener.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag is under way onPageScrolled moves the dot; a selection without one (a
        // button or setCurrentItem) moves it here.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureShort(widthMeasureSpec), measureLong(heightMeasureSpec));
        }
    }

    private int measureLong(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;

        if (mode != MeasureSpec.EXACTLY && viewPager != null) {
            final int count = viewPager.getAdapter().getCount();
            // count dots plus the gaps between them; the +1 guards against truncation by the
            // int cast.
            result = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            // One dot diameter plus padding, and 1px more for the truncating cast.
            int desired = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, result);
            } else {
                result = desired;
            }
        }
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        snapPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * Saved state for CirclePageIndicator that keeps only the current page.
     */
    public static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        // entry point for CirclePageIndicatorSavedStateCreator
        public SavedState(Parcel in, CirclePageIndicatorSavedStateCreator creator) {
            this(in);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read after the super state, in the order writeToParcel writes it.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = new CirclePageIndicatorSavedStateCreator();
    }
}
