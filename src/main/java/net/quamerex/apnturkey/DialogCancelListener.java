/*
 * Handler for the OK button of the notice dialog shown when the second APN radio is checked; it
 * only cancels the dialog.
 */
package net.quamerex.apnturkey;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private FacebookCheckListener owner;

	DialogCancelListener(FacebookCheckListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
