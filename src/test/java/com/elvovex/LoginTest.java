/*
 * Tests the login screen: its exit dialog, the local field checks, login against the service with
 * a right password, a wrong one and while the service is down, and the forgot-password dialog.
 */
package com.elvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.elvovex.constants.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	@Test
	public void launcherStartsLoginWhoseExitDialogClosesOnYesAndStaysOnNo() {
		Login login = launch();
		Dialog exit = pressBack(login);
		assertEquals("EXIT", text(exit.getWindow().getDecorView(), R.id.textView_dialogTitle));
		assertEquals("Do you want to exit?", text(exit.getWindow().getDecorView(), R.id.textView_dialogDescription));
		click(exit, R.id.button_no);
		assertFalse(exit.isShowing());
		// No closes only the dialog, and the screen keeps running.
		assertFalse(login.isFinishing());

		click(pressBack(login), R.id.button_yes);
		assertTrue(login.isFinishing());
	}

	@Test
	public void fieldErrorsStopTheSend() {
		Login login = launch();
		type(login, R.id.editText_mobileNumber, "98765");
		click(login, R.id.button_login);
		// Five digits fail the mobile check before the password is looked at.
		assertEquals("Enter valid mobile no", error(login, R.id.editText_mobileNumber));

		type(login, R.id.editText_mobileNumber, "9876543210");
		click(login, R.id.button_login);
		assertEquals("Enter password", error(login, R.id.editText_password));
		// No dialog and no started screen show that nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void memberLogsInAndWrongPasswordIsRefused() {
		String mobile = newMember("Asha");
		Login login = launch();
		type(login, R.id.editText_mobileNumber, mobile);
		type(login, R.id.editText_password, "wrong");
		click(login, R.id.button_login);
		awaitToast("Invalid mobile no id or password.");
		// The same wrong-password click while the service is stopped ends in the generic failure
		// toast instead of the refusal.
		whileDown(() -> {
			click(login, R.id.button_login);
			awaitToast(FAILED);
		});

		Home home = login(mobile, PASSWORD);
		// A successful login stores the member's name, mobile, email and a non-empty member id in
		// preferences.
		assertEquals("Asha", Utils.getPrefrence(home, "member_name"));
		assertEquals(mobile, Utils.getPrefrence(home, "mobile_no"));
		assertEquals("member@example.com", Utils.getPrefrence(home, "email_id"));
		assertFalse(Utils.getPrefrence(home, "member_id").isEmpty());
	}

	@Test
	public void forgotPasswordSendsForAKnownMobileOnly() {
		String mobile = newMember("Ravi");
		Login login = launch();
		Dialog dialog = forgot(login, "12345");
		// An invalid number keeps the dialog open, with the error on its own field.
		assertEquals("Enter valid mobile no", ((EditText) dialog.findViewById(R.id.editText_mobileNo)).getError().toString());
		assertTrue(dialog.isShowing());
		click(dialog, R.id.button_no);
		assertFalse(dialog.isShowing());

		// A registered number closes the dialog, and the service reports the details as sent.
		assertFalse(forgot(login, mobile).isShowing());
		awaitToast("Your Account details has been sent to your registered mobile number.");
		// A number fresh from newMobile belongs to no member, so the service reports it as
		// invalid.
		forgot(login, newMobile());
		awaitToast("Invalid Mobile number.");
	}

	static Dialog forgot(Login login, String mobile) {
		click(login, R.id.textView_forgotPwd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_mobileNo)).setText(mobile);
		click(dialog, R.id.button_sendPwd);
		return dialog;
	}

	static Dialog pressBack(Login login) {
		login.onBackPressed();
		return ShadowDialog.getLatestDialog();
	}
}
