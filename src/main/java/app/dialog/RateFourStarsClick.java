/*
 * Handles a four-star tap: it enlarges the star container, lights the first four stars and darkens
 * the fifth, replays the pop on all five, and shows the feedback button in place of the rate
 * button.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obneren.colorphone_callflash_colorscreen_application.R;

public class RateFourStarsClick implements View.OnClickListener {
    public final RateDialog dialog;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ViewGroup.LayoutParams layoutParams = this.dialog.starContainer.getLayoutParams();
        RateDialog dialog = this.dialog;
        // Same derivation as the five-star handler: the original starHeight divided by 0.85 and
        // truncated, so 300 px becomes 352 and repeat taps don't grow it further.
        layoutParams.height = (int) (dialog.starHeight / 0.85);
        dialog.starContainer.setLayoutParams(layoutParams);
        this.dialog.star1.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star2.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star3.setBackgroundResource(R.mipmap.rate_star_light);
        this.dialog.star4.setBackgroundResource(R.mipmap.rate_star_light);
        // Darkening star5 here undoes a lit fifth star left by an earlier five-star tap.
        this.dialog.star5.setBackgroundResource(R.mipmap.rate_star_dark);
        this.dialog.stars.clear();
        this.dialog.stars.add(this.dialog.star1);
        this.dialog.stars.add(this.dialog.star2);
        this.dialog.stars.add(this.dialog.star3);
        this.dialog.stars.add(this.dialog.star4);
        this.dialog.stars.add(this.dialog.star5);
        this.dialog.animateStars(this.dialog.stars);
        // Four stars: offer feedback instead of store rating
        this.dialog.feedbackButton.setVisibility(View.VISIBLE);
        this.dialog.rateButton.setVisibility(View.GONE);
    }

    public RateFourStarsClick(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }
}
