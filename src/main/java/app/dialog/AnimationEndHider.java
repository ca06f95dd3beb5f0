/*
 * Animation listener that sets its view to GONE once the animation ends, so the view vanishes
 * after a single run, while start and repeat do nothing. RateDialog uses it for its sliding hand
 * image.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;

public class AnimationEndHider implements Animation.AnimationListener {
    public final View view;

    public AnimationEndHider(RateDialog rateDialog, View view) {
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
