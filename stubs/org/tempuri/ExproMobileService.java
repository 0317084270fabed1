/*
 * Stand-in for the ExproMobileService SOAP service, which can't be had here. A small SOAP 1.1
 * server on loopback (the JDK's HttpServer and DOM parser): it keeps members and requests in
 * memory while it runs and computes each reply, a JSON text in the method's result element, from
 * them. Start: java -cp target/classes org.tempuri.ExproMobileService PORT
 */
package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExproMobileService implements HttpHandler {

	public static final String PATH = "/ExProMobile/ExproMobileService.svc";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String ACTION = "http://tempuri.org/IExproMobileService/";

	private final Map<String, Map<String, String>> members = new LinkedHashMap<String, Map<String, String>>();
	/* requests by kind ("DR" diagnostic, "PR" pharmacy) and member id */
	private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
	private int nextMember = 1001, nextRequest = 1;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new ExproMobileService(), Integer.parseInt(args[0]));
		System.out.println("ExproMobileService stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}

	public static HttpServer start(ExproMobileService service, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, service);
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		int code = 200;
		try {
			String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
			String method = action.substring(action.lastIndexOf('/') + 1);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0);
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = firstElement(firstElement(body.getFirstChild()).getFirstChild()); n != null; n = firstElement(n.getNextSibling()))
				params.put(n.getLocalName(), n.getTextContent());
			if (!action.equals(ACTION + method))
				throw new IllegalArgumentException("Unknown SOAPAction " + action);
			reply = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(call(method, params))
					+ "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			code = 500;
			reply = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></s:Fault>";
		}
		byte[] bytes = ("<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body>" + reply + "</s:Body></s:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/* answers one method with the JSON text that the app reads */
	public synchronized String call(String method, Map<String, String> p) {
		String memberId = p.get("member_id");
		switch (method) {
		case "RegisterMember":
			return register(p);
		case "AuthenticateUser":
			Map<String, String> member = byMobile(memberId);
			boolean valid = member != null && member.get("password").equals(p.get("password"));
			Map<String, String> reply = profile(valid ? member : new HashMap<String, String>());
			reply.put("status", flag(valid));
			reply.put("IsExisting", flag(member != null));
			return json(reply);
		case "ForgotPassword":
			return json(result(byMobile(p.get("MobileNo")) != null, ""));
		case "GetDiagnoticRequestHistory":
			return history("DR" + memberId);
		case "GetPharmacyRequestHistory":
			return history("PR" + memberId);
		case "DiagnosticRequest":
			return newRequest("DR", memberId);
		case "PharmacyRequest":
			return newRequest("PR", memberId);
		case "EditProfile":
			return editProfile(p);
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	private String register(Map<String, String> p) {
		boolean existing = byMobile(p.get("mobile_no")) != null;
		Map<String, String> member = new HashMap<String, String>(p);
		member.put("member_id", existing ? "" : String.valueOf(nextMember++));
		member.put("photo_url", "");
		if (!existing)
			members.put(member.get("member_id"), member);
		Map<String, String> reply = profile(member);
		reply.put("status", flag(!existing));
		reply.put("IsExisting", flag(existing));
		return json(reply);
	}

	private String editProfile(Map<String, String> p) {
		Map<String, String> member = members.get(p.get("member_id"));
		Map<String, String> holder = byMobile(p.get("mobile_no"));
		if (member == null)
			return json(result(false, "No member with id " + p.get("member_id") + "."));
		if (holder != null && holder != member)
			return json(result(false, "Mobile no. " + p.get("mobile_no") + " belongs to another member."));
		for (String key : new String[] { "member_name", "email_id", "mobile_no" })
			member.put(key, p.get(key));
		return json(result(true, "Your profile has been updated."));
	}

	private String newRequest(String kind, String memberId) {
		if (!members.containsKey(memberId))
			return json(result(false, "No member with id " + memberId + "."));
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("req_no", kind + nextRequest++);
		request.put("req_date", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
		request.put("req_status", "Pending");
		List<Map<String, String>> list = requests.get(kind + memberId);
		if (list == null)
			requests.put(kind + memberId, list = new ArrayList<Map<String, String>>());
		list.add(request);
		return json(result(true, "Request " + request.get("req_no") + " is pending."));
	}

	private String history(String key) {
		StringBuilder array = new StringBuilder("[");
		if (requests.containsKey(key))
			for (Map<String, String> request : requests.get(key))
				array.append(array.length() > 1 ? "," : "").append(json(request));
		return array.append(']').toString();
	}

	private Map<String, String> byMobile(String mobile) {
		for (Map<String, String> member : members.values())
			if (member.get("mobile_no").equals(mobile))
				return member;
		return null;
	}

	/* the member's own fields, "" where it has none */
	private static Map<String, String> profile(Map<String, String> member) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String key : new String[] { "member_id", "member_name", "email_id", "mobile_no", "photo_url" })
			fields.put(key, member.containsKey(key) ? member.get(key) : "");
		return fields;
	}

	private static Map<String, String> result(boolean ok, String message) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("status", flag(ok));
		fields.put("response_message", message);
		return fields;
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static String json(Map<String, String> fields) {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> field : fields.entrySet())
			json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
		return json.append('}').toString();
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray())
			quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return quoted.append('"').toString();
	}

	private static Node firstElement(Node n) {
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return n;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
