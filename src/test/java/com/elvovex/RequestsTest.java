/*
 * Tests the diagnostic and pharmacy request screens through the AppTest helpers. A new member's
 * history starts empty and gains one row for each confirmed request. A request made inside
 * whileDown must end in the FAILED toast and add no row, and each row reads Pending. Other tests
 * check the refusal dialog for a member id that was never registered, and check that both history
 * adapters choose the status icon from the status text.
 */
package com.elvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvovex.adapters.Adapter_DiagnosticHistory;
import com.elvovex.adapters.Adapter_PharmacyService;
import com.elvovex.constants.Utils;
import com.elvovex.model.DiagnosticReqHistoryDTO;
import com.elvovex.model.PharmacyReqHistoryDTO;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestsTest extends AppTest {

	@Test
	public void diagnosticRequestsShowUpInTheHistory() {
		requestsShowUp(R.id.button_diagnostic, R.id.listView_diagnosticItem);
	}

	@Test
	public void pharmacyRequestsShowUpInTheHistory() {
		requestsShowUp(R.id.button_pharmacy, R.id.listView_pharmecyItems);
	}

	@Test
	public void anUnknownMemberGetsTheServicesRefusal() {
		Activity app = launch();
		// The id 42 is stored without registering any member, so the refusal text checked in
		// refused names 42.
		Utils.setPrefrence(app, "member_id", "42");
		refused(start(new Intent(app, Diagnostic.class)), "Diagnostic Service");
		refused(start(new Intent(app, Pharmacy.class)), "Pharmacy Service");
	}

	@Test
	public void bothAdaptersShowTheIconOfTheStatus() {
		// Statuses and icons pair by index, so row 1, "Cancelled", must show cancel_icon.
		String[] statuses = { "Processed", "Cancelled", "Pending" };
		int[] icons = { R.drawable.completed_icon, R.drawable.cancel_icon, R.drawable.pending_icon };
		ArrayList<DiagnosticReqHistoryDTO> diagnostic = new ArrayList<DiagnosticReqHistoryDTO>();
		ArrayList<PharmacyReqHistoryDTO> pharmacy = new ArrayList<PharmacyReqHistoryDTO>();
		for (String status : statuses) {
			DiagnosticReqHistoryDTO d = new DiagnosticReqHistoryDTO();
			d.setDiaReq_no("DR1");
			d.setDiaReq_date("01-12-2026 10:00");
			d.setDiaReq_status(status);
			diagnostic.add(d);
			PharmacyReqHistoryDTO p = new PharmacyReqHistoryDTO();
			p.setPhaReq_no("PR1");
			p.setPhaReq_date("01-12-2026 10:00");
			p.setPhaReq_status(status);
			pharmacy.add(p);
		}
		Activity app = launch();
		// The same three statuses go through both adapters, and the row index i matches the list
		// index.
		for (BaseAdapter adapter : new BaseAdapter[] { new Adapter_DiagnosticHistory(app, diagnostic), new Adapter_PharmacyService(app, pharmacy) })
			for (int i = 0; i < statuses.length; i++) {
				// With a null convertView, no earlier row can be reused, so each check sees a row
				// built from that index alone.
				View row = adapter.getView(i, null, null);
				assertEquals(statuses[i], text(row, R.id.textview_status));
				// Robolectric's drawable shadow reports the resource id the drawable came from, so
				// the icon is compared by resource rather than by pixels.
				assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView_status)).getDrawable()).getCreatedFromResId());
			}
	}

	static void requestsShowUp(int button, int list) {
		Home home = login(newMember("Dev"), PASSWORD);
		click(home, button);
		Activity screen = next(home);
		// The empty-history toast must appear before any request is made.
		awaitToast("No any request found.");
		ListView listView = (ListView) screen.findViewById(list);
		for (int n = 1; n <= 2; n++) {
			request(screen);
			awaitToast("Your request has been successfully submitted.");
			// count copies n because a lambda can capture only effectively final locals; the wait
			// ends once the list holds n rows, which is 1 after the first request and 2 after the
			// second.
			int count = n;
			await(() -> listView.getAdapter().getCount() == count);
		}
		whileDown(() -> {
			request(screen);
			awaitToast(FAILED);
		});
		// The request that failed inside whileDown must leave the count at the two rows from
		// before.
		assertEquals(2, listView.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Rows are built from the list's adapter, so they are checked whether or not they are
			// on screen.
			View row = listView.getAdapter().getView(i, null, listView);
			assertEquals("Pending", text(row, R.id.textview_status));
			assertTrue(text(row, R.id.textview_requestName).length() > 0);
		}
		click(screen, R.id.imageView_backButton);
		assertTrue(screen.isFinishing());
	}

	static void refused(Activity screen, String title) {
		request(screen);
		View dialog = awaitDialog(title).getWindow().getDecorView();
		assertEquals("No member with id 42.", text(dialog, R.id.textView_dialogDescription));
	}

	static void request(Activity screen) {
		click(screen, R.id.imageView_plusRequest);
		// The latest dialog is the confirmation just opened by the plus click, and tapping yes
		// confirms the request.
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm, R.id.button_yes);
	}
}
