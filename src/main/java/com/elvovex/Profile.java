/*
 * Shows the member's stored details in editable fields and sends changes to the EditProfile SOAP
 * call. initId fills the fields from shared preferences and loads the profile picture. The submit
 * button first runs isValidFields, then starts the background task only when the device is online.
 * The task sends the field texts together with the stored member id. onPostExecute writes name,
 * email and mobile back to preferences only when the reply's status is "1", so screens reading
 * those preferences see new values only after a confirmed update.
 */
package com.elvovex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.elvovex.constants.BaseActivity;
import com.elvovex.constants.Cons;
import com.elvovex.constants.Utils;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Profile extends BaseActivity {

	ImageView iv_profilePic;
	TextView tv_memberName, tv_memberId;
	EditText et_memberId, et_name, et_email, et_mobile;
	Button btn_submit;

	/**
	 * Unlike the pharmacy screen, the SOAP action here is fixed to EditProfile rather than built
	 * from the method name.
	 */
	String SOAP_ACTION = "http://tempuri.org/IExproMobileService/EditProfile";
	String resultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		initId();
	}

	private void initId() {
		iv_profilePic = (ImageView) findViewById(R.id.imageView_profilePic1);
		tv_memberName = (TextView) findViewById(R.id.textView_memberName);
		tv_memberId = (TextView) findViewById(R.id.textView_memberId);
		et_memberId = (EditText) findViewById(R.id.editText_memberId);
		et_name = (EditText) findViewById(R.id.editText_name);
		et_email = (EditText) findViewById(R.id.editText_email);
		et_mobile = (EditText) findViewById(R.id.editText_mobileNo);
		btn_submit = (Button) findViewById(R.id.button_submit);
		btn_submit.setOnClickListener(this);

		tv_memberName.setText(Utils.getPrefrence(context, Cons.KEY_MEMBER_NAME));
		tv_memberId.setText("Membership# " + Utils.getPrefrence(context, Cons.KEY_MEMBER_ID));
		et_memberId.setText(Utils.getPrefrence(context, Cons.KEY_MEMBER_ID));
		// The member id is shown but locked, and the request always sends the id from preferences,
		// not this field.
		et_memberId.setEnabled(false);
		et_name.setText(Utils.getPrefrence(context, Cons.KEY_MEMBER_NAME));
		et_email.setText(Utils.getPrefrence(context, Cons.KEY_MEMBER_EMAIL));
		et_mobile.setText(Utils.getPrefrence(context, Cons.KEY_MEMBER_MOBILE));

		// The picture loads only when online, with memory and file caching off. The unknown-person
		// drawable is shown while loading and is used as the fallback if the load fails.
		AQuery aq = new AQuery(context);
		if (Utils.checkNetworkConnection(getApplicationContext())) {
			aq.id(iv_profilePic).image(Utils.getPrefrence(context, Cons.KEY_PROF_PIC_URL), false, false, 0,
					R.drawable.unknown_person_large, aq.getCachedImage(R.drawable.unknown_person_large), AQuery.FADE_IN);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Validation runs before the network check, so field errors show even when offline.
		if (v.getId() == R.id.button_submit && isValidFields()) {
			if (Utils.checkNetworkConnection(getApplicationContext())) {
				new AsyncTaskForProfile().execute();
			} else {
				Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private class AsyncTaskForProfile extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Profile.this);
			pDialog.setMessage("Updating profile.Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(Cons.NAMESPACE, Cons.METHOD_NAME_EDITPROFILE);
			request.addProperty("member_id", Utils.getPrefrence(context, Cons.KEY_MEMBER_ID));
			// The field texts at this moment are what is sent; onPostExecute reads the same fields
			// again to store them, while the progress dialog is still up.
			request.addProperty("member_name", et_name.getText().toString());
			request.addProperty("email_id", et_email.getText().toString());
			request.addProperty("mobile_no", et_mobile.getText().toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Cons.URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject resultObject = (SoapObject) envelope.bodyIn;
				if (resultObject != null) {
					// A null body or any exception gives "no response", which new JSONObject
					// rejects below. Offline or failed calls therefore end in the generic toast
					// and leave preferences unchanged.
					resultString = resultObject.getProperty(0).toString();
				} else {
					resultString = "no response";
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultString = "no response";
			}
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println(result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("status").equalsIgnoreCase("1")) {
					Utils.setPrefrence(context, Cons.KEY_MEMBER_NAME, et_name.getText().toString());
					Utils.setPrefrence(context, Cons.KEY_MEMBER_EMAIL, et_email.getText().toString());
					Utils.setPrefrence(context, Cons.KEY_MEMBER_MOBILE, et_mobile.getText().toString());
					Toast.makeText(getApplicationContext(), "Your profile has been updated successfully.", Toast.LENGTH_SHORT).show();
				} else {
					// A refusal shows the service's own message in a dialog titled "Profile", for
					// example that a mobile number belongs to another member.
					openMyInfoDialog("Profile", "" + jsonObj.getString("response_message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
			}

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * Checks name, then email, then mobile, and stops at the first bad field, so only one error
	 * shows at a time while fields that passed have their errors cleared. For example, a name of
	 * one space trims to empty and fails, and a mobile of "987654321" trims to 9 characters, under
	 * 10, and fails. Returns true only when all three pass.
	 */
	private boolean isValidFields() {
		boolean isValid = false;
		if (et_name.getText().toString().trim().isEmpty()) {
			et_name.setError("Enter name");
			requestFocus(et_name);
		} else {
			et_name.setError(null);
			String email = et_email.getText().toString().trim();
			// Register.isValidEmail is reached only with a non-empty trimmed address.
			if (email.isEmpty() || !Register.isValidEmail(email)) {
				et_email.setError("Enter correct email");
				requestFocus(et_email);
			} else {
				et_email.setError(null);
				if (et_mobile.getText().toString().trim().isEmpty()
						|| et_mobile.getText().toString().trim().length() < 10) {
					et_mobile.setError("Enter mobile number");
					requestFocus(et_mobile);
				} else {
					et_mobile.setError(null);
					isValid = true;
				}
			}
		}
		return isValid;
	}

	/**
	 * When the view takes focus, the window's soft keyboard is set to stay visible.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
