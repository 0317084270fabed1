/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry serves: it holds the request
 * (bodyOut) that HttpTransportSE writes and the reply (bodyIn) that it reads.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/* true: the parameters are written in the method's namespace, as .NET services read them */
	public boolean dotNet;
	public Object bodyIn;
	public Object bodyOut;

	/**
	 * Ignores version; ksoap2 keeps it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
