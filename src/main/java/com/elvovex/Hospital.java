/*
 * Static hospital screen whose back arrow and button both just close it.
 */
package com.elvovex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvovex.constants.BaseActivity;

public class Hospital extends BaseActivity {

	ImageView backBtn_iv;
	Button okBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital);
		initIds();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initIds() {
		backBtn_iv = (ImageView) findViewById(R.id.imageView_backButton);
		backBtn_iv.setOnClickListener(this);
		
		// Found in activity_hospital by the same button_yes id the dialogs use; here it only
		// closes the screen.
		okBtn = (Button) findViewById(R.id.button_yes);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The inherited click handling runs first, then the local checks, for every tap.
		super.onClick(v);
		if (v.getId() == R.id.imageView_backButton) {
			finish();
		}
		
		if (v.getId() == R.id.button_yes) {
			finish();
		}
	}
	
	
}
