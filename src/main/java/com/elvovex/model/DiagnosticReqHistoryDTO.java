/*
 * Bundles three string fields behind plain getters and setters, with nothing checked, converted or
 * linked between them.
 */
package com.elvovex.model;

public class DiagnosticReqHistoryDTO {
	private String diaReq_no;

	/**
	 * Kept as text rather than a date type, so any format, or null, passed to the setter comes
	 * back unchanged.
	 */
	private String diaReq_date;

	private String diaReq_status;

	public String getDiaReq_no() {
		return diaReq_no;
	}

	public void setDiaReq_no(String diaReq_no) {
		this.diaReq_no = diaReq_no;
	}

	public String getDiaReq_date() {
		return diaReq_date;
	}

	public void setDiaReq_date(String diaReq_date) {
		this.diaReq_date = diaReq_date;
	}

	public String getDiaReq_status() {
		return diaReq_status;
	}

	public void setDiaReq_status(String diaReq_status) {
		this.diaReq_status = diaReq_status;
	}

}
