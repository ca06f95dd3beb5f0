/*
 * Handles a five-star tap: it enlarges the star container, lights all five stars, replays the pop
 * animation on them, and swaps the feedback button for the rate button.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obneren.colorphone_callflash_colorscreen_application.R;

public class RateFiveStarsClick implements View.OnClickListener {
    public final RateDialog dialog;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ViewGroup.LayoutParams layoutParams = this.dialog.starContainer.getLayoutParams();
        RateDialog dialog = this.dialog;
        // Height is derived from the stored original, so it stays the same after any number of
        // taps; for example, a starHeight of 300 px gives (int) 352.9 = 352.
        layoutParams.height = (int) (dialog.starHeight / 0.85);
        dialog.starContainer.setLayoutParams(layoutParams);
        this.dialog.star1.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star2.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star3.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star4.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star5.setBackgroundResource(R.mipmap.rate_star_light);
        // The shared list is refilled in order, so animateStars pops star1 to star5 with rising
        // delays.
        this.dialog.stars.clear();
        this.dialog.stars.add(this.dialog.star1);
        this.dialog.stars.add(this.dialog.star2);
        this.dialog.stars.add(this.dialog.star3);
        this.dialog.stars.add(this.dialog.star4);
        this.dialog.stars.add(this.dialog.star5);
        this.dialog.animateStars(this.dialog.stars);
        // Five stars: offer the store rating
        this.dialog.feedbackButton.setVisibility(View.GONE);
        this.dialog.rateButton.setVisibility(View.VISIBLE);
    }

    public RateFiveStarsClick(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }
}
