/*
 * Stand-in for ksoap2's HttpTransportSE, which no registry serves: call() writes the request as a
 * SOAP 1.1 envelope, POSTs it with the SOAPAction header and reads the reply's body into bodyIn,
 * a SoapObject whose properties are the texts of the result elements.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		String method = envelope.dotNet ? request.name : "n0:" + request.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		xml.append('<').append(method).append(envelope.dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(request.namespace).append("\">");
		for (int i = 0; i < request.propertyNames.size(); i++) {
			String name = request.propertyNames.get(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(request.propertyValues.get(i)))).append("</").append(name).append('>');
		}
		xml.append("</").append(method).append("></v:Body></v:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
			in.close();
			Element response = children(body).get(0);
			SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
			for (Element property : children(response))
				result.addProperty(property.getLocalName(), property.getTextContent());
			envelope.bodyIn = result;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Parse errors surface as IOException here; ksoap2 throws XmlPullParserException for
			// them.
			throw new IOException("Unreadable SOAP reply", e);
		} finally {
			connection.disconnect();
		}
	}

	static List<Element> children(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				elements.add((Element) n);
		return elements;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
