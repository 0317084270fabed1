/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry serves: only the SOAP 1.1
 * version constant that the screens use.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
}
