/*
 * Reacts to the manual operator spinner shown for unknown networks. Position 0 clears every APN
 * row and disables the set button; positions 1 to 3 call the matching apply method on
 * MainActivity.
 */
package net.quamerex.apnturkey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

final class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {
	private MainActivity activity;
	OperatorSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		final Button btnSetAPN = (Button) activity.findViewById(R.id.btnSetAPN);
		// Enabled first, so only position 0 turns it back off.
		btnSetAPN.setEnabled(true);
		switch (position) {
		// Nulling internetValues also makes any pending set click do nothing.
		case 0:
			btnSetAPN.setEnabled(false);
			activity.internetValues = null;
			activity.facebookValues = null;
			activity.mmsValues = null;
			activity.liveValues = null;
			break;
		case 1:
			activity.applyAvea();
			break;
		case 2:
			activity.applyTurkcell();
			break;
		case 3:
			activity.applyVodafone();
			break;
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
