/*
 * Base for the app's Robolectric tests. It runs the mobile service over HTTP inside the test JVM
 * and offers helpers that launch screens, type, click and wait. The app's background tasks deliver
 * results on the main looper, so every wait goes through await, which idles that looper until a
 * condition holds. The service, its server and the mobile counter are static, so all test classes
 * in one JVM share members and numbers, and each test creates fresh members to avoid clashes.
 */
package com.elvovex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.ExproMobileService;

/* Starts the service stand-in on a free loopback port, points Cons.URL at it, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final ExproMobileService service = new ExproMobileService();
	static final String PASSWORD = "secret1";
	static final String FAILED = "Something went wrong. Please try again.";
	/**
	 * Counter behind newMobile; it only grows, so numbers never repeat within a run.
	 */
	static int mobiles = 0;
	static HttpServer server;

	static {
		try {
			// Port 0 lets the system pick a free port, which is then read back to build the URL.
			server = ExproMobileService.start(service, 0);
			System.setProperty("elvovex.url", "http://127.0.0.1:" + server.getAddress().getPort() + ExproMobileService.PATH + "?wsdl");
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/* runs `step` while the service is down, then starts it again on its port */
	static void whileDown(Runnable step) {
		// The port is kept so the restarted server answers at the same URL the app already uses.
		int port = server.getAddress().getPort();
		server.stop(0);
		try {
			step.run();
		} finally {
			try {
				server = ExproMobileService.start(service, port);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/* a mobile number that no member has yet */
	static String newMobile() {
		// The first call gives 9800000001 and the next 9800000002, each a 10-digit number that
		// passes the app's length checks.
		return String.valueOf(9800000000L + ++mobiles);
	}

	/* registers a member at the service and returns its mobile number */
	static String newMember(String name) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("member_name", name);
		p.put("email_id", "member@example.com");
		p.put("mobile_no", newMobile());
		p.put("password", PASSWORD);
		// Registers the member directly with the service, without going through the Register
		// screen.
		service.call("RegisterMember", p);
		return p.get("mobile_no");
	}

	static Login launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent for the package is expected to open Login; the cast fails otherwise.
		return (Login) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the activity through create, start and resume, so work done in
			// onResume, such as list loads, starts here.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/* waits for the screen that `from` starts, and starts it */
	static Activity next(Activity from) {
		// The peek waits without consuming the intent; getNextStartedActivity then takes it, so
		// the next call sees the one after it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Home login(String mobile, String password) {
		Login login = launch();
		type(login, R.id.editText_mobileNumber, mobile);
		type(login, R.id.editText_password, password);
		click(login, R.id.button_login);
		return (Home) next(login);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick returns true only when a click listener is set, so this also checks that
		// the view is wired.
		assertTrue(a.findViewById(id).performClick());
	}

	static void click(Dialog dialog, int id) {
		assertTrue(dialog.findViewById(id).performClick());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/* waits for a showing dialog of the app's with that title */
	static Dialog awaitDialog(String title) {
		Dialog[] found = new Dialog[1];
		await(() -> {
			// Scans every dialog shown so far; if several match, the last one in the list is
			// returned.
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && dialog.findViewById(R.id.textView_dialogTitle) != null
						&& title.equals(text(dialog.getWindow().getDecorView(), R.id.textView_dialogTitle)))
					found[0] = dialog;
			return found[0] != null;
		});
		return found[0];
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void await(BooleanSupplier condition) {
		// Up to 1000 rounds of 10 ms, about ten seconds, each one first idling the main looper so
		// posted results such as onPostExecute run.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}

	static String error(Activity a, int id) {
		CharSequence error = ((TextView) a.findViewById(id)).getError();
		assertNotNull(error);
		return error.toString();
	}
}
