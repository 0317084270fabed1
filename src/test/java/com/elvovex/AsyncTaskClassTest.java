/*
 * Checks that AsyncTaskClass posts a Bundle's values as a URL-encoded form and passes the reply
 * text and the URL to its listener. A local HTTP server decodes the fields and echoes them back as
 * JSON, so each value sent can be compared with what arrived.
 */
package com.elvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.elvovex.constants.AsyncTaskClass;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AsyncTaskClassTest extends AppTest {

	@Test
	public void postsTheBundleAsAFormAndHandsTheReplyToTheListener() throws Exception {
		// a peer that answers with a JSON object made of the form fields it received
		HttpServer peer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		peer.createContext("/form", exchange -> {
			JSONObject reply = new JSONObject();
			try {
				// Splitting on & and = works because the encoder escapes those characters inside
				// names and values.
				for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&"))
					reply.put(URLDecoder.decode(field.split("=")[0], "UTF-8"), URLDecoder.decode(field.split("=")[1], "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] bytes = reply.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		peer.start();
		String url = "http://127.0.0.1:" + peer.getAddress().getPort() + "/form";
		List<String[]> replies = new ArrayList<String[]>();
		Bundle form = new Bundle();
		// The spaces and & in this value check that encoding and decoding round-trip.
		form.putString("member_name", "Asha Rao & co");
		// Number values arrive as their decimal text, as the assertions below show.
		form.putInt("age", 31);
		form.putLong("mobile_no", 9876543210L);
		form.putString("status", "ok");

		// With true, the test expects a progress dialog showing right after execute and gone once
		// the listener has run.
		new AsyncTaskClass(true, (result, u) -> replies.add(new String[] { result, u }), launch(), url).execute(form);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		await(() -> replies.size() == 1);
		JSONObject reply = new JSONObject(replies.get(0)[0]);
		assertEquals("Asha Rao & co", reply.getString("member_name"));
		assertEquals("31", reply.getString("age"));
		assertEquals("9876543210", reply.getString("mobile_no"));
		// The listener's second argument is the URL the task was given.
		assertEquals(url, replies.get(0)[1]);
		assertFalse(spinner.isShowing());

		form.putString("status", "fail");
		new AsyncTaskClass(false, (result, u) -> replies.add(new String[] { result, u }), launch(), url).execute(form);
		await(() -> replies.size() == 2);
		assertEquals("fail", new JSONObject(replies.get(1)[0]).getString("status"));
		// Stopped at the end so its port is released.
		peer.stop(0);
	}
}
