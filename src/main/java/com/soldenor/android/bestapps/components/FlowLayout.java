package com.soldenor.android.bestapps.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FlowLayoutParams;
import unnamed.Styleable;

/**
 * A special layout where elements are arranged along the primary axis (orientation)
 * until the space is exhausted and the elements wrap around to a new line (like text).
 * In addition the panel allows configuring horizontal and vertical spacing,
 * as well as forcing an individual component to be on a new line.
 * 
 */
public class FlowLayout extends ViewGroup {

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet c) {
		return createLayoutParams(c);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams c) {
		return createLayoutParams(c);
	}

	/**
	 * The default horizontal spacing between elements (in pixels)
	 */
	private int horizontalSpacing = 0;

	/**
	 * The default vertical spacing between elements (in pixels)
	 */
	private int verticalSpacing = 0;

	/**
	 * The orientation of the primary axis (the direction in which the items are laid out)
	 * in absence of other constraints.
	 * Either horizontal (0) or vertical.
	 */
	private int orientation = 0;

	/**
	 * If true then draw indicator lines around the margins
	 */
	private boolean debugDraw = false;

	/**
	 * Creates a FlowLayout with default spacing.
	 *
	 * @param context
	 */
	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	/**
	 * Constructor use when a FlowLayout is defined in a layout XML file.
	 *
	 * @param context
	 * @param attrs
	 */
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Computes every child's position here and stores it in its FlowLayoutParams; onLayout only
	 * reads those stored positions, so it depends on this pass having run.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// size and mode along the primary axis
		int axisSize;
		int axisMode;
		if (this.orientation == 0) {
			axisMode = widthMode;
			axisSize = widthSize;
		} else {
			axisMode = heightMode;
			axisSize = heightSize;
		}
		
		// Running state along the primary axis, which is width for orientation 0 and height
		// otherwise.
		int lineThicknessWithSpacing = 0; //thickest element of the current line, including its spacing
		int widestElement = 0; //longest component along non-line direction: height (horizontal) or width (vertical)
		int lineWidth = 0; //consumed width along the primary axis line of elements, including spacing
		int lineSize = 0; //offset of the current line along the non-line direction
		int largestExtent = 0; //greatest distance from edge along primary axis

		// Measure each component and layout
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) 
				continue;

			// An EXACTLY parent size is passed to the child as AT_MOST, so children wrap their
			// content instead of filling the whole row.
			child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode), 
						  MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));

			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			
			// Get this child's horizontal and vertical spacing.
			// This may be defined in the LayoutParams of the individual child, or we
			// use the container default.
			int childHorzSpacing = getHorizontalGap(lp);
			int childVertSpacing = getVerticalGap(lp);

			// child width and height along primary and secondary axis
			int childAxisSize = child.getMeasuredWidth();
			int childPerpSize = child.getMeasuredHeight();
			
			// encode horizontal and vertical spacing 
			if (this.orientation != 0) {
				childAxisSize = child.getMeasuredHeight();
				childPerpSize = child.getMeasuredWidth();
				int swap = childHorzSpacing;
				childHorzSpacing = childVertSpacing;
				childVertSpacing = swap;
			}

			// end of this child on the current line
			int lineEnd = lineWidth + childAxisSize;
			lineWidth = lineEnd + childHorzSpacing;
			
			// Wrap example: with width 100, spacing 10 and three 40px children, lineEnd goes 40,
			// 90, then 140 > 100, so the third starts a new line at lineEnd 40. An UNSPECIFIED
			// size never wraps.
			if ((FlowLayoutParams.isNewLine(lp)) || (axisMode != MeasureSpec.UNSPECIFIED && lineEnd > axisSize)) {		
				// starting a new line because 
				// 1) the layout parameter require that we start a new line with this element, or
				// 2) because adding this element would exceed the maximum limit of the layout area
				lineSize += lineThicknessWithSpacing;
				lineThicknessWithSpacing = childPerpSize + childVertSpacing;
				lineWidth = childAxisSize + childHorzSpacing;
				lineEnd = childAxisSize;
				widestElement = childPerpSize;
			}
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childPerpSize + childVertSpacing);
			widestElement = Math.max(widestElement, childPerpSize);
			
			if (this.orientation == 0) {
				// lineEnd minus the child's size gives its leading edge, which is offset by
				// padding.
				lp.setPosition(getPaddingLeft() + lineEnd - childAxisSize, getPaddingTop() + lineSize);
		    } else {
				lp.setPosition(getPaddingLeft() + lineSize, getPaddingTop() + lineEnd - childAxisSize);
			}

			largestExtent = Math.max(largestExtent, lineEnd);	
		
		}
		int panelLength;
		int panelThickness;
		if (this.orientation == 0) {
			// child extent horizontally and sum of line heights
			panelLength = getPaddingLeft() + getPaddingRight() + largestExtent;		
			// The last line adds its widest child without trailing spacing; earlier lines count
			// spacing through lineSize.
			panelThickness = lineSize + widestElement + getPaddingBottom() + getPaddingTop();			
		} else {
			// child extent vertically and sum of line widths
			panelLength = getPaddingBottom() + getPaddingTop() + largestExtent;
			panelThickness = lineSize + widestElement + getPaddingLeft() + getPaddingRight();

		}
		
		if (this.orientation == 0) {
		    // resolveSize clamps the wanted size to the parent's AT_MOST or EXACTLY constraint.
		    setMeasuredDimension(resolveSize(panelLength, widthMeasureSpec), resolveSize(panelThickness, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(panelThickness, widthMeasureSpec), resolveSize(panelLength, heightMeasureSpec));
		}			
	}
	
	
	/**
	 * Returns the vertical gap (spacing) associated with a given component:
	 * the child's own vertical spacing if it has one, otherwise the
	 * container's default vertical spacing.
	 * 
	 * @param flowLayoutParams The constraints, as configured for the child component.
	 * @return The vertical gap to be used (in pixels)
	 */
	private int getVerticalGap(FlowLayoutParams flowLayoutParams) {
		int result = 0;			
		if (flowLayoutParams.hasVerticalSpacing()) { 
			result = FlowLayoutParams.getVerticalSpacing(flowLayoutParams);
		} else {
			result = verticalSpacing;
		}
		return result;
	}


	/**
	 * Returns the horizontal gap (spacing) associated with a given component:
	 * the child's own horizontal spacing if it has one, otherwise the
	 * container's default horizontal spacing.
	 * 
	 * @param flowLayoutParams The constraints, as configured for the child component.
	 * @return The horizontal gap to be used (in pixels).
	 */
	private int getHorizontalGap(FlowLayoutParams flowLayoutParams) {
		int result;			
		if (flowLayoutParams.hasHorizontalSpacing()) { 
			result = FlowLayoutParams.getHorizontalSpacing(flowLayoutParams);
		} else {
			result = horizontalSpacing;
		}
		return result;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ViewGroup.LayoutParams _params;
		FlowLayoutParams params;
		
		final int childCount = getChildCount();	
		
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			_params = child.getLayoutParams();	
			params = (FlowLayoutParams) _params;		
			// Children are laid out at positions relative to this view, as computed in onMeasure.
			child.layout(FlowLayoutParams.getXPosition(params), 
                         FlowLayoutParams.getYPosition(params),
                         FlowLayoutParams.getXPosition(params) + child.getMeasuredWidth(),
                         FlowLayoutParams.getYPosition(params) + child.getMeasuredHeight());
		}		
	}
	
	
	@Override
	protected boolean drawChild (Canvas canvas, View child, long drawingTime) {
		
		boolean more = super.drawChild(canvas, child, drawingTime);
		// Debug lines are drawn after each child so they sit on top of it.
		drawDebugLines(canvas, child);
		return more;
	}

	/**
	 * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type are converted through generateLayoutParams, and the casts to
		// FlowLayoutParams depend on that.
		return p instanceof FlowLayoutParams;
	}
	
	protected FlowLayoutParams createDefaultLayoutParams() {
		return new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}
	
	protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayoutParams(p);
	}
	

	/**
	 * Gather the attribute settings used by this layout
	 * 
	 * @param context The runtime Context
	 * @param attrs The set of specific attributes that determine the configuration.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// Indices 0 to 3 follow the order of the attributes in Styleable.FlowLayout; reordering
		// that array changes what each read returns.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(0, 0);
			verticalSpacing = a.getDimensionPixelSize(1, 0);
			orientation = a.getInteger(2, 0);
			debugDraw = a.getBoolean(3, false);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a read throws.
			a.recycle();
		}
	}
	
	/**
	 * Draws spacing indicators on size of selected components (if debug
	 * drawing has been activated).
	 * 
	 * @param canvas The canvas on which to draw
	 * @param child The current component being rendered.
	 */
	private void drawDebugLines(Canvas canvas, View child) {
		// Yellow marks a child's own spacing, green the container default, and red a forced new
		// line. Arrowheads are 4px.
		if (!debugDraw) return;
		
		Paint yellowAccent = createDebugPaint(Color.YELLOW);
		Paint greenAccent = createDebugPaint(Color.GREEN);
		Paint redAccent = createDebugPaint(Color.RED);
		
		FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
		if (FlowLayoutParams.getHorizontalSpacing(lp) > 0) {
			float x = child.getRight();
			float y = child.getTop() + child.getHeight()/2f;
			canvas.drawLine(x, y, x + FlowLayoutParams.getHorizontalSpacing(lp), y, yellowAccent);
			canvas.drawLine(x + FlowLayoutParams.getHorizontalSpacing(lp) - 4, y - 4, x + FlowLayoutParams.getHorizontalSpacing(lp), y, yellowAccent);
			canvas.drawLine(x + FlowLayoutParams.getHorizontalSpacing(lp) - 4, y + 4, x + FlowLayoutParams.getHorizontalSpacing(lp), y, yellowAccent);
		} else if (horizontalSpacing > 0) {
			float x = child.getRight();
			float y = child.getTop() + child.getHeight()/2f;
			canvas.drawLine(x, y, x + horizontalSpacing, y, greenAccent);
			canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, greenAccent);
			canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, greenAccent);
		}
		if (FlowLayoutParams.getVerticalSpacing(lp) > 0) {
			float x = child.getLeft() + child.getWidth()/2f;
			float y = child.getBottom();
			canvas.drawLine(x, y, x, y + FlowLayoutParams.getVerticalSpacing(lp), yellowAccent);
			canvas.drawLine(x - 4, y + FlowLayoutParams.getVerticalSpacing(lp) - 4, x, y + FlowLayoutParams.getVerticalSpacing(lp), yellowAccent);
			canvas.drawLine(x + 4, y + FlowLayoutParams.getVerticalSpacing(lp) - 4, x, y + FlowLayoutParams.getVerticalSpacing(lp), yellowAccent);
		} else if (verticalSpacing > 0) {
			float x = child.getLeft() + child.getWidth()/2f;
			float y = child.getBottom();
			canvas.drawLine(x, y, x, y + verticalSpacing, greenAccent);
			canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, greenAccent);
			canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, greenAccent);
		}
		if (FlowLayoutParams.isNewLine(lp)) {
			if (this.orientation == 0) {
				float x = child.getLeft();
				float y = child.getTop() + child.getHeight()/2f;
				canvas.drawLine(x, y - 6, x, y + 6, redAccent);
			} else {
				
				float x = child.getLeft() + child.getWidth()/2f;
				float y = child.getTop();
				canvas.drawLine(x - 6, y, x + 6, y, redAccent);
				
			}
		}
	}



	/**
	 * Initialize the paint (Canvas) state
	 * 
	 * @param color The foreground drawing color
	 * @return
	 */
	private Paint createDebugPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2);
		return paint;
	}

}
