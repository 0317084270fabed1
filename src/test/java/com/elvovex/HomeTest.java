/*
 * Tests the home screen after a real login. It covers the member header, the profile picture
 * fallback, the buttons that open each screen, and logout. It also covers the hospital screen's
 * two ways of closing, and editing the profile through the service, including while the service is
 * down.
 */
package com.elvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elvovex.constants.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

	@Test
	public void homeShowsTheMemberAndOpensItsScreens() {
		Home home = login(newMember("Kiran"), PASSWORD);
		View screen = home.getWindow().getDecorView();
		assertEquals("Membership# " + Utils.getPrefrence(home, "member_id"), text(screen, R.id.textView_membershipId));
		assertEquals("Kiran", text(screen, R.id.textView_name));
		ImageView picture = (ImageView) home.findViewById(R.id.imageView_profilePic);
		Drawable shown = picture.getDrawable();
		// With the fade-in, the ImageView holds a two-layer transition whose second layer is the
		// loaded image.
		if (shown instanceof TransitionDrawable) // AQuery fades the picture in
			shown = ((TransitionDrawable) shown).getDrawable(1);
		assertEquals(R.drawable.unknown_person_large, shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId());

		// Buttons and screens pair up by index, and next consumes each started intent, so every
		// click is matched with its own screen.
		int[] buttons = { R.id.button_diagnostic, R.id.button_hospital, R.id.button_pharmacy, R.id.imageView_profilePic };
		Class<?>[] screens = { Diagnostic.class, Hospital.class, Pharmacy.class, Profile.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertSame(screens[i], next(home).getClass());
		}
		// Back on Home shows the same EXIT dialog title as on Login.
		home.onBackPressed();
		assertEquals("EXIT", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_dialogTitle));
	}

	@Test
	public void logoutClearsTheMemberOnYesOnly() {
		Home home = login(newMember("Nila"), PASSWORD);
		click(home, R.id.imageView_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to logout?", text(dialog.getWindow().getDecorView(), R.id.textView_dialogDescription));
		// No must close the dialog and leave the stored name in place.
		click(dialog, R.id.button_no);
		assertFalse(dialog.isShowing());
		assertEquals("Nila", Utils.getPrefrence(home, "member_name"));

		click(home, R.id.imageView_logout);
		click(ShadowDialog.getLatestDialog(), R.id.button_yes);
		assertTrue(next(home) instanceof Login);
		// After yes, the stored name reads as the empty default, which shows the preferences were
		// cleared.
		assertEquals("", Utils.getPrefrence(home, "member_name"));
	}

	@Test
	public void hospitalClosesOnItsBackArrowAndOnOk() {
		// Started without a login, so no member is stored when the hospital screen opens.
		Home home = (Home) start(new Intent(launch(), Home.class));
		// Both the back arrow and the OK button must finish the hospital screen, and each round
		// opens a fresh one.
		for (int id : new int[] { R.id.imageView_backButton, R.id.button_yes }) {
			click(home, R.id.button_hospital);
			Activity hospital = next(home);
			click(hospital, id);
			assertTrue(hospital.isFinishing());
		}
	}

	@Test
	public void profileEditsTheMemberAtTheService() {
		String mobile = newMember("Lata");
		String takenMobile = newMember("Uma");
		Home home = login(mobile, PASSWORD);
		click(home, R.id.imageView_profilePic);
		Profile profile = (Profile) next(home);
		assertEquals("Membership# " + Utils.getPrefrence(home, "member_id"), text(profile.getWindow().getDecorView(), R.id.textView_memberId));
		assertFalse(profile.findViewById(R.id.editText_memberId).isEnabled());
		assertEquals(mobile, text(profile.getWindow().getDecorView(), R.id.editText_mobileNo));

		// Kept to show that a failed validation opens no new dialog, so no progress dialog appears
		// and nothing is sent.
		Dialog before = ShadowDialog.getLatestDialog();
		type(profile, R.id.editText_name, " ");
		click(profile, R.id.button_submit);
		assertEquals("Enter name", error(profile, R.id.editText_name));
		assertSame(before, ShadowDialog.getLatestDialog());

		type(profile, R.id.editText_name, "Lata Rao");
		// Another member's number passes the local checks, but the service refuses it and the
		// Profile dialog shows its message.
		type(profile, R.id.editText_mobileNo, takenMobile);
		click(profile, R.id.button_submit);
		assertEquals("Mobile no. " + takenMobile + " belongs to another member.",
				text(awaitDialog("Profile").getWindow().getDecorView(), R.id.textView_dialogDescription));

		type(profile, R.id.editText_mobileNo, mobile);
		click(profile, R.id.button_submit);
		awaitToast("Your profile has been updated successfully.");
		// With the service stopped, the reply is "no response", so the generic toast shows and the
		// preferences keep the last saved name.
		whileDown(() -> {
			type(profile, R.id.editText_name, "Lata Das");
			click(profile, R.id.button_submit);
			awaitToast(FAILED);
		});
		// A new Home reads the name from preferences and a fresh login reads it from the service;
		// both must show the name saved before the outage.
		Home shown = (Home) start(new Intent(profile, Home.class));
		assertEquals("Lata Rao", text(shown.getWindow().getDecorView(), R.id.textView_name));
		assertEquals("Lata Rao", Utils.getPrefrence(login(mobile, PASSWORD), "member_name"));
	}
}
