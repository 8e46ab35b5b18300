package unnamed;

import com.soldenor.android.bestapps.R;

/**
 * Attribute sets read by FlowLayout and FlowLayoutParams, in the order their reads index them
 * (aapt's R.styleable arrays are ordered by attribute id instead).
 */
public final class Styleable {

    /** 0 horizontalSpacing, 1 verticalSpacing, 2 orientation, 3 debugDraw. */
    public static final int[] FlowLayout = {
            R.attr.horizontalSpacing, R.attr.verticalSpacing, R.attr.orientation, R.attr.debugDraw};

    /** 0 layout_newLine, 1 layout_horizontalSpacing, 2 layout_verticalSpacing. */
    public static final int[] FlowLayout_LayoutParams = {
            R.attr.layout_newLine, R.attr.layout_horizontalSpacing, R.attr.layout_verticalSpacing};

    private Styleable() {
    }
}
