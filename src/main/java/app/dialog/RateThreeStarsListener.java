/*
 * Click handler for the third star. It enlarges the star row and lights stars one to three while
 * darkening four and five. It then rebuilds the dialog's shared stars list in the order one to
 * five and passes that list to the dialog's animateStars. Finally it swaps the visible button.
 * Every tap sets the same end state, so repeated taps give the same result.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obneren.colorphone_callflash_colorscreen_application.R;

public class RateThreeStarsListener implements View.OnClickListener {

    public final RateDialog ratingBar;

    public RateThreeStarsListener(RateDialog rateDialog) {
        ratingBar = rateDialog;
    }

    @Override
    public void onClick(View v) {
        ViewGroup.LayoutParams param = ratingBar.starContainer.getLayoutParams();
        // Dividing by 0.85 makes the row about 17.6 percent taller than starHeight, and the int
        // cast drops any fraction.
        param.height = (int) (ratingBar.starHeight / 0.85);
        ratingBar.starContainer.setLayoutParams(param);
        ratingBar.star1.setBackgroundResource(R.mipmap.rate_star_light);
        ratingBar.star2.setBackgroundResource(R.mipmap.rate_star_light);
        ratingBar.star3.setBackgroundResource(R.mipmap.rate_star_light);
        ratingBar.star4.setBackgroundResource(R.mipmap.rate_star_dark);
        ratingBar.star5.setBackgroundResource(R.mipmap.rate_star_dark);
        // Clearing first keeps the list at exactly five entries on repeated taps instead of
        // letting it grow by five each time.
        ratingBar.stars.clear();
        ratingBar.stars.add(ratingBar.star1);
        ratingBar.stars.add(ratingBar.star2);
        ratingBar.stars.add(ratingBar.star3);
        ratingBar.stars.add(ratingBar.star4);
        ratingBar.stars.add(ratingBar.star5);
        ratingBar.animateStars(ratingBar.stars);
        // A three-star rating shows the feedback button in place of the rate button.
        ratingBar.feedbackButton.setVisibility(View.VISIBLE);
        ratingBar.rateButton.setVisibility(View.GONE);
    }
}
