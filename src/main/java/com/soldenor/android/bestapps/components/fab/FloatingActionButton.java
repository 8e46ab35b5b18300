package com.soldenor.android.bestapps.components.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

import unnamed.GradientShaderFactory;

/**
 * Round action button of the floating actions menu: a filled circle with a shaded rim and an
 * optional label that the menu shows beside it while expanded.
 */
public class FloatingActionButton extends ImageButton {

    static final int CIRCLE_DP = 56;
    static final int ICON_DP = 24;
    static final int STROKE_DP = 1;

    protected int colorNormal;
    protected int colorPressed;
    protected boolean strokeVisible = true;

    String title;
    /** The label the menu made for this button; null until the button has a title in a menu. */
    TextView label;
    OnClickListener labelClickListener;

    /**
     * Made in code, the button waits for its maker to call applyColors once it is set up.
     */
    public FloatingActionButton(Context context) {
        super(context);
        init();
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyColors();
    }

    private void init() {
        colorNormal = getResources().getColor(R.color.app_primary);
        colorPressed = darkenColor(colorNormal);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    int getCircleSize() {
        return (int) dp(CIRCLE_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getCircleSize(), getCircleSize());
    }

    /**
     * Sets the label text. Inside a menu the label is made on the first title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (label != null) {
            label.setText(title);
        } else if (getParent() instanceof FloatingActionsMenu) {
            ((FloatingActionsMenu) getParent()).createLabel(this);
        }
    }

    /**
     * A tap on the label runs this listener; without one it collapses the menu.
     */
    public void setOnLabelClickListener(OnClickListener listener) {
        labelClickListener = listener;
        if (label != null) {
            label.setOnClickListener(listener);
        }
    }

    /**
     * Rebuilds the background from the current colours and icon.
     */
    protected void applyColors() {
        float strokeWidth = dp(STROKE_DP);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                createFillDrawable(),
                createInnerStrokesDrawable(colorNormal, strokeWidth),
                getIconDrawable()
        });
        int iconInset = (int) ((getCircleSize() - dp(ICON_DP)) / 2f);
        layerDrawable.setLayerInset(2, iconInset, iconInset, iconInset, iconInset);
        setBackground(layerDrawable);
        // an image set on the button sits where the drawn icon would
        setPadding(iconInset, iconInset, iconInset, iconInset);
    }

    /**
     * The plain button has no drawn icon: its picture is the image set on it.
     */
    protected Drawable getIconDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    private StateListDrawable createFillDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, createCircleDrawable(colorPressed));
        drawable.addState(new int[] { }, createCircleDrawable(colorNormal));
        return drawable;
    }

    private Drawable createCircleDrawable(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * A rim lighter at the top and darker at the bottom, drawn by GradientShaderFactory.
     */
    private Drawable createInnerStrokesDrawable(int color, float strokeWidth) {
        if (!strokeVisible) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        int bottomColor = darkenColor(color);
        int topColor = lightenColor(color);
        Paint paint = drawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        drawable.setShaderFactory(new GradientShaderFactory(this, topColor, halfTransparent(topColor), color,
                halfTransparent(bottomColor), bottomColor));
        return drawable;
    }

    private static int darkenColor(int color) {
        return adjustColorBrightness(color, 0.9f);
    }

    private static int lightenColor(int color) {
        return adjustColorBrightness(color, 1.1f);
    }

    private static int adjustColorBrightness(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(hsv[2] * factor, 1f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static int halfTransparent(int color) {
        return Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void setVisibility(int visibility) {
        if (label != null) {
            label.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
