/*
 * Posts the fields of one Bundle to a URL off the UI thread and hands the response text, with the
 * URL, to a listener on the UI thread. The constructor builds the progress dialog and shows it at
 * once when fordialog is true, so it must run on the UI thread with a live Activity.
 * doInBackground turns the Bundle into name-value pairs and calls SimpleHTTPConnection.sendByPOST.
 * onPostExecute parses the reply as JSON and checks its "status" field before calling back.
 */
package com.elvovex.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvovex.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncTaskClass extends AsyncTask<Bundle, Void, String> {

	/**
	 * Decides whether the progress dialog is shown and dismissed during the request.
	 */
	boolean fordialog = false;
	AsynctaskListner callbacklistner;
	Activity context;
	private TransparentProgressDialog pd;
	String URL = null, filePath;
	

	public AsyncTaskClass(boolean fordialog,
			AsynctaskListner callbacklistner, Activity activity, String url) {
		this.callbacklistner = callbacklistner;
		this.fordialog = fordialog;
		this.context = activity;
		// The dialog is built even when fordialog is false; it is only shown when fordialog is
		// true.
		pd = new TransparentProgressDialog(context, R.drawable.ic_launcher);
		WindowManager.LayoutParams wmlp = pd.getWindow().getAttributes();
		// Offsets the dialog window 30 pixels vertically from its centred position.
		wmlp.y = 30;
		pd.getWindow().setAttributes(wmlp);
		pd.getWindow().setGravity(Gravity.CENTER);
		this.URL = url;
		this.filePath = "";
		if (fordialog) {
			pd.show();
		}
	}
	
	@Override
	protected String doInBackground(Bundle... params) { // bundle is your send
														// data class
		String result = null;
		try {

			// Only spaces are encoded, so "a b" becomes "a%20b"; the listener later receives this
			// encoded URL.
			URL = URL.replace(" ", "%20");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			try {
				// Only the first Bundle is read. An empty argument array throws here, the inner
				// catch swallows it, and the request is posted with no fields.
				if (params[0] != null) {
					for (String key : params[0].keySet()) {
						Object value = params[0].get(key);
						// Integer and Long values are sent as decimal text and String values as
						// they are; any other type, or null, is dropped without notice.
						if (value instanceof Integer || value instanceof Long)
							nameValuePair
									.add(new BasicNameValuePair(key, String
											.valueOf(value)));
						else if (value instanceof String)
							nameValuePair.add(new BasicNameValuePair(key,
									(String) value));
					}
				}
			} catch (Exception e) {
			}

			Utils.printLine("+ URL" + URL);
			Utils.printLine("nameValuePair" + nameValuePair);
			
			// Any exception leaves result null.
			result = SimpleHTTPConnection.sendByPOST(URL, nameValuePair);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Utils.printLine("result>>>>>>>"+result);
		// A null result skips the listener entirely.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// A reply without "status" throws, so the listener is not called. On "fail" the
				// listener runs before the dismiss; on any other status the dialog is dismissed
				// first.
				if (json.getString("status").equalsIgnoreCase("fail")) {
					
					if (callbacklistner != null)
						callbacklistner.AsynctaskResult(result, URL);
					pd.dismiss();
				} else {
					if (fordialog)
						pd.dismiss();
					if (callbacklistner != null)
						callbacklistner.AsynctaskResult(result, URL);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (fordialog)
					pd.dismiss();
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (fordialog)
			pd.dismiss();
	}

	/**
	 * A dialog with no title that the back key cannot cancel, showing one image that spins while
	 * it is visible.
	 */
	private class TransparentProgressDialog extends Dialog {

		private ImageView iv;

		public TransparentProgressDialog(Context context, int resourceIdOfImage) {
			super(context, R.style.TransparentProgressDialog);
			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			setCancelable(false);
			setOnCancelListener(null);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv = new ImageView(context);
			iv.setImageResource(resourceIdOfImage);
			layout.addView(iv, params);

			addContentView(layout, params);
		}

		@Override
		public void show() {
			super.show();

			// Pivots at the image centre (0.5, 0.5) and turns 0 to 360 degrees in 1000 ms at a
			// linear rate, repeating forever: one full turn per second.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
					.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(1000);

			iv.setAnimation(anim);
			iv.startAnimation(anim);
		}
	}

	/**
	 * Receives the raw response text and the space-encoded URL, so one listener can tell apart
	 * several requests.
	 */
	public interface AsynctaskListner {
		public void AsynctaskResult(String result, String url);
	}
}
