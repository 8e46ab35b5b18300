/*
 * Lays out a plus button and its sibling FloatingActionButtons in a line from it, with each label
 * to the left of its button when the line runs vertically. The children animate between a stack on
 * the plus button and their laid-out places. onLayout works out each child's distance to the plus,
 * and placeCollapsible sets the child's current translation and alpha. placeCollapsible also
 * points the child's animators into the shared expand and collapse AnimatorSets, which expand and
 * collapse start and cancel. Apart from this, slide moves the whole menu below its bottom edge by
 * translationY.
 */
package com.soldenor.android.bestapps.components.fab;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;

import java.util.HashSet;

import unnamed.MenuAnimatorListener;
import unnamed.MenuClickListener2;
import unnamed.MenuItemLayoutParams;
import unnamed.MenuToggleListener;
import unnamed.PreDrawCollapseListener;
import unnamed.RotatingDrawable;
import unnamed.RotatingIconHelper;
import unnamed.SavedStateCreator2;
import unnamed.SuggestionCallback;

/**
 * A plus button that fans its action buttons (and their labels) out above it. The whole menu can
 * also slide out of sight below its parent and back.
 */
public class FloatingActionsMenu extends ViewGroup {

    /**
     * Values for expandDirection, which chooses the axis and the side the buttons fan out towards
     * in onMeasure and onLayout.
     */
    public static final int EXPAND_UP = 0;
    public static final int EXPAND_DOWN = 1;
    public static final int EXPAND_LEFT = 2;
    public static final int EXPAND_RIGHT = 3;

    /**
     * Durations in milliseconds: ANIMATION_DURATION for the expand and collapse sets,
     * SLIDE_DURATION for sliding the whole menu.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int SLIDE_DURATION = 200;
    private static final float COLLAPSED_PLUS_ROTATION = 0f;
    /**
     * When expanded, the plus is turned 135 degrees. onRestoreInstanceState sets the rotating
     * drawable straight to one of these two angles.
     */
    private static final float EXPANDED_PLUS_ROTATION = 90f + 45f;

    /**
     * OvershootInterpolator carries expanding children past their places before they settle back.
     * adjustForOvershoot adds 20% to the menu's length along the line.
     */
    private static final Interpolator expandInterpolator = new OvershootInterpolator();
    private static final Interpolator collapseInterpolator = new DecelerateInterpolator(3f);
    private static final Interpolator alphaExpandInterpolator = new DecelerateInterpolator();
    private static final Interpolator slideInterpolator = new AccelerateDecelerateInterpolator();

    private int addButtonPlusColor;
    private int addButtonColorNormal;
    private int addButtonColorPressed;
    private boolean addButtonStrokeVisible = true;
    private int expandDirection = EXPAND_UP;

    private int buttonSpacing;
    private int labelsMargin;

    /**
     * expanded drives placeCollapsible, which labels are enabled and the saved state. visible is
     * the target of the last slide and turns a repeat slide into a no-op unless it is forced.
     */
    private boolean expanded;
    private boolean visible = true;

    /**
     * Each child's animators join both sets once, through placeCollapsible. expand cancels the
     * collapse set before starting, and collapse does the reverse, so the two sets never drive the
     * same properties at once.
     */
    private final AnimatorSet expandAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);
    private final AnimatorSet collapseAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);
    private AddActionButton addButton;
    private RotatingDrawable rotatingDrawable;
    /**
     * The widest visible button from the last vertical onMeasure. onLayout centres the plus button
     * and the labels' column on it, so layout depends on measure having run first.
     */
    private int maxButtonWidth;
    /**
     * Views whose animators are already in the shared sets. HashSet.add returns false for a view
     * seen before, which keeps later layouts from adding them again.
     */
    private final HashSet<View> animatedChildren = new HashSet<View>();

    /** Told when the menu expands (loadSuggestions) and collapses (onFinish). */
    public SuggestionCallback a;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        buttonSpacing = (int) dp(16);
        labelsMargin = (int) dp(8);
        addButtonPlusColor = getResources().getColor(android.R.color.white);
        addButtonColorNormal = getResources().getColor(R.color.red_500);
        addButtonColorPressed = getResources().getColor(R.color.red_600);
        // Only expandAnimation gets MenuAnimatorListener; collapseAnimation has none here.
        expandAnimation.addListener(new MenuAnimatorListener(this));
        createAddButton(context);
    }

    private float dp(float value) {
        // For dip units this is value times density, so 16 dp at density 2 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void createAddButton(Context context) {
        addButton = new RotatingIconHelper(this, context);
        addButton.applyColors();
        addButton.setOnClickListener(new MenuToggleListener(this));
        // checkLayoutParams rejects the plain params from super, so addView passes them through
        // generateLayoutParams and the button ends up with MenuItemLayoutParams. The button is
        // added in the constructor, so inflated children come after it until onFinishInflate moves
        // it to the front.
        addView(addButton, super.generateDefaultLayoutParams());
    }

    // the menu's parts reach its state through these

    public static int getAddButtonPlusColor(FloatingActionsMenu menu) {
        return menu.addButtonPlusColor;
    }

    public static int getAddButtonColorNormal(FloatingActionsMenu menu) {
        return menu.addButtonColorNormal;
    }

    public static int getAddButtonColorPressed(FloatingActionsMenu menu) {
        return menu.addButtonColorPressed;
    }

    public static boolean getAddButtonStrokeVisible(FloatingActionsMenu menu) {
        return menu.addButtonStrokeVisible;
    }

    public static RotatingDrawable setRotatingDrawable(FloatingActionsMenu menu, RotatingDrawable drawable) {
        menu.rotatingDrawable = drawable;
        return drawable;
    }

    public static AnimatorSet getExpandAnimation(FloatingActionsMenu menu) {
        return menu.expandAnimation;
    }

    public static AnimatorSet getCollapseAnimation(FloatingActionsMenu menu) {
        return menu.collapseAnimation;
    }

    public static Interpolator getExpandInterpolator() {
        return expandInterpolator;
    }

    public static Interpolator getCollapseInterpolator() {
        return collapseInterpolator;
    }

    public static Interpolator getAlphaExpandInterpolator() {
        return alphaExpandInterpolator;
    }

    public static int getExpandDirection(FloatingActionsMenu menu) {
        return menu.expandDirection;
    }

    public static void setExpanded(FloatingActionsMenu menu, boolean visible, boolean animate, boolean force) {
        // Forwards to slide: visible picks into or out of sight. force repeats the slide even when
        // the menu is already in that state, and it skips waiting for the first layout.
        menu.slide(visible, animate, force);
    }

    // the menu's own members

    /** Whether the menu is expanded. */
    public boolean isExpanded() {
        return expanded;
    }

    /** Slides the menu into sight. */
    public void slideIn(boolean animate) {
        slide(true, animate, false);
    }

    /** Slides the menu out of sight. */
    public void slideOut(boolean animate) {
        slide(false, animate, false);
    }

    /** Collapses the menu and slides it out of sight. */
    public void collapseAndSlideOut() {
        // collapse does nothing if the menu is already collapsed, but the animated slide out still
        // runs.
        collapse();
        slide(false, true, false);
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            // The flag is set first, so a second expand returns at once. Labels are enabled before
            // the animation starts, so they take taps while it plays.
            expanded = true;
            setLabelsEnabled(true);
            collapseAnimation.cancel();
            expandAnimation.start();
            if (a != null) {
                a.loadSuggestions();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            setLabelsEnabled(false);
            expandAnimation.cancel();
            // the dimmed, tap-to-collapse background MenuAnimatorListener set goes with it
            setOnClickListener(null);
            setClickable(false);
            setBackgroundColor(Color.TRANSPARENT);
            // a.onFinish is called right after the collapse set starts, not when it ends.
            collapseAnimation.start();
            if (a != null) {
                a.onFinish();
            }
        }
    }

    /**
     * Moves the menu below its bottom edge (or back). Before the first layout the height is not
     * known yet, so the move waits for the first frame.
     */
    private void slide(final boolean visible, final boolean animate, boolean force) {
        // The target is recorded before any deferral, so a second call for the same target while
        // waiting for the first frame is ignored.
        if (this.visible != visible || force) {
            this.visible = visible;
            int height = getHeight();
            // A height of 0 means no layout yet. With force the move goes ahead at height 0:
            // hiding with a bottom margin of 16 then translates by only 16.
            if (height == 0 && !force) {
                ViewTreeObserver observer = getViewTreeObserver();
                // If the observer is no longer alive, the code falls through and translates using
                // the current height.
                if (observer.isAlive()) {
                    observer.addOnPreDrawListener(new PreDrawCollapseListener(this, visible, animate));
                    return;
                }
            }
            int marginBottom = 0;
            if (getLayoutParams() instanceof MarginLayoutParams) {
                marginBottom = ((MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            // Hiding moves the menu down by its height plus its bottom margin. A height of 200 and
            // a margin of 24 give 224 px, so the menu clears the parent's bottom edge.
            float translationY = visible ? 0 : height + marginBottom;
            if (animate) {
                // ViewPropertyAnimator starts from the current translation, so reversing a slide
                // partway through continues smoothly from where the menu is.
                animate().setInterpolator(slideInterpolator).setDuration(SLIDE_DURATION).translationY(translationY);
            } else {
                setTranslationY(translationY);
            }
        }
    }

    /**
     * Makes the label of a button that got a title; a tap on it runs the button's label
     * listener, or else collapses the menu.
     */
    void createLabel(FloatingActionButton button) {
        TextView label = new TextView(getContext());
        label.setText(button.title);
        label.setTextColor(Color.WHITE);
        // Black at about 70% opacity behind white text.
        label.setBackgroundColor(0xB3000000);
        int padding = (int) dp(6);
        // Horizontal padding is twice the vertical: 6 dp gives 12 dp at the sides.
        label.setPadding(padding * 2, padding, padding * 2, padding);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // The listener is chosen once, here. A later setOnLabelClickListener sets it on the label
        // directly.
        label.setOnClickListener(button.labelClickListener != null ? button.labelClickListener : new MenuClickListener2(this));
        // Copies the button's visibility now; FloatingActionButton.setVisibility keeps the two in
        // step afterwards.
        label.setVisibility(button.getVisibility());
        // Matches what setLabelsEnabled would give: a label is tappable only while the menu is
        // expanded.
        label.setEnabled(expanded);
        button.label = label;
        // A new TextView has no params, so addView uses generateDefaultLayoutParams and the label
        // gets the MenuItemLayoutParams that placeCollapsible casts to.
        addView(label);
    }

    private void setLabelsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && ((FloatingActionButton) child).label != null) {
                ((FloatingActionButton) child).label.setEnabled(enabled);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moves the plus button to the end of the child list, so it draws above the inflated
        // buttons. onLayout walks children from the end, so the last inflated button sits next to
        // the plus.
        bringChildToFront(addButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Labels are children too, so they are measured here before their widths are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int buttons = 0;
        int maxLabelWidth = 0;
        maxButtonWidth = 0;
        int maxButtonHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only visible FloatingActionButtons count, and the plus button is one of them. Each
            // label's width is read through its button.
            if (!(child instanceof FloatingActionButton) || child.getVisibility() == GONE) {
                continue;
            }
            buttons++;
            if (expandsHorizontally()) {
                width += child.getMeasuredWidth();
                maxButtonHeight = Math.max(maxButtonHeight, child.getMeasuredHeight());
            } else {
                maxButtonWidth = Math.max(maxButtonWidth, child.getMeasuredWidth());
                height += child.getMeasuredHeight();
                TextView label = ((FloatingActionButton) child).label;
                if (label != null && label.getVisibility() != GONE) {
                    maxLabelWidth = Math.max(maxLabelWidth, label.getMeasuredWidth());
                }
            }
        }
        if (expandsHorizontally()) {
            height = maxButtonHeight;
            width = adjustForOvershoot(width + buttonSpacing * (buttons - 1));
        } else {
            width = maxButtonWidth + (maxLabelWidth > 0 ? maxLabelWidth + labelsMargin : 0);
            // Example: three buttons of 112 px with 32 px spacing give 336 + 64 = 400, and 400 ×
            // 1.2 = 480 px. Width is 112 + 150 (label) + 16 = 278.
            height = adjustForOvershoot(height + buttonSpacing * (buttons - 1));
        }
        setMeasuredDimension(width, height);
    }

    private static int adjustForOvershoot(int dimension) {
        // Multiplying before dividing keeps integer precision: 401 gives 4812 / 10 = 481.
        return dimension * 12 / 10;
    }

    private boolean expandsHorizontally() {
        return expandDirection == EXPAND_LEFT || expandDirection == EXPAND_RIGHT;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = !expandsHorizontally();
        // Up and left place the plus at the far end and fan the buttons back towards the start.
        boolean towardsStart = expandDirection == EXPAND_UP || expandDirection == EXPAND_LEFT;

        // Vertically, the plus is centred in a right-hand column as wide as maxButtonWidth. With a
        // width of 278, maxButtonWidth 112 and a 112 px plus, addX = 278 - 56 - 56 = 166.
        int addX = vertical ? r - l - maxButtonWidth / 2 - addButton.getMeasuredWidth() / 2
                : (towardsStart ? r - l - addButton.getMeasuredWidth() : 0);
        // Expanding up puts the plus at the bottom, so the 20% overshoot room lies above the
        // topmost button.
        int addY = vertical ? (towardsStart ? b - t - addButton.getMeasuredHeight() : 0) : 0;
        addButton.layout(addX, addY, addX + addButton.getMeasuredWidth(), addY + addButton.getMeasuredHeight());

        // next is the edge where the following button starts, one buttonSpacing away from the
        // previous one.
        int next = vertical
                ? (towardsStart ? addY - buttonSpacing : addY + addButton.getMeasuredHeight() + buttonSpacing)
                : (towardsStart ? addX - buttonSpacing : addX + addButton.getMeasuredWidth() + buttonSpacing);

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view == addButton || !(view instanceof FloatingActionButton) || view.getVisibility() == GONE) {
                continue;
            }
            FloatingActionButton child = (FloatingActionButton) view;
            int childX;
            int childY;
            float collapsed;
            if (vertical) {
                childX = addX + addButton.getMeasuredWidth() / 2 - child.getMeasuredWidth() / 2;
                childY = towardsStart ? next - child.getMeasuredHeight() : next;
                // collapsed is the distance from the child back to the plus. With the plus at 480
                // - 112 = 368, the first child gets childY = 336 - 112 = 224, so collapsed is 144,
                // a downward move.
                collapsed = addY - childY;
                next = towardsStart ? childY - buttonSpacing : childY + child.getMeasuredHeight() + buttonSpacing;
            } else {
                childX = towardsStart ? next - child.getMeasuredWidth() : next;
                childY = addY + (addButton.getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                // The horizontal case mirrors this: the child is centred on the plus across the
                // line, and collapsed runs along X.
                collapsed = addX - childX;
                next = towardsStart ? childX - buttonSpacing : childX + child.getMeasuredWidth() + buttonSpacing;
            }
            child.layout(childX, childY, childX + child.getMeasuredWidth(), childY + child.getMeasuredHeight());
            placeCollapsible(child, collapsed, vertical);

            TextView label = child.label;
            if (vertical && label != null && label.getVisibility() != GONE) {
                // The label's right edge sits labelsMargin to the left of the widest-button
                // column, whatever this button's width. For example, 166 + 56 - 56 - 16 = 150, so
                // a 150 px label starts at 0.
                int labelRight = childX + child.getMeasuredWidth() / 2 - maxButtonWidth / 2 - labelsMargin;
                int labelTop = childY + (child.getMeasuredHeight() - label.getMeasuredHeight()) / 2;
                label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight, labelTop + label.getMeasuredHeight());
                // The label travels the same distance as its button, so the two move as one.
                placeCollapsible(label, collapsed, true);
            }
        }
    }

    /**
     * Puts a button or label where the menu's state wants it and points its animators at the
     * travel between the plus button and its place.
     */
    private void placeCollapsible(View view, float collapsed, boolean vertical) {
        if (vertical) {
            // Reflects expanded at layout time, so after a relayout while collapsed the children
            // stay on the plus and fully transparent.
            view.setTranslationY(expanded ? 0f : collapsed);
        } else {
            view.setTranslationX(expanded ? 0f : collapsed);
        }
        view.setAlpha(expanded ? 1f : 0f);

        MenuItemLayoutParams params = (MenuItemLayoutParams) view.getLayoutParams();
        // The animators are retargeted at every layout, so changed sizes or spacing take effect on
        // the next expand or collapse without adding them again.
        MenuItemLayoutParams.getTranslationOut(params).setFloatValues(0f, collapsed);
        MenuItemLayoutParams.getTranslationIn(params).setFloatValues(collapsed, 0f);
        // each child's animators join the shared sets once
        if (animatedChildren.add(view)) {
            params.playAnimations(view);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Every way of making params wraps them in MenuItemLayoutParams, because placeCollapsible
        // casts to that type.
        return new MenuItemLayoutParams(this, super.generateDefaultLayoutParams());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MenuItemLayoutParams(this, super.generateLayoutParams(attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MenuItemLayoutParams(this, super.generateLayoutParams(p));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams.
        return p instanceof MenuItemLayoutParams;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // Only expanded is saved; visible and the slide translation are not.
        savedState.expanded = expanded;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            expanded = savedState.expanded;
            // Restores without animating: the labels and the plus rotation jump straight to the
            // saved state. The children get their translation and alpha at the next onLayout.
            setLabelsEnabled(expanded);
            // rotatingDrawable stays null until setRotatingDrawable stores one, and until then
            // there is nothing to turn.
            if (rotatingDrawable != null) {
                rotatingDrawable.setRotation(expanded ? EXPANDED_PLUS_ROTATION : COLLAPSED_PLUS_ROTATION);
            }
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static class SavedState extends BaseSavedState {
        public boolean expanded;

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Reads back in the order writeToParcel wrote, after super's fields. Any value other
            // than 1 reads as false.
            expanded = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(expanded ? 1 : 0);
        }
    }
}
