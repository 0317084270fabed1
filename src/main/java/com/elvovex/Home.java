/*
 * Landing screen after login: shows the member's name, membership number and profile photo read
 * from preferences, and routes button taps to the diagnostic, hospital, pharmacy and profile
 * screens. Logout and back presses each open a yes/no dialog built from the shared confirmation
 * layout. Logout calls the inherited clearSharedPreferences and restarts at Login in a fresh task,
 * while the exit dialog just finishes this screen. Name and photo are refreshed in onResume, so
 * values changed while another screen was open show on return.
 */
package com.elvovex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.elvovex.constants.BaseActivity;
import com.elvovex.constants.Utils;

public class Home extends BaseActivity {

	Button btn_diagnostic, btn_hospital, btn_pharmacy;
	ImageView iv_profilePic, logoutBtn;
	TextView tv_memberId, tv_memberName;
	/**
	 * dialog_chc is reused by the logout and notice dialogs; the exit dialog has its own field.
	 */
	private Dialog dialog_chc, dialog_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated from initId so a changed name appears after returning; the membership number is
		// set only once, in initId.
		tv_memberName.setText(Utils.getPrefrence(context, "member_name"));
		AQuery aq = new AQuery(context);
		if (Utils.checkNetworkConnection(getApplicationContext())) {
			// Loads photo_url with memory and file caching both off, so it is fetched again on
			// each resume; width 0 keeps full size, unknown_person_large shows while loading and
			// stays if loading fails, and the image fades in. Offline, no request is made.
			aq.id(iv_profilePic)
					.image(Utils.getPrefrence(getApplicationContext(),
							"photo_url"), false, false, 0,
							R.drawable.unknown_person_large, aq
									.getCachedImage(R.drawable.unknown_person_large), AQuery.FADE_IN);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	private void initId() {
		btn_diagnostic = (Button) findViewById(R.id.button_diagnostic);
		btn_hospital = (Button) findViewById(R.id.button_hospital);
		btn_pharmacy = (Button) findViewById(R.id.button_pharmacy);
		logoutBtn = (ImageView) findViewById(R.id.imageView_logout);
		iv_profilePic = (ImageView) findViewById(R.id.imageView_profilePic);

		tv_memberId = (TextView) findViewById(R.id.textView_membershipId);
		tv_memberId.setText("Membership# "
				+ Utils.getPrefrence(context, "member_id"));
		tv_memberName = (TextView) findViewById(R.id.textView_name);
		tv_memberName.setText(Utils.getPrefrence(context, "member_name"));

		btn_diagnostic.setOnClickListener(this);
		btn_hospital.setOnClickListener(this);
		btn_pharmacy.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		iv_profilePic.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.button_diagnostic) {
			Intent i = new Intent(Home.this, Diagnostic.class);
			startActivity(i);
		}
		if (v.getId() == R.id.button_hospital) {
			Intent i = new Intent(Home.this, Hospital.class);
			startActivity(i);
		}
		if (v.getId() == R.id.button_pharmacy) {
			Intent i = new Intent(Home.this, Pharmacy.class);
			startActivity(i);
		}
		if (v.getId() == R.id.imageView_profilePic) {
			Intent i = new Intent(Home.this, Profile.class);
			startActivity(i);
		}
		if (v.getId() == R.id.imageView_logout) {
			openConfDialog();
		}
	}

	/**
	 * Runs only from the logout dialog's Yes button.
	 */
	private void logoutWindow() {
		clearSharedPreferences(context);
		Intent intent = new Intent(getApplicationContext(), Login.class);
		// CLEAR_TASK with NEW_TASK empties the current task and makes Login its root, so Back from
		// Login cannot return to Home or any screen opened from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void openConfDialog() {
		try {
			dialog_chc = new Dialog(this);
			dialog_chc.setCanceledOnTouchOutside(false);
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			// The later true wins over the false set above, so touching outside closes the dialog;
			// the same holds in the other two dialogs.
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_chc.show();
			TextView title = (TextView) dialog_chc.findViewById(R.id.textView_dialogTitle);
			title.setText("LOGOUT");
			TextView description = (TextView) dialog_chc.findViewById(R.id.textView_dialogDescription);
			description.setText("Do you want to logout?");
			Button yesBtn = (Button) dialog_chc.findViewById(R.id.button_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chc.dismiss();
					logoutWindow();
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
	 * One-button notice: Yes is relabelled Ok and No is removed with GONE, so it takes no layout
	 * space.
	 */
	public void openInfoDialog() {
		try {
			dialog_chc = new Dialog(this);
			dialog_chc.setCanceledOnTouchOutside(false);
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_chc.show();
			TextView title = (TextView) dialog_chc.findViewById(R.id.textView_dialogTitle);
			title.setText("Hospital");
			TextView description = (TextView) dialog_chc.findViewById(R.id.textView_dialogDescription);
			description.setText("Coming soon...");
			Button yesBtn = (Button) dialog_chc.findViewById(R.id.button_yes);
			yesBtn.setText("Ok");
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chc.dismiss();
				}
			});

			Button noBtn = (Button) dialog_chc.findViewById(R.id.button_no);
			noBtn.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back never leaves directly; the user must confirm in the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		openConfExitDialog();
	}
	
	public void openConfExitDialog() {
		try {
			dialog_exit = new Dialog(this);
			dialog_exit.setCanceledOnTouchOutside(false);
			dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_exit.setContentView(R.layout.confirmation_dialog);
			dialog_exit.setCanceledOnTouchOutside(true);
			dialog_exit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog_exit.show();
			TextView title = (TextView) dialog_exit.findViewById(R.id.textView_dialogTitle);
			title.setText("EXIT");
			TextView description = (TextView) dialog_exit.findViewById(R.id.textView_dialogDescription);
			// The value 19 is in scaled pixels, the unit setTextSize(float) uses.
			description.setTextSize(19);
			description.setText("Do you want to exit?");
			Button yesBtn = (Button) dialog_exit.findViewById(R.id.button_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
					// finish closes only this activity; any screens below it in the task stay.
					finish();
				}
			});

			Button noBtn = (Button) dialog_exit.findViewById(R.id.button_no);
			noBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
