/*
 * Holds three independent string fields reached only through plain getters and setters, which do
 * no validation or conversion.
 */
package com.elvovex.model;

public class PharmacyReqHistoryDTO {
	private String phaReq_no;

	/**
	 * Held as a String, so no date format is enforced here; whatever text or null is set is
	 * returned as stored.
	 */
	private String phaReq_date;

	private String phaReq_status;

	public String getPhaReq_no() {
		return phaReq_no;
	}

	public void setPhaReq_no(String phaReq_no) {
		this.phaReq_no = phaReq_no;
	}

	public String getPhaReq_date() {
		return phaReq_date;
	}

	public void setPhaReq_date(String phaReq_date) {
		this.phaReq_date = phaReq_date;
	}

	public String getPhaReq_status() {
		return phaReq_status;
	}

	public void setPhaReq_status(String phaReq_status) {
		this.phaReq_status = phaReq_status;
	}

}
