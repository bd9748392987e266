package net.quamerex.apnturkey;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The activity is held so the browser intent starts from it; homeUrl is read on each click.
 */
final class CompletedDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	CompletedDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the home page chosen when the APN was set.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(ApnConstants.homeUrl)));
	}
}
