/*
 * Single screen that reads the network operator code, fills the matching operator's APN rows into
 * ContentValues fields, and wires its buttons to the listener classes. onCreate picks one of three
 * apply methods by network code. For an unknown network it shows a spinner, and
 * OperatorSelectedListener calls the same apply methods later. SetApnClickListener reads the
 * public ContentValues fields on click and writes the non-null ones to the carriers table.
 * detailsShown is shared with the Next and Previous listeners so the Back key can flip the details
 * page back.
 */
package net.quamerex.apnturkey;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	/**
	 * SIM operator code, or 0 when the SIM is not ready or the code does not parse; every apply
	 * method writes it as the numeric column, so 28601 becomes "28601".
	 */
	private int simOperator = 0;
	private int operatorImage = R.drawable.unknown;
	/**
	 * True while the details page of the flipper is showing; NextClickListener sets it,
	 * PreviousClickListener and onKeyDown clear it.
	 */
	public boolean detailsShown = false;
	/**
	 * APN rows for the current operator, each null when that operator has no such row; a null
	 * internetValues makes the set button do nothing.
	 */
	public ContentValues internetValues = null;
	public ContentValues mmsValues = null;
	public ContentValues liveValues = null;
	public ContentValues facebookValues = null;
	/**
	 * The apply methods enable or disable this radio; when it is disabled, internetRadio is
	 * checked so the internet row is the one inserted.
	 */
	private RadioButton facebookRadio;
	private RadioButton internetRadio;

	/**
	 * Any text that is not a valid int, null included, yields 0 instead of throwing; for example
	 * "28602" gives 28602.
	 */
	private static Integer parseIntOrZero(String intStr) {
		Integer i;
		try {
			i = new Integer(intStr);
		} catch (NumberFormatException e) {
			i = 0;
		}
		return i;
	}

	private void enableFacebookRadio() {
		facebookRadio.setEnabled(true);
	}

	/**
	 * Fills the internet, second and MMS rows with mcc 286 and mnc 01, and re-enables the second
	 * radio in case an earlier spinner choice disabled it.
	 */
	final void applyTurkcell() {
		operatorImage = R.drawable.turkcell;
		internetValues = new ContentValues();
		internetValues.put("name", "Turkcell Internet");
		internetValues.put("mcc", "286");
		internetValues.put("mnc", "01");
		internetValues.put("apn", "internet");
		// numeric comes from the SIM code, not the network code, so with an unready SIM it is "0".
		internetValues.put("numeric", Integer.toString(simOperator));
		internetValues.put("type", "default,supl");

		enableFacebookRadio();
		facebookValues = new ContentValues();
		facebookValues.put("name", "Turkcell 0.facebook");
		facebookValues.put("mcc", "286");
		facebookValues.put("mnc", "01");
		facebookValues.put("apn", "internet");
		facebookValues.put("numeric", Integer.toString(simOperator));
		facebookValues.put("type", "default");

		// Cleared so a live row left by an earlier spinner choice is not inserted.
		liveValues = null;

		mmsValues = new ContentValues();
		mmsValues.put("name", "Turkcell MMS");
		mmsValues.put("mcc", "286");
		mmsValues.put("mnc", "01");
		mmsValues.put("apn", "mms");
		mmsValues.put("mmsproxy", "212.252.169.217");
		mmsValues.put("mmsport", "8080");
		mmsValues.put("mmsc", "http://mms.turkcell.com.tr/servlets/mms");
		mmsValues.put("numeric", Integer.toString(simOperator));
		mmsValues.put("type", "mms");
	}

	/**
	 * Fills the internet, MMS and live rows with mnc 02; this profile has no second row, so that
	 * radio is disabled, internet is checked, a toast explains it, and facebookValues is nulled.
	 */
	final void applyVodafone() {
		operatorImage = R.drawable.vodafone;

		internetValues = new ContentValues();
		internetValues.put("name", "Vodafone Internet");
		internetValues.put("mcc", "286");
		internetValues.put("mnc", "02");
		internetValues.put("apn", "vodafone");
		internetValues.put("numeric", Integer.toString(simOperator));
		internetValues.put("type", "default,supl");

		facebookRadio.setEnabled(false);
		internetRadio.setChecked(true);
		Toast.makeText(MainActivity.this,
				getResources().getString(R.string.facebook_support),
				Toast.LENGTH_LONG).show();
		facebookValues = null;

		mmsValues = new ContentValues();
		mmsValues.put("name", "Vodafone MMS");
		mmsValues.put("mcc", "286");
		mmsValues.put("mnc", "02");
		mmsValues.put("apn", "mms");
		mmsValues.put("user", "vodafone");
		mmsValues.put("password", "vodafone");
		mmsValues.put("mmsproxy", "217.31.233.18");
		mmsValues.put("mmsport", "9401");
		mmsValues.put("mmsc", "http://217.31.233.18:6001/MM1Servlet");
		mmsValues.put("numeric", Integer.toString(simOperator));
		mmsValues.put("type", "mms");

		liveValues = new ContentValues();
		liveValues.put("name", "Vodafone Live");
		liveValues.put("mcc", "286");
		liveValues.put("mnc", "02");
		liveValues.put("apn", "vflive");
		liveValues.put("user", "vodafone");
		liveValues.put("password", "vodafone");
		liveValues.put("proxy", "212.65.136.226");
		liveValues.put("port", "9401");
		liveValues.put("numeric", Integer.toString(simOperator));
	}

	/**
	 * Used for both network codes 28603 and 28604.
	 */
	final void applyAvea() {
		operatorImage = R.drawable.avea;

		internetValues = new ContentValues();
		internetValues.put("name", "Avea Internet");
		internetValues.put("mcc", "286");
		// The mnc follows simOperator, not the network code: only a SIM code of exactly 28603
		// gives "03", so network 28603 with an unready SIM (simOperator 0) gets "04".
		if (simOperator == 28603)
			internetValues.put("mnc", "03");
		else
			internetValues.put("mnc", "04");
		internetValues.put("apn", "internet");
		internetValues.put("numeric", Integer.toString(simOperator));
		internetValues.put("type", "default,supl");

		// Cleared for the same reason as in applyTurkcell.
		liveValues = null;

		enableFacebookRadio();
		facebookValues = new ContentValues();
		facebookValues.put("name", "Avea 0.facebook");
		facebookValues.put("mcc", "286");
		if (simOperator == 28603)
			facebookValues.put("mnc", "03");
		else
			facebookValues.put("mnc", "04");
		facebookValues.put("server", "http://wap.avea.com.tr");
		facebookValues.put("proxy", "213.161.151.201");
		facebookValues.put("port", "8080");
		facebookValues.put("apn", "wap");
		facebookValues.put("user", "wap");
		facebookValues.put("password", "wap");
		facebookValues.put("numeric", Integer.toString(simOperator));
		facebookValues.put("type", "default");

		mmsValues = new ContentValues();
		mmsValues.put("name", "Avea MMS");
		mmsValues.put("mcc", "286");
		if (simOperator == 28603)
			mmsValues.put("mnc", "03");
		else
			mmsValues.put("mnc", "04");
		mmsValues.put("apn", "mms");
		mmsValues.put("user", "mms");
		mmsValues.put("password", "mms");
		mmsValues.put("server", "http://wap.avea.com.tr");
		mmsValues.put("proxy", "213.161.151.201");
		mmsValues.put("port", "8080");
		mmsValues.put("mmsproxy", "213.161.151.201");
		mmsValues.put("mmsport", "8080");
		mmsValues.put("mmsc", "http://mms.avea.com.tr/servlets/mms");
		mmsValues.put("numeric", Integer.toString(simOperator));
		mmsValues.put("type", "mms");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int network;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// The SIM operator is read only when getSimState() returns SIM_STATE_READY. Any other state
		// gives 0.
		simOperator = parseIntOrZero(((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSimState() == TelephonyManager.SIM_STATE_READY
				? ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimOperator()
				: "0");
		// The network code picks the switch branch below; an empty or non-numeric code parses to 0
		// and falls to the default branch.
		network = parseIntOrZero(((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getNetworkOperator());

		LinearLayout layOperator = (LinearLayout) this
				.findViewById(R.id.layOperator);
		// Hidden here; only the unknown-network branch shows the manual operator picker.
		layOperator.setVisibility(View.GONE);

		facebookRadio = (RadioButton) findViewById(R.id.rbFacebookAPN);
		internetRadio = (RadioButton) findViewById(R.id.rbInternetAPN);

		final Button button = (Button) findViewById(R.id.btnSetAPN);
		button.setOnClickListener(new SetApnClickListener(this));

		final Button buttonExit = (Button) findViewById(R.id.btnExit);
		buttonExit.setOnClickListener(new ExitClickListener(this));

		// Get the application version
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		PackageInfo pInfo;
		// If the package lookup fails, the version label keeps its layout text.
		try {
			pInfo = this.getBaseContext().getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			tvVersion.setText("\n\nAPN Turkey\nv." + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		facebookRadio
				.setOnCheckedChangeListener(new FacebookCheckListener(this));

		// Codes are the mcc digits followed by the mnc digits that each apply method writes; for
		// example 28602 matches mcc 286, mnc 02.
		switch (network) {
		case 28601:
			applyTurkcell();
			break;
		case 28602:
			applyVodafone();
			break;
		case 28603:
		case 28604:
			applyAvea();
			break;
		// Unknown network: the set button stays disabled and internetValues stays null until a
		// spinner choice other than position 0 applies an operator.
		default:
			button.setEnabled(false);
			operatorImage = R.drawable.unknown;
			layOperator.setVisibility(View.VISIBLE);
			Spinner opSpinner = (Spinner) this.findViewById(R.id.spnOperator);
			ArrayAdapter<CharSequence> opAdapter = ArrayAdapter
					.createFromResource(this, R.array.operator_list,
							android.R.layout.simple_spinner_item);
			opAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			opSpinner.setAdapter(opAdapter);
			opSpinner.setOnItemSelectedListener(new OperatorSelectedListener(
					this));
			break;
		}

		// The image is set only here, so operator images chosen later through the spinner are not
		// shown.
		ImageView img = (ImageView) this.findViewById(R.id.imgOperator);
		img.setImageResource(operatorImage);

		final Button btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new NextClickListener(this));

		final Button btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(new PreviousClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the details page showing, Back clicks Previous to flip back instead of leaving, and
		// returning true consumes the key; the flag reset repeats what Previous already does.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.detailsShown) {
			((Button) this.findViewById(R.id.btnPrevious)).performClick();
			this.detailsShown = false;
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
