/*
 * Animates a pan of the image view toward a target offset over a duration, one step per run. It
 * reposts itself on the view's handler until the time is up, then recenters the image.
 */
package app.crop;

import android.graphics.RectF;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.ImageViewTouchBase;

public class ScrollAnimator implements Runnable {
	public final ImageViewTouchBase view;
	public final double target_x;
	public final double target_y;
	public final double duration;
	public final long startTime;
	public double current_x;
	public double current_y;

	public ScrollAnimator(final ImageViewTouchBase view, final double duration, final long startTime, final double target_x, final double target_y) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.target_x = target_x;
		this.target_y = target_y;
		this.current_x = 0;
		this.current_y = 0;
	}

	@Override
	public void run() {
		final long now = System.currentTimeMillis();
		// Clamping to duration makes the last step land exactly on the target.
		final double currentTime = Math.min(duration, now - startTime);
		// cubic ease-out from 0 towards the target offset
		final double progressX = currentTime / duration - 1.0;
		// At half the duration the progress is -0.5, so the factor is 0.875; time 0 gives 0 and
		// the full duration gives 1.
		final double newX = (progressX * progressX * progressX + 1.0) * target_x;
		final double progressY = currentTime / duration - 1.0;
		final double newY = (progressY * progressY * progressY + 1.0) * target_y;
		// Pans only by the change since the last step, which current_x and current_y track.
		view.panBy(newX - current_x, newY - current_y);
		current_x = newX;
		current_y = newY;
		if (currentTime < duration) {
			view.handler.post(this);
		} else {
			final RectF centerRect = view.getCenter(view.transformMatrix, true, true);
			if (centerRect.left != 0 || centerRect.top != 0)
				view.panBy(centerRect.left, centerRect.top);
		}
	}
}
