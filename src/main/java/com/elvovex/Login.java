/*
 * Signs a member in, or asks the service to send a forgotten password, through SOAP calls to
 * Cons.URL, then stores the returned profile and opens Home. Taps on the login button, the
 * register button and the forgot-password link all reach onClick. For a login or password request,
 * onClick checks the input and starts an AsyncTaskForLogin tagged with the operation name. The
 * task's background step builds the request and writes the reply text into the shared
 * resultString. Its post-execute step then parses that text as JSON on the UI thread. The back key
 * opens an exit confirmation dialog instead of closing the screen.
 */
package com.elvovex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

public class Login extends BaseActivity{
	
	EditText et_mobileNo, et_password;
	Button btn_login, btn_register;
	TextView tv_forgotPssword;
	/**
	 * Kept as fields so the anonymous button listeners can dismiss them; each time a dialog opens,
	 * a new instance replaces the old reference.
	 */
	private Dialog dialog_exit, dia_forgotPwd;
	
	/**
	 * SOAP action headers given to HttpTransportSE.call; each pairs with the operation name set on
	 * the SoapObject in doInBackground.
	 */
	String SOAP_ACT_FORGOTPWD = "http://tempuri.org/IExproMobileService/ForgotPassword";
	String SOAP_ACT_AUTHENTIC = "http://tempuri.org/IExproMobileService/AuthenticateUser";
	
	/**
	 * Written by both task paths and returned to onPostExecute; on failure it holds "no response",
	 * which is not JSON, so parsing fails and the generic error toast appears.
	 */
	String resultString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Must run after setContentView, or findViewById finds nothing in the layout.
		initId();
	}

	private void initId() {
		
		btn_login = (Button)findViewById(R.id.button_login);
		btn_register = (Button)findViewById(R.id.button_register);
		et_mobileNo = (EditText)findViewById(R.id.editText_mobileNumber);
		et_password = (EditText)findViewById(R.id.editText_password);
		tv_forgotPssword = (TextView)findViewById(R.id.textView_forgotPwd);
		
		// Passing this makes the activity the listener, so all three taps arrive in onClick below.
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_forgotPssword.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Separate ifs rather than else-ifs; a tap matches only one id, so at most one branch
		// runs.
		if (v.getId() == R.id.button_register){
			startActivity(new Intent(this, Register.class));
		}
		
		if(v.getId() == R.id.button_login){
			if(isValidFields()){				
				// The network check guards only the login path; the forgot-password dialog starts
				// its task directly.
				if (Utils.checkNetworkConnection(getApplicationContext())) {				
					// No argument is passed: for this operation the task reads mobile number and
					// password from the two fields itself.
					new AsyncTaskForLogin("AuthenticateUser").execute();
				}
				else{
					String msg="Please check your internet connection.";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (v.getId() == R.id.textView_forgotPwd){
			showDialogForgotPwd();
		}
	}

	
	public void showDialogForgotPwd() {
		try {
			dia_forgotPwd = new Dialog(Login.this);
			// The later setCanceledOnTouchOutside(true) call overrides this one, so a tap outside
			// does dismiss the dialog.
			dia_forgotPwd.setCanceledOnTouchOutside(false);
			dia_forgotPwd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia_forgotPwd.setContentView(R.layout.dialog_forgot_pass);
			dia_forgotPwd.setCanceledOnTouchOutside(true);
			dia_forgotPwd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dia_forgotPwd.show();

			// This local shadows the activity's et_mobileNo field and refers to the number field
			// inside the dialog's own layout.
			final EditText et_mobileNo = (EditText) dia_forgotPwd.findViewById(R.id.editText_mobileNo);
			
			Button yesBtn = (Button) dia_forgotPwd.findViewById(R.id.button_sendPwd);
			yesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Uses the same rule as the login form: trimmed text of at least 10
					// characters; digits are not checked.
					if(isValidMobileNo(et_mobileNo)){
						// The dialog closes before the task starts, so only the task's progress
						// dialog stays on screen.
						dia_forgotPwd.dismiss();
						// **** Call for AsyncTask**********
						new AsyncTaskForLogin("ForgotPassword").execute(et_mobileNo.getText().toString());
					}
				}
			});
			Button noBtn = (Button) dia_forgotPwd.findViewById(R.id.button_no);
			noBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dia_forgotPwd.dismiss();
				}
			});
		} catch (Exception e) {
			// Both Exception and Error are only printed, so a failure here can leave a half-set-up
			// dialog on screen.
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void goToHome() {
		startActivity(new Intent(this, Home.class));
		// Finishing removes Login from the back stack, so Back from Home does not return here.
		finish();
	}

	/**
	 * Checks the mobile number first and stops at the first bad field, so only one error is shown.
	 * For example, "98765" is 5 characters after trimming, which is under 10, so it fails; the
	 * password is not checked until the number passes.
	 */
	private boolean isValidFields() {
		boolean isValid = false;
		if (et_mobileNo.getText().toString().trim().isEmpty() || et_mobileNo.getText().toString().trim().length() < 10) {
			et_mobileNo.setError("Enter valid mobile no");
			requestFocus(et_mobileNo);
		} else {
			et_mobileNo.setError(null);
			if(et_password.getText().toString().trim().isEmpty()){
				et_password.setError("Enter password");
				requestFocus(et_password);
			}else{
				et_password.setError(null);
				isValid = true;
			}
		}
		return isValid;
	}
	
	
	private boolean isValidMobileNo(EditText et) {
		boolean isValid = false;
		if (et.getText().toString().trim().isEmpty() || et.getText().toString().trim().length() < 10) {
			et.setError("Enter valid mobile no");
			requestFocus(et);
		} else {
			et.setError(null);
			isValid = true;
		}
		return isValid;
	}

	private void requestFocus(View view) {
		// The keyboard is forced visible only when the view actually accepts focus.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the dialog's Yes button calls finish.
		openConfDialog();
	}

	public void openConfDialog() {
		try {
			dialog_exit = new Dialog(Login.this);
			dialog_exit.setCanceledOnTouchOutside(false);
			dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_exit.setContentView(R.layout.confirmation_dialog);
			dialog_exit.setCanceledOnTouchOutside(true);
			dialog_exit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_exit.show();

			TextView titleTxt = (TextView) dialog_exit.findViewById(R.id.textView_dialogTitle);
			titleTxt.setText("EXIT");
			TextView descTxt = (TextView) dialog_exit.findViewById(R.id.textView_dialogDescription);
			descTxt.setTextSize(19);
			descTxt.setText("Do you want to exit?");
			Button yesBtn = (Button) dialog_exit.findViewById(R.id.button_yes);
			yesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
					// Closes Login; there is no other step before exit.
					finish();
				}
			});
			Button noBtn = (Button) dialog_exit.findViewById(R.id.button_no);
			noBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The String parameter is used only by the forgot-password path, which reads params[0].
	 */
	private class AsyncTaskForLogin extends AsyncTask<String, String, String> {

		/**
		 * Set once in the constructor, it selects the operation in both doInBackground and
		 * onPostExecute.
		 */
		String METHOD_TYPE = "";
		private ProgressDialog pDialog;

		public AsyncTaskForLogin(String mType) {
			METHOD_TYPE = mType;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the user cannot leave it while the call runs; onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = null;
			// The constructor is only ever called with these literal strings from this class, so
			// this comparison picks the login branch for "AuthenticateUser".
			if(METHOD_TYPE=="AuthenticateUser"){
				request = new SoapObject("http://tempuri.org/", "AuthenticateUser");
				// The service's member_id property receives the mobile number field.
				request.addProperty("member_id", et_mobileNo.getText().toString());
				request.addProperty("password", et_password.getText().toString());
			}else{
				// This branch needs one argument; the forgot-password button supplies the typed
				// number.
				System.out.println("*****ELSE PARAMETER********"+params[0]);
				request = new SoapObject("http://tempuri.org/", "ForgotPassword");				
				request.addProperty("MobileNo", params[0]);
			}
						
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// With this flag, ksoap2 serializes the request in the style .NET services expect.
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Cons.URL);
				if(METHOD_TYPE=="AuthenticateUser"){
					System.out.println("*****if Authentication********");
					androidHttpTransport.call(SOAP_ACT_AUTHENTIC, envelope);
				}else{
					System.out.println("*****ELSE FORGET PASSWORD********");
					androidHttpTransport.call(SOAP_ACT_FORGOTPWD, envelope);
				}

				// If bodyIn is not a SoapObject, the cast throws and the catch below sets "no
				// response". Otherwise, the first property is taken as the JSON reply.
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
			System.out.println("***********POST EXECUTE**********");
			System.out.println(result);

			try {
				JSONObject jsonObj = new JSONObject(result);
				if(METHOD_TYPE=="AuthenticateUser"){
					
					// getString throws if a key is absent, so all seven keys must be present even
					// in a failed-login reply; otherwise the generic error toast shows.
					String memberId = jsonObj.getString("member_id").toString();
					String memberName = jsonObj.getString("member_name").toString();
					String email = jsonObj.getString("email_id").toString();
					String mobile = jsonObj.getString("mobile_no").toString();
					String photoUrl = jsonObj.getString("photo_url").toString();
					String status = jsonObj.getString("status").toString();
					String isExisting = jsonObj.getString("IsExisting").toString();
					
					// Both flags must be "1". A reply with status "1" and IsExisting "0" shows the
					// invalid-login toast.
					if(status.equalsIgnoreCase("1") && isExisting.equalsIgnoreCase("1")){											
						// clearAllData runs before the five setPrefrence writes, so it cannot undo
						// them.
						Utils.clearAllData(context);
						Utils.setPrefrence(context, "member_id", ""+ memberId);
						Utils.setPrefrence(context, "member_name", ""+ memberName);
						Utils.setPrefrence(context, "email_id", ""+ email);
						Utils.setPrefrence(context, "mobile_no", ""+ mobile);
						Utils.setPrefrence(context, "photo_url", ""+ photoUrl);
						goToHome();						
					}
					else{												
						Toast.makeText(getApplicationContext(), "Invalid mobile no id or password.",Toast.LENGTH_SHORT).show();						
					}
				}else{
					// A password request needs only status; any value other than "1" counts as an
					// unknown number.
					if(jsonObj.getString("status").toString().equalsIgnoreCase("1")){
						Toast.makeText(getApplicationContext(), "Your Account details has been sent to your registered mobile number.",Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getApplicationContext(), "Invalid Mobile number.",Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
			}

			// Runs after every branch, including the catch, so the progress dialog is always
			// closed once the reply is handled.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
	}

	
	
}
