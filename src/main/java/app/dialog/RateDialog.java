/*
 * Shows a five-star rating prompt. onCreate binds the layout's views, hides both action buttons,
 * pops the stars in sequence, and slides a hand image across before hiding it. Each star, both
 * buttons and the close icon get a listener that holds this dialog and changes its public fields,
 * so those fields are usable only after onCreate has run.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.R;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends Dialog {
    public ConstraintLayout starContainer;
    /**
     * Container height as first laid out, captured in onCreate. Star clicks scale from this stored
     * value, not the current height, so repeated clicks give the same height.
     */
    public int starHeight;
    public List<ImageView> stars;
    public ImageView handImage = null;
    public View rateButton = null;
    public View feedbackButton = null;
    public ImageView closeButton = null;
    public ImageView star1 = null;
    public ImageView star2 = null;
    public ImageView star3 = null;
    public ImageView star4 = null;
    public ImageView star5 = null;
    /**
     * Start delay of the most recently scheduled star; after a five-star run it is 4 * 140 = 560
     * ms.
     */
    public long lastDelay = 0;
    public Context context = null;

    public RateDialog(Context context, int i) {
        // The int is handed to Dialog as its theme resource.
        super(context, i);
        this.stars = null;
        this.starHeight = 0;
        this.context = context;
    }

    // Pops each star in turn, 140 ms apart
    public final void animateStars(List<ImageView> list) {
        // Star i starts i * 140 ms after the call and each pop lasts 450 ms, so with five stars
        // the last ends at 560 + 450 = 1010 ms. Scale goes 1.0, 1.6, 0.8 and back to 1.0 on both
        // axes together.
        for (int i = 0; i < list.size(); i++) {
            View starView = list.get(i);
            this.lastDelay = i * 140;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(starView, "scaleX", 1.0f, 1.6f, 0.8f, 1.0f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(starView, "scaleY", 1.0f, 1.6f, 0.8f, 1.0f);
            animatorSet.setStartDelay(this.lastDelay);
            animatorSet.setDuration(450L);
            animatorSet.play(ofFloat).with(ofFloat2);
            animatorSet.start();
        }
    }

    @Override // android.app.Dialog
    public void dismiss() {
        super.dismiss();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rate_dialog_layout);
        LinearLayout container = findViewById(R.id.rate_star_line);
        this.starContainer = findViewById(R.id.rate_frame);
        this.star1 = findViewById(R.id.start_1);
        this.star2 = findViewById(R.id.start_2);
        this.star3 = findViewById(R.id.start_3);
        this.star4 = findViewById(R.id.start_4);
        this.star5 = findViewById(R.id.start_5);
        this.feedbackButton = findViewById(R.id.rate_button_feedback);
        // Neither button shows until a star click chooses which one to reveal.
        this.feedbackButton.setVisibility(View.GONE);
        this.rateButton = findViewById(R.id.rate_button_Rate);
        this.rateButton.setVisibility(View.GONE);
        this.closeButton = findViewById(R.id.rate_close);
        this.handImage = findViewById(R.id.rate_hand);
        this.stars = new ArrayList<>();
        this.stars.add(this.star1);
        this.stars.add(this.star2);
        this.stars.add(this.star3);
        this.stars.add(this.star4);
        this.stars.add(this.star5);
        animateStars(this.stars);
        this.starHeight = this.starContainer.getLayoutParams().height;
        View view = this.handImage;
        // The hand moves 220 dp right over 700 ms, converted to pixels for this screen, and
        // AnimationEndHider hides it when the move ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (int) AppUtils.dpToPx(getContext(), 220.0f), 0.0f, 0.0f);
        translateAnimation.setDuration(700L);
        translateAnimation.setStartTime(50L);
        translateAnimation.setAnimationListener(new AnimationEndHider(this, view));
        view.startAnimation(translateAnimation);
        // Listeners are attached after stars and starHeight are set, since the four- and five-star
        // handlers use both.
        this.star1.setOnClickListener(new RateOneStarListener(this));
        this.star2.setOnClickListener(new RateTwoStarsListener(this));
        this.star3.setOnClickListener(new RateThreeStarsListener(this));
        this.star4.setOnClickListener(new RateFourStarsClick(this));
        this.star5.setOnClickListener(new RateFiveStarsClick(this));
        this.feedbackButton.setOnClickListener(new SendFeedbackClick(this));
        this.rateButton.setOnClickListener(new RateButtonClick(this));
        this.closeButton.setOnClickListener(new DismissRateClick(this));
    }
}
