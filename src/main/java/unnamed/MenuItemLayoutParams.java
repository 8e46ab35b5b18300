/*
 * Layout params for a floating action menu child that also carry that child's fade and slide
 * animators. The constructor sets interpolators and alpha ranges and picks the translation axis
 * from the menu's expand direction; playAnimations binds the four animators to the child view and
 * adds them to the menu's shared expand and collapse sets. The static getters expose the
 * translation animators, whose start and end values are not set in this class.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class MenuItemLayoutParams extends ViewGroup.LayoutParams {

	final FloatingActionsMenu menu;
	
    private ObjectAnimator translationIn = new ObjectAnimator();
    private ObjectAnimator alphaIn = new ObjectAnimator();

    private ObjectAnimator translationOut = new ObjectAnimator();
    private ObjectAnimator alphaOut = new ObjectAnimator();
    
    public static ObjectAnimator getTranslationOut(MenuItemLayoutParams x) {
        return x.translationOut;
    }

    public static ObjectAnimator getTranslationIn(MenuItemLayoutParams x) {
        return x.translationIn;
    }

	public MenuItemLayoutParams(FloatingActionsMenu menu, ViewGroup.LayoutParams source) {
		super(source);
		this.menu = menu;

        translationIn.setInterpolator(FloatingActionsMenu.getExpandInterpolator());
        alphaIn.setInterpolator(FloatingActionsMenu.getAlphaExpandInterpolator());

        translationOut.setInterpolator(FloatingActionsMenu.getCollapseInterpolator());
        alphaOut.setInterpolator(FloatingActionsMenu.getCollapseInterpolator());

        alphaOut.setProperty(View.ALPHA);
        alphaOut.setFloatValues(1f, 0f);
        alphaIn.setProperty(View.ALPHA);
        alphaIn.setFloatValues(0f, 1f);

        // Directions 0 and 1 slide along Y and 2 and 3 along X; any other value leaves the
        // translation property unset.
        switch (FloatingActionsMenu.getExpandDirection(menu)) {
            case 0:
            case 1:
                translationOut.setProperty(View.TRANSLATION_Y);
                translationIn.setProperty(View.TRANSLATION_Y);
                break;
            case 2:
            case 3:
                translationOut.setProperty(View.TRANSLATION_X);
                translationIn.setProperty(View.TRANSLATION_X);
                break;
        }
    }

    /**
     * Targets must be set before the animators join the menu's sets; the in pair plays with the
     * expand set and the out pair with the collapse set, so each toggle animates this child in the
     * matching direction.
     */
    public void playAnimations(View view) {
        alphaOut.setTarget(view);
        translationOut.setTarget(view);

        alphaIn.setTarget(view);
        translationIn.setTarget(view);

        FloatingActionsMenu.getExpandAnimation(menu).play(alphaIn);
        FloatingActionsMenu.getExpandAnimation(menu).play(translationIn);

        FloatingActionsMenu.getCollapseAnimation(menu).play(alphaOut);
        FloatingActionsMenu.getCollapseAnimation(menu).play(translationOut);
    }
}
