package net.quamerex.apnturkey;

/***
 * Shared application state
 */
public final class ApnConstants {
	/***
	 * Home page URL chosen when the APN is set
	 */
	static String homeUrl = "";
}
