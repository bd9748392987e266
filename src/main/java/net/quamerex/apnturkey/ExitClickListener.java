/*
 * Handler for the Exit button; a click finishes the MainActivity it was built with.
 */
package net.quamerex.apnturkey;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
