/*
 * Handler for the Previous button that moves the details ViewFlipper back one child with a right
 * slide and scrolls to the top. It also clears detailsShown, so the Back key then behaves
 * normally.
 */
package net.quamerex.apnturkey;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

final class PreviousClickListener implements View.OnClickListener {
	private MainActivity activity;

	PreviousClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.details);
		Animation slide = AnimationUtils.loadAnimation(v.getContext(),
				R.anim.slide_right);
		flipper.setAnimation(slide);
		flipper.showPrevious();
		((ScrollView) activity.findViewById(R.id.scroll))
				.fullScroll(ScrollView.FOCUS_UP);
		// Cleared last; onKeyDown relies on this after calling performClick.
		activity.detailsShown = false;
	}
}
