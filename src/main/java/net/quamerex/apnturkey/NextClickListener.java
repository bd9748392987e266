/*
 * Handler for the About button that moves to the next child of the details ViewFlipper with a left
 * slide, scrolls to the top, and sets detailsShown so MainActivity's Back key flips back.
 */
package net.quamerex.apnturkey;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

final class NextClickListener implements View.OnClickListener {
	private MainActivity activity;

	NextClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Set before flipping so a Back press during the animation already returns.
		activity.detailsShown = true;
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.details);
		Animation slide = AnimationUtils.loadAnimation(v.getContext(),
				R.anim.slide_left);
		flipper.setAnimation(slide);
		flipper.showNext();
		((ScrollView) activity.findViewById(R.id.scroll))
				.fullScroll(ScrollView.FOCUS_UP);
	}
}
