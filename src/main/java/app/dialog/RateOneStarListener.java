/*
 * Click handler for the first star of a RateDialog. It enlarges the star container's height to
 * starHeight / 0.85, lights star1 only and darkens the other four, rebuilds the stars list and
 * animates it, then replaces the rate button with the feedback button.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obneren.colorphone_callflash_colorscreen_application.R;

public class RateOneStarListener implements View.OnClickListener {

    public final RateDialog ratingBar;

    public RateOneStarListener(RateDialog rateDialog) {
        ratingBar = rateDialog;
    }

    @Override
    public void onClick(View v) {
        ViewGroup.LayoutParams param = ratingBar.starContainer.getLayoutParams();
        // Dividing by 0.85 enlarges the height by about 18%: starHeight 85 gives 100, and 100
        // gives 117 after truncation.
        param.height = (int) (ratingBar.starHeight / 0.85);
        ratingBar.starContainer.setLayoutParams(param);
        ratingBar.star1.setBackgroundResource(R.mipmap.rate_star_light);
        ratingBar.star2.setBackgroundResource(R.mipmap.rate_star_dark);
        ratingBar.star3.setBackgroundResource(R.mipmap.rate_star_dark);
        ratingBar.star4.setBackgroundResource(R.mipmap.rate_star_dark);
        ratingBar.star5.setBackgroundResource(R.mipmap.rate_star_dark);
        // Clearing first keeps repeated clicks from growing the list; all five stars are passed to
        // animateStars, whether lit or not.
        ratingBar.stars.clear();
        ratingBar.stars.add(ratingBar.star1);
        ratingBar.stars.add(ratingBar.star2);
        ratingBar.stars.add(ratingBar.star3);
        ratingBar.stars.add(ratingBar.star4);
        ratingBar.stars.add(ratingBar.star5);
        ratingBar.animateStars(ratingBar.stars);
        ratingBar.feedbackButton.setVisibility(View.VISIBLE);
        ratingBar.rateButton.setVisibility(View.GONE);
    }
}
