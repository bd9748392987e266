/*
 * Writes MainActivity's APN rows to the system carriers table and prompts a data reset. When
 * internetValues is set, a click deletes all carrier rows, then inserts the internet row or the
 * second row by radio choice, the MMS row, and the live row if present. It records a home URL in
 * ApnConstants, disables the set button, and opens wireless settings. It then cycles airplane mode
 * below API 9 or turns Wi-Fi off otherwise, and shows a completion dialog five seconds later.
 */
package net.quamerex.apnturkey;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

final class SetApnClickListener implements View.OnClickListener {
	private MainActivity activity;

	SetApnClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		ContentResolver resolver = activity.getContentResolver();
		Uri url = Uri.parse("content://telephony/carriers");

		// Null when no operator is chosen (unknown network with spinner at position 0); the click
		// then does nothing.
		if (activity.internetValues != null) {
			// Null selection deletes every row under the carriers URI before the new rows go in.
			resolver.delete(url, null, null);
			if (((RadioButton) activity.findViewById(R.id.rbInternetAPN))
					.isChecked()) {
				resolver.insert(url, activity.internetValues);
				ApnConstants.homeUrl = "http://apn-home.example";

			} else {
				// Null for the operator without a second row; then no data row is inserted, but
				// the home URL is still set.
				if (activity.facebookValues != null)
					resolver.insert(url, activity.facebookValues);

				ApnConstants.homeUrl = "http://0.facebook.com";
			}

			resolver.insert(url, activity.mmsValues);

			if (activity.liveValues != null)
				resolver.insert(url, activity.liveValues);

			Button button = (Button) activity.findViewById(R.id.btnSetAPN);
			// Disabled so a second click cannot delete and re-insert the rows again.
			button.setEnabled(false);
			button.setText(R.string.completed);

			// This message is shown in the delayed dialog below, not in the toast.
			String msg = activity.getResources().getString(R.string.completed)
					+ "\n"
					+ activity.getResources().getString(R.string.wireless_off);
			Toast.makeText(activity.getApplicationContext(), R.string.ok, Toast.LENGTH_LONG)
					.show();
			activity.startActivity(new Intent(
					Settings.ACTION_WIRELESS_SETTINGS));

			// Below API 9, airplane mode is written on and then off, each change broadcast with
			// its state extra; from API 9 on, Wi-Fi is switched off instead.
			if (Build.VERSION.SDK_INT < 9) {
				Settings.System.putInt(
						activity.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", true);
				activity.sendBroadcast(intent);

				Settings.System.putInt(
						activity.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);
				intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", false);
				activity.sendBroadcast(intent);
			} else {
				WifiManager wifi = (WifiManager) activity.getBaseContext()
						.getSystemService(Context.WIFI_SERVICE);
				wifi.setWifiEnabled(false);
			}

			// The dialog follows five seconds later, without blocking the UI thread meanwhile.
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(msg).setCancelable(true)
					.setPositiveButton(R.string.ok, new CompletedDialogListener(activity));
			button.postDelayed(new Runnable() {
				public void run() {
					// Skips the dialog if the activity is finishing by then, for example after
					// Exit.
					if (!activity.isFinishing())
						builder.show();
				}
			}, 5000);
		}
	}
}
