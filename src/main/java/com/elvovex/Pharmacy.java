/*
 * Shows the signed-in member's pharmacy requests and lets the member file a new one through a SOAP
 * service. Each resume reloads the list by running the background task with the history method,
 * and the plus icon opens a yes/no dialog whose yes runs the same task with the request method.
 * Both calls send only the stored member id, and onPostExecute chooses how to parse the reply by
 * the method name the task was built with. Rows are refilled in place in the list the adapter was
 * given in initId, so notifying the adapter is what redraws the screen. A successful new request
 * starts a fresh history load.
 */
package com.elvovex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvovex.adapters.Adapter_PharmacyService;
import com.elvovex.constants.BaseActivity;
import com.elvovex.constants.Cons;
import com.elvovex.constants.Utils;
import com.elvovex.model.PharmacyReqHistoryDTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Pharmacy extends BaseActivity {

	ImageView backBtn, addRequest;
	private Dialog dialog_chc;
	/**
	 * Owned by this activity and handed to the adapter once; it is cleared and refilled in place
	 * and never replaced, so the adapter keeps seeing the same list.
	 */
	ArrayList<PharmacyReqHistoryDTO> phaRequestsArray = new ArrayList<PharmacyReqHistoryDTO>();
	ListView listView;
	Adapter_PharmacyService adapter;
	/**
	 * The method name is appended per call to form the SOAP action, so this one prefix serves both
	 * the history call and the request call.
	 */
	String SOAP_ACTION = "http://tempuri.org/IExproMobileService/";
	/**
	 * Written by doInBackground on the worker thread and returned from it; onPostExecute works on
	 * that returned value rather than on this field.
	 */
	String resultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pharmacy);
		initId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show and on every return from another screen, so the list is reloaded
		// each time it becomes visible.
		updateListItem();
	}

	private void initId() {
		backBtn = (ImageView) findViewById(R.id.imageView_backButton);
		backBtn.setOnClickListener(this);

		addRequest = (ImageView) findViewById(R.id.imageView_plusRequest);
		addRequest.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView_pharmecyItems);
		adapter = new Adapter_PharmacyService(this, phaRequestsArray);
		listView.setAdapter(adapter);
	}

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
			// Must come before setContentView, because Android refuses window features once
			// content is set.
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_chc.show();
			Button yesBtn = (Button) dialog_chc.findViewById(R.id.button_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the network check, so the dialog closes even when offline
					// and only a toast follows.
					dialog_chc.dismiss();
					if (Utils.checkNetworkConnection(getApplicationContext())) {
						new AsyncTaskForPharmaService(Cons.METHOD_NAME_PHARMA).execute();
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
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
	 * Serves both calls. METHOD_TYPE names the SOAP method and later selects how the reply is
	 * parsed, and each instance is executed once.
	 */
	private class AsyncTaskForPharmaService extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;
		String METHOD_TYPE;

		public AsyncTaskForPharmaService(String METHOD_TYPE) {
			this.METHOD_TYPE = METHOD_TYPE;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Pharmacy.this);
			pDialog.setMessage("Please wait...");
			// The back key cannot close this dialog; it stays until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(Cons.NAMESPACE, METHOD_TYPE);
			request.addProperty("member_id", Utils.getPrefrence(context, Cons.KEY_MEMBER_ID));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Cons.URL);
				androidHttpTransport.call(SOAP_ACTION + METHOD_TYPE, envelope);
				// The first property of the body is taken as the JSON text. A null body or any
				// exception yields the literal "no response", which the JSON parsing in
				// onPostExecute then rejects.
				SoapObject result = (SoapObject) envelope.bodyIn;
				if (result != null) {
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

		@Override
		protected void onPostExecute(String res) {
			System.out.println(res);
			if (METHOD_TYPE.equals(Cons.METH_PHA_REQ_HIS)) {
				try {
					Object json = new JSONTokener(res).nextValue();
					// Accepts either a single object or an array, wrapping an object so the loop
					// handles both. For "no response" the value is not an object, so new
					// JSONArray(res) throws and the catch runs before clear, leaving the earlier
					// rows on screen.
					JSONArray jsonArr = json instanceof JSONObject ? new JSONArray().put(json) : new JSONArray(res);
					// Cleared only after parsing has succeeded.
					phaRequestsArray.clear();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						PharmacyReqHistoryDTO phaReqDTO = new PharmacyReqHistoryDTO();
						// getString throws if a row lacks req_no, req_date or req_status; rows
						// added before that point stay in the list.
						phaReqDTO.setPhaReq_no(jsonObj.getString("req_no"));
						phaReqDTO.setPhaReq_date(jsonObj.getString("req_date"));
						phaReqDTO.setPhaReq_status(jsonObj.getString("req_status"));
						phaRequestsArray.add(phaReqDTO);
					}
					// An empty array still clears the list, so this toast goes with an empty
					// screen.
					if (jsonArr.length() == 0) {
						Toast.makeText(getApplicationContext(), "No any request found.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject jsonObj = new JSONObject(res);
					// Status is compared as text, so only "1" succeeds. A missing status or a
					// non-JSON reply such as "no response" lands in the catch and shows the
					// generic toast.
					if (jsonObj.getString("status").equalsIgnoreCase("1")) {
						Toast.makeText(getApplicationContext(), "Your request has been successfully submitted.", Toast.LENGTH_LONG).show();
						// Starts a second task that reloads the history; this task still goes on
						// to dismiss its own progress dialog.
						updateListItem();
					} else {
						openMyInfoDialog("Pharmacy Service", "" + jsonObj.getString("response_message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs after either branch, including when parsing failed.
			adapter.notifyDataSetChanged();

			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	private void updateListItem() {
		if (Utils.checkNetworkConnection(getApplicationContext())) {
			new AsyncTaskForPharmaService(Cons.METH_PHA_REQ_HIS).execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
	}
}
