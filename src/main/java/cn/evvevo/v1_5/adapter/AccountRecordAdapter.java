/*
 * Lists account point records as rows showing a date, a time, an item, a signed point change and
 * the current balance. A null or empty list counts as zero rows. getView fills reused ViewHolder
 * rows, but returns a row unfilled when the position is out of range or the record is null.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.AccountRecord;
import cn.evvevo.v1_5.widget.StyledTextView;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {

	private List<AccountRecord> records;
	private Context mCtx;

	public AccountRecordAdapter(Context ctx, List<AccountRecord> data) {
		this.mCtx = ctx;
		this.records = data;
	}

	public int getCount() {
		// A null list and an empty list both report 0, so the list view never asks for a row.
		return records != null && !records.isEmpty() ? records.size() : 0;
	}

	public Object getItem(int position) {
		return records != null && !records.isEmpty() ? records.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.v2_account_record_item, null);
			holder = new ViewHolder();

			holder.date = (StyledTextView) convertView.findViewById(R.id.date);
			holder.time = (StyledTextView) convertView.findViewById(R.id.time);
			holder.item = (StyledTextView) convertView.findViewById(R.id.item);
			holder.point = (StyledTextView) convertView.findViewById(R.id.point);
			holder.current = (StyledTextView) convertView.findViewById(R.id.current_point);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // This guard also covers a position past the end, for example position 5 in a five-record
        // list.
        if (records == null || records.isEmpty() || position > (records.size()-1)) {
            return convertView;
        }

        AccountRecord rec = records.get(position);
        if (rec == null) {
            return convertView;
        }

        // getTime() must contain at least one space: the text before it goes to date and the next
        // piece goes to time.
        String[] dateTime = rec.getTime().split(" ");
        holder.date.setText(dateTime[0]);
        holder.time.setText(dateTime[1]);
        holder.item.setText(rec.getItem());

        // Status 2 gives no sign, status 0 gives "+", and any other status gives "-", so status 1
        // with point 50 shows "-50".
        String point = new StringBuilder(
                String.valueOf(rec.getStatus() == 2 ? "" :
                        rec.getStatus() == 0 ? "+" : "-")).append(rec.getPoint())
                .toString();
        holder.point.setText(point);

        holder.current.setText(new StringBuilder(String.valueOf(rec.getCurrentPoint())).toString());

		return convertView;
	}

	private static class ViewHolder {
		StyledTextView date;
		StyledTextView time;
		StyledTextView item;
		StyledTextView point;
		StyledTextView current;
	}

}
