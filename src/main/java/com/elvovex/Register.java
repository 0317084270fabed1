/*
 * Creates a member account from a name, email, password and mobile number. onClick checks those
 * fields and the network, then starts a background task that sends a RegisterMember SOAP call to
 * Cons.URL. On the UI thread, the reply's first property is parsed as JSON. A new member's id,
 * name, email and mobile are stored through Utils and the screen moves to Home. An existing mobile
 * number, or any other reply, shows a toast instead. The already-registered link returns to Login
 * in a fresh task.
 */
package com.elvovex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovex.constants.BaseActivity;
import com.elvovex.constants.Cons;
import com.elvovex.constants.Utils;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Register extends BaseActivity {

	EditText et_name, et_email, et_mobile, et_password;
	Button btn_register;
	TextView tv_alreadyRegi;

	/**
	 * Must pair with the RegisterMember operation name set on the SoapObject in doInBackground.
	 */
	String SOAP_ACTION = "http://tempuri.org/IExproMobileService/RegisterMember";
	/**
	 * Written by doInBackground; on any failure it becomes "no response", which fails JSON parsing
	 * and shows the failure toast.
	 */
	String resultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initId();
	}

	private void initId() {

		btn_register = (Button) findViewById(R.id.button_register);
		// The activity itself is the listener, so this button and the link below both reach
		// onClick.
		btn_register.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.editText_name);
		et_email = (EditText) findViewById(R.id.editText_email);
		et_password = (EditText) findViewById(R.id.editText_password);
		et_mobile = (EditText) findViewById(R.id.editText_mobileNo);

		tv_alreadyRegi = (TextView) findViewById(R.id.textView_alreadyRegister);
		tv_alreadyRegi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.button_register) {
			if (isValidFields()) {
				if (Utils.checkNetworkConnection(getApplicationContext())) {
					// No arguments: the task reads all four fields itself when it builds the
					// request.
					new AsyncTaskForRegister().execute();
				}else{
					String msg="Please check your internet connection.";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				}
			}
		}
		if(v.getId()==R.id.textView_alreadyRegister){
			loginWindow();
		}
	}

	private void loginWindow() {
		Intent loginIntent = new Intent(getApplicationContext(),Login.class);
		// CLEAR_TASK with NEW_TASK empties the current task, so Login becomes the only screen and
		// Back does not return to Register.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(loginIntent);
	}
	
	private class AsyncTaskForRegister extends
			AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Register.this);
			pDialog.setMessage("Creating an account.Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// The four property names must match the parameters the service operation expects.
			SoapObject request = new SoapObject("http://tempuri.org/",
					"RegisterMember");
			request.addProperty("member_name", et_name.getText().toString());
			request.addProperty("email_id", et_email.getText().toString());
			request.addProperty("mobile_no", et_mobile.getText().toString());
			request.addProperty("password", et_password.getText().toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Cons.URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// A body that is not a SoapObject makes the cast throw, and the catch then returns
				// "no response".
				SoapObject resultObject = (SoapObject) envelope.bodyIn;
				if (resultObject != null) {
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

			System.out.println("*****************************");
			try {
				JSONObject jsonObj = new JSONObject(result);
				
				// Every one of these six keys must exist; a missing key throws and shows the
				// failure toast.
				String memberId = jsonObj.getString("member_id").toString();
				String memberName = jsonObj.getString("member_name").toString();
				String email = jsonObj.getString("email_id").toString();
				String mobile = jsonObj.getString("mobile_no").toString();
				String status = jsonObj.getString("status").toString();
				String isExisting = jsonObj.getString("IsExisting").toString();
				
				// Checked before status, so an existing number wins even if status is "1". A
				// non-numeric IsExisting throws NumberFormatException, which the catch turns into
				// the failure toast.
				if (Integer.parseInt(isExisting.toString()) == 1) {
					Toast.makeText(getApplicationContext(),
							"Member with mobile no."+ jsonObj.getString("mobile_no") + " already exists.", Toast.LENGTH_LONG).show();
				}
				else if(status.equalsIgnoreCase("1") && isExisting.equalsIgnoreCase("0")) {					
					// Reached only for status "1" with IsExisting "0". For example, status "0"
					// with IsExisting "0" falls through to the failure branch.
					Toast.makeText(getApplicationContext(),"Your account has been created successful.",Toast.LENGTH_SHORT).show();
					
					// Stores four keys; unlike Login, no photo_url is written.
					Utils.clearAllData(context);
					Utils.setPrefrence(context, "member_id", ""+ memberId);					
					Utils.setPrefrence(context, "member_name", ""+ memberName);
					Utils.setPrefrence(context, "email_id", ""+ email);					
					Utils.setPrefrence(context, "mobile_no", ""+ mobile);
					
					goToHome();
				}else{
					Toast.makeText(getApplicationContext(),"Registration failed please try again.",Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),"Registration failed please try again.",Toast.LENGTH_SHORT).show();
			}

			// Runs after every outcome, including the catch, so the progress dialog always closes.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
	}

	/**
	 * Fields are checked in order: name, email, password, mobile. Only the first failure gets an
	 * error. Password length is counted after trimming, so " abc12 " gives 5 characters and is
	 * rejected.
	 */
	private boolean isValidFields() {
		boolean isValid = false;
		if (et_name.getText().toString().trim().isEmpty()) {
			et_name.setError("Enter name");
			requestFocus(et_name);
		} else {
			et_name.setError(null);
			String email = et_email.getText().toString().trim();
			if (email.isEmpty() || !isValidEmail(email)) {
				et_email.setError("Enter correct email");
				requestFocus(et_email);
			} else {
				et_email.setError(null);

				if (et_password.getText().toString().trim().isEmpty()) {
					et_password.setError("Enter password");
					requestFocus(et_password);
				} else if (et_password.getText().toString().trim().length() < 6) {
					// Unlike the other branches, this one shows the error without moving focus or
					// forcing the keyboard.
					et_password.setError("Password must contain at least 6 characters");
				} else {
					et_password.setError(null);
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
		}
		return isValid;
	}

	static boolean isValidEmail(String email) {
		// Empty or null input returns false before Android's EMAIL_ADDRESS pattern is tried.
		return !TextUtils.isEmpty(email)
				&& Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private void resetInputFields() {
		// Empties all four inputs and leaves their error markers as they are.
		et_name.setText("");
		et_email.setText("");
		et_password.setText("");
		et_mobile.setText("");
	}
	
	private void goToHome() {
		startActivity(new Intent(this, Home.class));
		// Finishing keeps Register out of the back stack behind Home.
		finish();
	}
	
}
