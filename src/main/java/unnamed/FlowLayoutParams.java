/*
 * Layout parameters that carry optional per-child spacing, a flag to force a new line and a stored
 * position. Spacing and the flag come from XML only through the Context/AttributeSet constructor;
 * the other constructors leave spacing unset. setPosition stores a placement, and the static
 * getters read it back along with the other values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FlowLayoutParams extends ViewGroup.LayoutParams {
    /**
     * -1 marks a spacing that was not given, and hasHorizontalSpacing and hasVerticalSpacing test
     * for it.
     */
    private static int unsetValue = -1;

    private int horizontalSpacing = unsetValue;
    private int verticalSpacing = unsetValue;
    private boolean newLine = false;
    
    private int xPosition;
    private int yPosition;
    
    public static boolean isNewLine(FlowLayoutParams p) {
        return p.newLine;
    }
    
    public static int getVerticalSpacing(FlowLayoutParams p) {
        return p.verticalSpacing;
    }
    
    public static int getHorizontalSpacing(FlowLayoutParams p) {
        return p.horizontalSpacing;
    }
    
    public static int getXPosition(FlowLayoutParams p) {
        return p.xPosition;
    }
    
    public static int getYPosition(FlowLayoutParams p) {
        return p.yPosition;
    }

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public boolean hasHorizontalSpacing() {
        return horizontalSpacing != unsetValue;
    }

    public boolean hasVerticalSpacing() {
        return verticalSpacing != unsetValue;
    } 
    
    public void setPosition(int x, int y) {
        xPosition = x;
        yPosition = y;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Indices follow the styleable array: 0 is the new-line flag, 1 the horizontal spacing, 2
        // the vertical spacing; a missing attribute keeps -1 or false.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.FlowLayout_LayoutParams);

        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(1,
                unsetValue);
            verticalSpacing = typedArray.getDimensionPixelSize(2,
                unsetValue);   
            newLine = typedArray.getBoolean(0, false);
        }
        finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }

}
