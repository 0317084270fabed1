/*
 * Static helpers shared by the screens: a network check, string storage in the private "ElvoVex"
 * preferences, and keyboard hiding.
 */
package com.elvovex.constants;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/* reads a String kept in the "ElvoVex" preferences; "" when it is not set */
	public static String getPrefrence(Context context, String key) {
		return context.getSharedPreferences("ElvoVex", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setPrefrence(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so a getPrefrence right after it sees
		// the new value.
		context.getSharedPreferences("ElvoVex", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void clearAllData(Context context) {
		BaseActivity.clearSharedPreferences(context);
	}

	public static void hideSoftKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so the call does nothing.
		if (v != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void printLine(String line) {
		System.out.println(line);
	}
}
