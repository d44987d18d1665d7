/*
 * Binds a list of check-in records to list view rows, one row per record. Each row's label comes
 * from a fixed weekday table indexed by position, its date text from the record, and its marker
 * image and reward text from whether the record's state string is "0". Rows reuse inflated views
 * through a holder stored as the view's tag, so the child lookups run once per inflated view. The
 * list belongs to the caller, who must call notifyDataSetChanged after setItemList.
 */
package com.evdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatix.bean.CheckInRecord;
import com.evdatix.fansprecious.R;

import java.util.List;

public class CheckInRecordAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * getView reads week[position], so a row's weekday label depends on its place in the list, not
	 * on its date: row 0 is always Monday.
	 */
	private String week[] = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六", "星期日" };
	private List<CheckInRecord> list;
	private LayoutInflater inflater;

	public CheckInRecordAdapter(Activity context, List<CheckInRecord> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps the list reference without copying it. The rows refresh only after
	 * notifyDataSetChanged.
	 */
	public void setItemList(List mlist) {
		list = mlist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}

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
		ViewHolder holder;
		// A recycled row already carries its holder as its tag, so only new rows are inflated and
		// searched by id.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.checkin_record_item, null);
			holder.checkIn_record_time1 = (TextView) convertView.findViewById(R.id.checkIn_record_time1);
			holder.checkIn_record_time2 = (TextView) convertView.findViewById(R.id.checkIn_record_time2);
			holder.time_line = convertView.findViewById(R.id.time_line);
			holder.time_view = (ImageView) convertView.findViewById(R.id.time_view);
			holder.checkIn_record_raward = (TextView) convertView.findViewById(R.id.checkIn_record_raward);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckInRecord record = list.get(position);
		holder.checkIn_record_time1.setText(week[position]);
		holder.checkIn_record_time2.setText(record.getCheckIn_time());
		// The first row hides time_line and every later row shows it. Setting both cases also
		// resets recycled views.
		if (position == 0) {
			holder.time_line.setVisibility(View.GONE);
		} else {
			holder.time_line.setVisibility(View.VISIBLE);
		}
		// Any state other than "0" counts as signed in. For example, "3" shows hong and the reward
		// text, while "0" shows hui and 未签到.
		if (!record.getCheckIn_state().equals("0")) {
			holder.time_view.setImageResource(R.drawable.hong);
			holder.checkIn_record_raward.setText("已获取签到奖励"+record.getCheckIn_reward()+"积分");
		} else{
			holder.time_view.setImageResource(R.drawable.hui);
			holder.checkIn_record_raward.setText("未签到");
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView checkIn_record_time1, checkIn_record_time2,checkIn_record_raward;
		private View time_line;
		private ImageView time_view;
	}

}
