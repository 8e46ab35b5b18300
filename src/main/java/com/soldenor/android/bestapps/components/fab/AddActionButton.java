/*
 * Draws the menu's plus icon. FloatingActionButton.applyColors places getIconDrawable's result as
 * the icon layer; here that result is a filled, anti-aliased ShapeDrawable from PlusShape, sized
 * in dp and painted in plusColor.
 */
package com.soldenor.android.bestapps.components.fab;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import unnamed.PlusShape;

/**
 * Action button whose icon is a plus sign drawn in plusColor.
 */
public class AddActionButton extends FloatingActionButton {

    static final int PLUS_DP = 14;
    static final int PLUS_STROKE_DP = 2;

    protected int plusColor;

    /**
     * Made in code: the maker calls applyColors once the button is set up.
     */
    public AddActionButton(Context context) {
        super(context);
        // getIconDrawable reads plusColor, so it has to be set before applyColors runs. The super
        // constructor used here does not call applyColors.
        plusColor = getResources().getColor(android.R.color.white);
    }

    @Override
    protected Drawable getIconDrawable() {
        final float iconSize = dp(ICON_DP);
        final float iconHalfSize = iconSize / 2f;
        final float plusSize = dp(PLUS_DP);
        final float plusHalfStroke = dp(PLUS_STROKE_DP) / 2f;
        // The plus is centred in the icon square. ICON_DP 24 minus PLUS_DP 14 leaves 5 dp on each
        // side, which is 10 px at density 2.
        final float plusOffset = (iconSize - plusSize) / 2f;

        ShapeDrawable drawable = new ShapeDrawable(new PlusShape(this, plusOffset, iconHalfSize, plusHalfStroke, iconSize));
        Paint paint = drawable.getPaint();
        paint.setColor(plusColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return drawable;
    }
}
