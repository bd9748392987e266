/*
 * Shows an information dialog each time the second APN radio becomes checked. Its single OK button
 * uses a DialogCancelListener to close the dialog.
 */
package net.quamerex.apnturkey;

import android.app.AlertDialog;
import android.widget.CompoundButton;

final class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener {

	private MainActivity activity;

	FacebookCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only a change to checked shows the dialog; unchecking shows nothing.
		if (isChecked) {
			String msg = activity.getResources().getString(R.string.facebookapn);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					buttonView.getContext());
			builder.setMessage(msg).setCancelable(true)
					.setPositiveButton(R.string.ok, new DialogCancelListener(this))
					.show();
		}
	}
}
