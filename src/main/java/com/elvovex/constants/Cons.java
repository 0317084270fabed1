/*
 * Collects the web service namespace, the endpoint and its method names, and the key names used
 * for member fields. The endpoint can be overridden through a system property, with a fixed
 * default used otherwise.
 */
package com.elvovex.constants;

public class Cons {
	
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Read once, when the class is initialised, so setting the property later has no effect.
	 */
	public static final String URL  	 = System.getProperty("elvovex.url", "http://203.0.113.10/ExProMobile/ExproMobileService.svc?wsdl");
	
	public static final String METHOD_NAME_AUTHENTIC = "AuthenticateUser";
	public static final String METHOD_NAME_REGISTER  = "RegisterMember";
	public static final String METHOD_NAME_DIAGNOSTIC= "DiagnosticRequest";
	public static final String METHOD_NAME_PHARMA = "PharmacyRequest";
	public static final String METHOD_NAME_HOSPITAL = "HospitalRequest";
	
	public static final String  GET_MEMBER_DETAIL = "GetUserDetails";
	public static final String METH_DIA_REQ_HIS = "GetDiagnoticRequestHistory";
	public static final String METH_PHA_REQ_HIS = "GetPharmacyRequestHistory";
	public static final String METH_HOS_REQ_HIS = "GetHospitalRequestHistory";
	public static final String METHOD_NAME_EDITPROFILE = "EditProfile";
	public static final String METH_FORGOT_PWD = "ForgotPassword";
	
	/**
	 * Key names for member details such as id, name, mobile number, email and photo link.
	 */
	public static final String KEY_MEMBER_ID = "member_id", 
							   KEY_MEMBER_NAME = "member_name", 
							   KEY_MEMBER_MOBILE = "mobile_no",
							   KEY_MEMBER_EMAIL = "email_id",
							   KEY_PROF_PIC_URL = "photo_url" ;
	
	
}
