/*
 * Binds a list of pharmacy request history records to list view rows, one per element, filling
 * each row's number, date and status text and a status icon. It reuses the diagnostic history row
 * layout, so both lists share the same view ids.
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
import com.elvovex.model.PharmacyReqHistoryDTO;

import java.util.ArrayList;

public class Adapter_PharmacyService extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;	
	/**
	 * Holds the caller's list itself, not a copy, so getCount and getView read its current
	 * contents.
	 */
	ArrayList<PharmacyReqHistoryDTO> phaReqHisoryArray;
	
	public Adapter_PharmacyService(Context ctx, ArrayList<PharmacyReqHistoryDTO> _phaReqHisoryArray ) {
		this.context 		  = ctx;
		this.phaReqHisoryArray = _phaReqHisoryArray;
		inflater 			  = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return phaReqHisoryArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the record; callers must look the record up in the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_diagnostic_history, null);
		
		PharmacyReqHistoryDTO phaReqDto = phaReqHisoryArray.get(position);
		
		TextView tv_reqName = (TextView) convertView.findViewById(R.id.textview_requestName);
		tv_reqName.setText(phaReqDto.getPhaReq_no());
		
		TextView tv_dateTime = (TextView) convertView.findViewById(R.id.textview_dateTime);
		tv_dateTime.setText(phaReqDto.getPhaReq_date());
		
		TextView tv_status = (TextView) convertView.findViewById(R.id.textview_status);
		tv_status.setText(phaReqDto.getPhaReq_status().toString());
		
		
		ImageView iv_status = (ImageView) convertView.findViewById(R.id.imageView_status);
		// Case-insensitive: "Processed" maps to the completed icon, "Cancelled" to the cancel
		// icon, anything else to the pending icon. Every branch sets an icon, which stops a
		// recycled row from showing a stale one.
		if(phaReqDto.getPhaReq_status().equalsIgnoreCase("Processed"))
			iv_status.setImageResource(R.drawable.completed_icon);
		else if(phaReqDto.getPhaReq_status().equalsIgnoreCase("Cancelled"))
			iv_status.setImageResource(R.drawable.cancel_icon);
		else
			iv_status.setImageResource(R.drawable.pending_icon);
		
		return convertView;
	}
	
}
