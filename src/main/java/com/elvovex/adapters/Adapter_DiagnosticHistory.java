/*
 * Binds a list of diagnostic request history records to list view rows, one row per element,
 * showing each record's number, date and status text plus an icon picked from the status. The list
 * view reads the row count and row views from it on demand.
 */
package com.elvovex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovex.R;
import com.elvovex.model.DiagnosticReqHistoryDTO;

import java.util.ArrayList;

public class Adapter_DiagnosticHistory extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;	
	/**
	 * Holds the caller's list itself, not a copy, so getCount and getView always read its current
	 * contents.
	 */
	ArrayList<DiagnosticReqHistoryDTO> diagRequestsArray;

	public Adapter_DiagnosticHistory(Context ctx, ArrayList<DiagnosticReqHistoryDTO> _diagRequestsArray ) {
		this.context 		   = ctx;
		this.diagRequestsArray = _diagRequestsArray;
		inflater 			   = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return diagRequestsArray.size();
	}

	/**
	 * Returns the position, not the record, so code that needs the record must index the list
	 * itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a row only when the list view has no recycled row to hand over; a recycled row
		// keeps its old values until the setters below overwrite them.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_diagnostic_history, null);
		
		DiagnosticReqHistoryDTO diaReqDTO = diagRequestsArray.get(position);
		
		TextView tv_diagReqName = (TextView) convertView.findViewById(R.id.textview_requestName);
		tv_diagReqName.setText(diaReqDTO.getDiaReq_no().toString());
		
		TextView tv_dr_dateTime = (TextView) convertView.findViewById(R.id.textview_dateTime);
		tv_dr_dateTime.setText(diaReqDTO.getDiaReq_date().toString());
		
		TextView tv_status = (TextView) convertView.findViewById(R.id.textview_status);
		tv_status.setText(diaReqDTO.getDiaReq_status().toString());
		
		
		ImageView iv_status = (ImageView) convertView.findViewById(R.id.imageView_status);
		// Matching ignores case, so "processed" and "PROCESSED" both get the completed icon; any
		// other status, such as "Open", gets the pending icon. Every branch sets an icon, so a
		// recycled row never keeps the previous record's icon.
		if(diaReqDTO.getDiaReq_status().equalsIgnoreCase("Processed"))
			iv_status.setImageResource(R.drawable.completed_icon);
		else if(diaReqDTO.getDiaReq_status().equalsIgnoreCase("Cancelled"))
			iv_status.setImageResource(R.drawable.cancel_icon);
		else
			iv_status.setImageResource(R.drawable.pending_icon);
		
		return convertView;
	}
	
}
