/*
 * Tests the registration screen: its field checks in order, and registering a new mobile against
 * the service followed by a refused repeat of the same mobile.
 */
package com.elvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvovex.constants.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTest {

	@Test
	public void fieldErrorsComeInRegistersOrderAndStopTheSend() {
		Register register = openRegister();
		// Each click fixes one field and expects the next field's error, which shows the checks
		// stop at the first failure.
		click(register, R.id.button_register);
		assertEquals("Enter name", error(register, R.id.editText_name));
		type(register, R.id.editText_name, "Meera");
		type(register, R.id.editText_email, "meera@");
		click(register, R.id.button_register);
		assertEquals("Enter correct email", error(register, R.id.editText_email));
		type(register, R.id.editText_email, "meera@example.com");
		// Five characters fail the six-character password rule.
		type(register, R.id.editText_password, "12345");
		click(register, R.id.button_register);
		assertEquals("Password must contain at least 6 characters", error(register, R.id.editText_password));
		type(register, R.id.editText_password, PASSWORD);
		// Nine digits fail the mobile check.
		type(register, R.id.editText_mobileNo, "987654321");
		click(register, R.id.button_register);
		assertEquals("Enter mobile number", error(register, R.id.editText_mobileNo));
		// No dialog at all means no progress dialog, so none of these clicks reached the service.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newMobileRegistersAndAKnownOneIsRefused() {
		String mobile = newMobile();
		Register register = fill(openRegister(), mobile);
		awaitToast("Your account has been created successful.");
		// A successful registration opens Home with the new member's name and stores the mobile.
		Home home = (Home) next(register);
		assertEquals("Meera", text(home.getWindow().getDecorView(), R.id.textView_name));
		assertEquals(mobile, Utils.getPrefrence(home, "mobile_no"));

		// The same mobile again is refused by the service with its already-exists message.
		Register again = fill(openRegister(), mobile);
		awaitToast("Member with mobile no." + mobile + " already exists.");
		// The already-registered link on the refused screen leads to Login.
		click(again, R.id.textView_alreadyRegister);
		assertTrue(next(again) instanceof Login);
	}

	static Register openRegister() {
		Login login = launch();
		click(login, R.id.button_register);
		return (Register) next(login);
	}

	static Register fill(Register register, String mobile) {
		type(register, R.id.editText_name, "Meera");
		type(register, R.id.editText_email, "meera@example.com");
		type(register, R.id.editText_password, PASSWORD);
		type(register, R.id.editText_mobileNo, mobile);
		click(register, R.id.button_register);
		return register;
	}
}
