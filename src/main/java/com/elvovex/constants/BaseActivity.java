package com.elvovex.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvovex.R;

import java.lang.reflect.Method;

public class BaseActivity extends Activity implements OnClickListener {
	
	public Activity activity;
	private Dialog dialog_chc;
	public Activity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		// The keyboard and dialog helpers read activity, so subclasses must call super.onCreate
		// before using them.
		activity = this;
		context  = this;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	protected void mShowToast(String showTxt, int showTime ) {
		
	}	
	
	/* auto hide key board of given activity */ 
	public void setupUI(View view) {

	    // Set up touch listener for non-text box views to hide keyboard.
	    if (!(view instanceof EditText)) {
	        // Returning false lets the touch go on to the view's own handling. Only this view gets
	        // the listener, not its children.
	        view.setOnTouchListener(new OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                hideSoftKeyboard(activity);
	                return false;
	            }
	        });
	    }
	    
	}
	/* To Hide the soft keyboard */
	public void hideSoftKeyboard(Activity activity) {
		// Does nothing when activity is null, when no view has focus or when it has no window
		// token. Errors are only printed.
		if (activity != null) {
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) activity
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				View v = activity.getCurrentFocus();
				if (v != null) {
					IBinder binder = activity.getCurrentFocus()
							.getWindowToken();
					if (binder != null)
						inputMethodManager.hideSoftInputFromWindow(
								binder, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void rememberMe(String username_st, String password_st) {
	}
	
	public void undo_rememberMe() {
	}

	/**
	 * This function will create a reusable YES/NO confirmation dialog
	 * 
	 * @param title
	 *            (title of the dialog)
	 * @param desc
	 *            (description of the dialog)
	 * @param labelButton1
	 *            (text to display on left side button)
	 * @param labelButton2
	 *            (text to display on right side button)
	 * @param method1
	 *            (call on press of left side button)
	 * @param method2
	 *            (call on press of right side button)
	 */
	public void openConfirmDialog(final String title, final String desc, String labelButton1,
			String labelButton2, Method method1, Method method2) {
		try {
			// Each dialog call replaces dialog_chc. Button listeners read the field when clicked,
			// so they act on the most recently opened dialog.
			dialog_chc = new Dialog(activity);
			dialog_chc.setCanceledOnTouchOutside(false);
			// Window features must be requested before setContentView, or Android throws.
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			// This later call wins, so the dialog does close on an outside touch.
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog_chc.show();
			TextView titleTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogTitle);
			// Prefixing "" turns a null title into the text "null" instead of throwing.
			titleTxt.setText("" + title);
			TextView descTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogDescription);
			descTxt.setText("" + desc);
			((Button) dialog_chc.findViewById(R.id.button_no)).setText(labelButton2);
			Button submit = (Button) dialog_chc.findViewById(R.id.button_yes);
			submit.setText(labelButton1);
			// Yes closes the dialog and hides the keyboard.
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						dialog_chc.dismiss();
						Utils.hideSoftKeyboard(activity);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
					
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This function will create a reusable OK dialog
	 * 
	 * @param title
	 *            (title of the dialog)
	 * @param desc
	 *            (description of the dialog)
	 * @param labelButton
	 *            (text to display on left side button)
	 */
	public void openInfoDialog(final String title, final String desc, String labelButton) {
		try {
			dialog_chc = new Dialog(activity);
			dialog_chc.setCanceledOnTouchOutside(false);
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog_chc.show();
			TextView titleTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogTitle);
			titleTxt.setText("" + title);
			TextView descTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogDescription);
			descTxt.setText("" + desc);
			Button submit = (Button) dialog_chc.findViewById(R.id.button_yes);
			submit.setText(labelButton);
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						dialog_chc.dismiss();
						Utils.hideSoftKeyboard(activity);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			});
			// The info dialog reuses the confirmation layout. Setting No to GONE leaves Yes as the
			// single button.
			dialog_chc.findViewById(R.id.button_no).setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function will create a reusable OK dialog
	 * 
	 * @param title
	 *            (title of the dialog)
	 * @param desc
	 *            (description of the dialog)
	 */
	public void openMyInfoDialog(final String title, final String desc) {
		try {
			dialog_chc = new Dialog(activity);
			dialog_chc.setCanceledOnTouchOutside(false);
			dialog_chc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_chc.setContentView(R.layout.confirmation_dialog);
			dialog_chc.setCanceledOnTouchOutside(true);
			dialog_chc.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog_chc.show();

			/* set dialog title */
			TextView titleTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogTitle);
			titleTxt.setText("" + title);

			/* set description */
			TextView descTxt = (TextView) dialog_chc.findViewById(R.id.textView_dialogDescription);
			descTxt.setText("" + desc);
			Button yesBtn = (Button) dialog_chc.findViewById(R.id.button_yes);
			// The label is fixed to "Ok". This dismiss does not hide the keyboard.
			yesBtn.setText("Ok");

			yesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog_chc.dismiss();
				}
			});

			
			Button btn_no = (Button) dialog_chc.findViewById(R.id.button_no);
			btn_no.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every value stored in the "ElvoVex" preferences file. commit writes synchronously
	 * before returning.
	 */
	public static void clearSharedPreferences( Context context ) {
		SharedPreferences prefrence = context.getSharedPreferences( "ElvoVex",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrence.edit();
		editor.clear();
		editor.commit();
	}

	
}
