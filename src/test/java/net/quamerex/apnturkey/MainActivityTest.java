/*
 * Runs MainActivity under Robolectric with faked telephony state and checks several behaviours:
 * the APN presets it picks, the operator chooser, the Facebook APN option, the carrier-table
 * writes with their follow-up dialog, and the about, back and exit navigation. Each test calls
 * start, which sets the network operator, SIM operator and SIM state on the shadow
 * TelephonyManager before the activity is built. The click and pressBack helpers drain the main
 * looper after each input, so queued toasts, dialogs and selections have run before anything is
 * asserted. ApnConstants.homeUrl is a static value, and the tests read it after an APN has been
 * set.
 */
package net.quamerex.apnturkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The shadow values are set before buildActivity so they are already in place when setup runs
	 * the activity's lifecycle.
	 */
	private static MainActivity start(String network, String sim, int simState) {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setNetworkOperator(network);
		telephony.setSimOperator(sim);
		telephony.setSimState(simState);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Drains the main looper after the real click so work posted by the handler has finished
	 * before the caller asserts.
	 */
	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsWithTheNetworksPresets() {
		// Codes 28601 to 28604 map to these names in order, with both 28603 and 28604 expecting
		// Avea; for example, i = 2 builds code "28603" and expects "Avea Internet".
		String[] names = { "Turkcell", "Vodafone", "Avea", "Avea" };
		for (int i = 0; i < names.length; i++) {
			String code = Integer.toString(28601 + i);
			MainActivity activity = start(code, code, TelephonyManager.SIM_STATE_READY);
			assertEquals(names[i] + " Internet", activity.internetValues.getAsString("name"));
			assertEquals(code, activity.mmsValues.getAsString("numeric"));
			// A recognised network hides the operator chooser and enables the set button straight
			// away.
			assertEquals(View.GONE, activity.findViewById(R.id.layOperator).getVisibility());
			assertTrue(activity.findViewById(R.id.btnSetAPN).isEnabled());
			assertTrue(((TextView) activity.findViewById(R.id.tvVersion)).getText().toString()
					.endsWith("v.1.0"));
		}
	}

	@Test
	public void chooserFillsAndClearsPresetsOnAnUnknownNetwork() {
		// Empty operator codes and an absent SIM make the network unknown, so the chooser is shown
		// and the set button stays disabled until an operator is picked.
		MainActivity activity = start("", "", TelephonyManager.SIM_STATE_ABSENT);
		Spinner spinner = (Spinner) activity.findViewById(R.id.spnOperator);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layOperator).getVisibility());
		assertFalse(activity.findViewById(R.id.btnSetAPN).isEnabled());

		// Spinner positions 1 to 3 are expected to hold Avea, Turkcell and Vodafone, so position i
		// + 1 pairs with names[i].
		String[] names = { "Avea", "Turkcell", "Vodafone" };
		for (int i = 0; i < names.length; i++) {
			spinner.setSelection(i + 1);
			ShadowLooper.idleMainLooper();
			assertEquals(names[i] + " MMS", activity.mmsValues.getAsString("name"));
			assertTrue(activity.findViewById(R.id.btnSetAPN).isEnabled());
		}
		// Going back to position 0 must clear all four value sets and disable the button again.
		spinner.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertNull(activity.internetValues);
		assertNull(activity.mmsValues);
		assertNull(activity.liveValues);
		assertNull(activity.facebookValues);
		assertFalse(activity.findViewById(R.id.btnSetAPN).isEnabled());

		// Firing the listener with no preset chosen must leave the carrier table untouched, with
		// no delete and no insert recorded.
		activity.findViewById(R.id.btnSetAPN).callOnClick();
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		assertTrue(resolver.getDeletedUris().isEmpty());
		assertTrue(resolver.getInsertStatements().isEmpty());
	}

	@Test
	public void facebookApnShowsItsNoticeAndIsSetInsteadOfInternet() {
		MainActivity activity = start("28603", "28603", TelephonyManager.SIM_STATE_READY);
		click(activity, R.id.rbFacebookAPN);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.facebookapn), shadowOf(notice).getMessage());
		// Confirming the notice must close it and leave the Facebook radio checked.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(notice.isShowing());
		assertTrue(((RadioButton) activity.findViewById(R.id.rbFacebookAPN)).isChecked());

		click(activity, R.id.btnSetAPN);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// With Facebook chosen, the first inserted row is the Facebook APN rather than the
		// Internet one, and the stored home page switches to match.
		assertEquals("Avea 0.facebook", resolver.getInsertStatements().get(0).getContentValues()
				.getAsString("name"));
		assertEquals("http://0.facebook.com", ApnConstants.homeUrl);
	}

	@Test
	public void vodafoneHasNoFacebookApn() {
		MainActivity activity = start("", "", TelephonyManager.SIM_STATE_ABSENT);
		// Facebook is checked first, so picking spinner position 3 (Vodafone) has to disable that
		// option, fall back to Internet and show the support toast.
		click(activity, R.id.rbFacebookAPN);
		((Spinner) activity.findViewById(R.id.spnOperator)).setSelection(3);
		ShadowLooper.idleMainLooper();
		assertFalse(activity.findViewById(R.id.rbFacebookAPN).isEnabled());
		assertTrue(((RadioButton) activity.findViewById(R.id.rbInternetAPN)).isChecked());
		assertEquals(activity.getString(R.string.facebook_support),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setApnWritesTheCarrierTableAndOpensTheHomePage() {
		MainActivity activity = start("28602", "28602", TelephonyManager.SIM_STATE_READY);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts on so the test can see the set action turn it off.
		wifi.setWifiEnabled(true);
		click(activity, R.id.btnSetAPN);

		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// The whole carriers table is deleted, and then exactly three Vodafone rows are inserted
		// in the order Internet, MMS, Live.
		assertEquals("content://telephony/carriers", resolver.getDeletedUris().get(0).toString());
		String[] rows = { "Vodafone Internet", "Vodafone MMS", "Vodafone Live" };
		assertEquals(rows.length, resolver.getInsertStatements().size());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], resolver.getInsertStatements().get(i).getContentValues()
					.getAsString("name"));
		assertEquals("http://apn-home.example", ApnConstants.homeUrl);

		// After a successful set, the button is disabled and relabelled so it cannot be pressed
		// twice.
		Button button = (Button) activity.findViewById(R.id.btnSetAPN);
		assertFalse(button.isEnabled());
		assertEquals(activity.getString(R.string.completed), button.getText().toString());
		assertEquals(activity.getString(R.string.ok), ShadowToast.getTextOfLatestToast());
		// The next started activity is the wireless settings screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(wifi.isWifiEnabled());

		// The completion dialog is delayed: none exists right after the click, and one appears
		// only once the looper is advanced five seconds.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.completed) + "\n"
				+ activity.getString(R.string.wireless_off), shadowOf(done).getMessage());
		// Its positive button must start a VIEW intent for the same home page that was stored.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http://apn-home.example", home.getDataString());
	}

	@Test
	public void aboutShowsDetailsAndBackReturns() {
		MainActivity activity = start("28601", "28601", TelephonyManager.SIM_STATE_READY);
		// Child 0 of the flipper is the main screen and child 1 is the about screen.
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.details);
		click(activity, R.id.btnAbout);
		assertEquals(1, flipper.getDisplayedChild());
		click(activity, R.id.btnPrevious);
		assertEquals(0, flipper.getDisplayedChild());

		click(activity, R.id.btnAbout);
		// Back on the about screen returns to child 0 without finishing, and only a second back
		// finishes the activity.
		pressBack(activity);
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends a full key press, down then up, and then drains the looper so the back handling has
	 * run.
	 */
	private static void pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exitFinishesTheActivity() {
		MainActivity activity = start("28601", "28601", TelephonyManager.SIM_STATE_READY);
		click(activity, R.id.btnExit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aveaMncAndNumericFollowTheSim() {
		MainActivity activity = start("28603", "28603", TelephonyManager.SIM_STATE_READY);
		// With a ready SIM, mnc is the last two digits of the SIM code and numeric is the full
		// code.
		assertEquals("03", activity.internetValues.getAsString("mnc"));
		assertEquals("28603", activity.internetValues.getAsString("numeric"));

		// With network 28603 and an absent SIM 28604, mnc still follows the SIM code as "04",
		// while numeric falls back to "0".
		activity = start("28603", "28604", TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("04", activity.facebookValues.getAsString("mnc"));
		assertEquals("0", activity.internetValues.getAsString("numeric"));
	}
}
