/*
 * Shows the signed-in member's diagnostic request history and lets them file a new request, both
 * through SOAP calls to the service at Cons.URL. Each call runs in an AsyncTaskForDiagService
 * whose METHOD_TYPE picks the operation. The background step sends the stored member_id and keeps
 * the first body property as a JSON string, which onPostExecute parses on the UI thread. History
 * results replace the contents of diagRequestsArray, the list the ListView adapter is built on. A
 * submit result shows a toast or info dialog and then starts a fresh history task, so the list
 * reflects the new request.
 */
package com.elvovex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvovex.adapters.Adapter_DiagnosticHistory;
import com.elvovex.constants.BaseActivity;
import com.elvovex.constants.Cons;
import com.elvovex.constants.Utils;
import com.elvovex.model.DiagnosticReqHistoryDTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Diagnostic extends BaseActivity {

	ImageView backBtn, addRequest;
	private Dialog dialog_chc;
	/**
	 * Shared by the adapter and the history parser; its contents are replaced in place and this
	 * same list object is handed to each new adapter.
	 */
	ArrayList<DiagnosticReqHistoryDTO> diagRequestsArray = new ArrayList<DiagnosticReqHistoryDTO>();
	ListView listView;
	Adapter_DiagnosticHistory adapter;
	String SOAP_ACTION_HIS = "http://tempuri.org/IExproMobileService/GetDiagnoticRequestHistory";
	String SOAP_ACTION_DIA = "http://tempuri.org/IExproMobileService/DiagnosticRequest";
	/**
	 * Written from the background thread in doInBackground and also returned from it, so it holds
	 * the text of the last task that finished.
	 */
	String resultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnostic);
		initId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first start, so the history is fetched again whenever
		// the screen comes back into view.
		if (Utils.checkNetworkConnection(getApplicationContext())) {
			new AsyncTaskForDiagService("GetDiagnoticRequestHistory").execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	private void initId() {
		backBtn = (ImageView) findViewById(R.id.imageView_backButton);
		backBtn.setOnClickListener(this);

		addRequest = (ImageView) findViewById(R.id.imageView_plusRequest);
		addRequest.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView_diagnosticItem);
		adapter = new Adapter_DiagnosticHistory(this, diagRequestsArray);
		listView.setAdapter(adapter);
		// Rows accept taps but do nothing with them.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

	}

	/**
	 * The two checks are independent ifs; a view has one id, so at most one action runs per tap.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_backButton) {
			finish();
		}

		if (v.getId() == R.id.imageView_plusRequest) {
			openConfDialog();
		}
	}

	public void openConfDialog() {
		try {
			dialog_chc = new Dialog(this);
			dialog_chc.setCanceledOnTouchOutside(false);
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			// This later call overrides the false set above, so a touch outside the dialog does
			// dismiss it.
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_chc.show();
			Button yesBtn = (Button) dialog_chc.findViewById(R.id.button_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chc.dismiss();
					// The dialog is closed before the connectivity check, so it goes away even
					// when offline and nothing is sent.
					if (Utils.checkNetworkConnection(getApplicationContext())) {					
						new AsyncTaskForDiagService("DiagnosticRequest").execute();
					} else {
						Toast.makeText(getApplicationContext(),"Please check your internet connection.", Toast.LENGTH_LONG).show();
					}
				}
			});

			Button noBtn = (Button) dialog_chc.findViewById(R.id.button_no);
			noBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chc.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * METHOD_TYPE chooses between fetching history and submitting a request, and the same value
	 * decides how onPostExecute reads the reply. A new instance is needed for each run, since an
	 * AsyncTask executes only once.
	 */
	@SuppressWarnings("deprecation")
	private class AsyncTaskForDiagService extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;
		String METHOD_TYPE;

		public AsyncTaskForDiagService(String METHOD_TYPE) {
			this.METHOD_TYPE = METHOD_TYPE;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Diagnostic.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = null;

			// The == test matches only because every caller passes the same string literal, which
			// Java interns; a string built at runtime would take the else branch and submit a
			// request instead.
			if (METHOD_TYPE == "GetDiagnoticRequestHistory") {
				request = new SoapObject("http://tempuri.org/", "GetDiagnoticRequestHistory");
			} else {
				System.out.println("*****ELSE1********");
				request = new SoapObject("http://tempuri.org/", "DiagnosticRequest");
			}
			// member_id is read from preferences through the inherited context; both operations
			// send just this one property.
			request.addProperty("member_id", Utils.getPrefrence(context, "member_id"));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the body the way .NET SOAP services expect, here with
			// SOAP 1.1 and the tempuri.org actions above.
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Cons.URL);

				if (METHOD_TYPE == "GetDiagnoticRequestHistory") {
					androidHttpTransport.call(SOAP_ACTION_HIS, envelope);
				} else {
					System.out.println("*****ELSE1********");
					androidHttpTransport.call(SOAP_ACTION_DIA, envelope);
				}
				SoapObject result = (SoapObject) envelope.bodyIn;
				if (result != null) {
					// The first property of the response body holds the JSON text that
					// onPostExecute parses; a null body or any thrown exception becomes the
					// literal "no response" instead.
					resultString = result.getProperty(0).toString();
				} else {
					resultString = "no response";
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultString = "no response";
			}

			return resultString;
		}

		@SuppressWarnings({ "null", "deprecation" })
		@Override
		protected void onPostExecute(String res) {
			System.out.println(res);
			System.out.println("*****************************");
			if (METHOD_TYPE == "GetDiagnoticRequestHistory") {
				System.out.println("Cons.METH_DIA_REQ_HIS");
				try {
					// nextValue only peeks at the type: a single object means one past request, an
					// array means many, and the text is then parsed again as that type.
					Object json = new JSONTokener(res).nextValue();

					if (json instanceof JSONObject) {
						JSONObject jsonObj = new JSONObject(res);
						System.out.println("$$$$ "+ jsonObj.getString("req_no"));
						System.out.println("$$$$ "+ jsonObj.getString("req_date"));
						System.out.println("$$$$ "+ jsonObj.getString("req_status"));

						// Cleared only once the reply parsed as an object, so a malformed reply
						// leaves the old rows in place.
						diagRequestsArray.clear();
						DiagnosticReqHistoryDTO diaReqDTO = new DiagnosticReqHistoryDTO();
						diaReqDTO.setDiaReq_no(jsonObj.getString("req_no"));
						diaReqDTO.setDiaReq_date(jsonObj.getString("req_date"));
						diaReqDTO.setDiaReq_status(jsonObj.getString("req_status"));
						diagRequestsArray.add(diaReqDTO);
					} else if (json instanceof JSONArray) {

						// An empty array still clears the list, so the screen shows no rows plus
						// the toast below.
						diagRequestsArray.clear();
						JSONArray jsonArr = new JSONArray(res);
						System.out.println("========="+ jsonArr.length() + "============");
						int length = jsonArr.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								JSONObject jsonObj = (JSONObject) jsonArr.get(i);
								System.out.println("$$$$ "+ jsonObj.getString("req_no"));
								System.out.println("$$$$ "+ jsonObj.getString("req_date"));
								System.out.println("$$$$ "+ jsonObj.getString("req_status"));

								DiagnosticReqHistoryDTO diaReqDTO = new DiagnosticReqHistoryDTO();
								diaReqDTO.setDiaReq_no(jsonObj.getString("req_no"));
								diaReqDTO.setDiaReq_date(jsonObj.getString("req_date"));
								diaReqDTO.setDiaReq_status(jsonObj.getString("req_status"));
								diagRequestsArray.add(diaReqDTO);
							}
						} else {
							Toast.makeText(getApplicationContext(), "No any request found.", Toast.LENGTH_SHORT).show();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// A submit reply must be an object with status and response_message; "1" means
					// accepted, anything else shows response_message in a dialog. A parse error,
					// including on the "no response" text, lands in the catch and shows a generic
					// toast.
					JSONObject jsonObj = new JSONObject(res);
					String status = jsonObj.getString("status").toString();
					String responseMsg = jsonObj.getString("response_message").toString();
					if (status.equalsIgnoreCase("1")) {
						Toast.makeText(getApplicationContext(), "Your request has been successfully submitted.", Toast.LENGTH_LONG).show();
						// Both outcomes start a separate history task, which shows its own
						// progress dialog and rebuilds the list when it finishes.
						updateListItem();
					} else {
						openMyInfoDialog("Diagnostic Service", ""+ responseMsg);
						updateListItem();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}

			// Runs for both operations; after a submit it rebinds the unchanged list before the
			// history refresh started above completes.
			adapter = new Adapter_DiagnosticHistory(Diagnostic.this, diagRequestsArray);
			listView.setAdapter(adapter);

			// Dismissed last so the spinner stays up during parsing; pDialog is set because
			// onPreExecute runs before this method.
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}
	}

	private void updateListItem() {
		if (Utils.checkNetworkConnection(getApplicationContext())) {
			new AsyncTaskForDiagService("GetDiagnoticRequestHistory").execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
	}
	
}
