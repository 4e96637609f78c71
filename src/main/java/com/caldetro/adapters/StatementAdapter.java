/*
 * Shows statement entries as four-column list rows: transaction date, transaction number, purchase
 * amount and points awarded. The caller's list is kept by reference, and rows are recycled through
 * a holder in the view tag. A row's styling (white header, black text) is applied only when it is
 * inflated, since recycled rows already carry it.
 */
package com.caldetro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.models.Statement;
import com.caldetro.utils.DebugLogger;

import java.util.ArrayList;

public class StatementAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Statement> itemArrayList = new ArrayList<>();


    public StatementAdapter(Context cxt, ArrayList<Statement> items) {
        try {
            itemArrayList = items;
            context = cxt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return itemArrayList.size();
    }

    @Override
    public Statement getItem(int i) {
        return itemArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_list_item, parent, false);
            holder = new ViewHolder();
            // Done once per inflated view; later binds only change text.
            convertView.findViewById(R.id.view_header).setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.t1 = (TextView) convertView.findViewById(R.id.tvH1);
            holder.t2 = (TextView) convertView.findViewById(R.id.tvH2);
            holder.t3 = (TextView) convertView.findViewById(R.id.tvH3);
            holder.t4 = (TextView) convertView.findViewById(R.id.tvH4);
            holder.t1.setTextColor(Color.parseColor("#000000"));
            holder.t2.setTextColor(Color.parseColor("#000000"));
            holder.t3.setTextColor(Color.parseColor("#000000"));
            holder.t4.setTextColor(Color.parseColor("#000000"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // Swaps the first two slash-separated parts, so "A/B/C" shows as "B/A/C"; any parts
            // past the third are dropped.
            String txn_date[] = getItem(position).getTransaction_date().split("/");
            holder.t1.setText(txn_date[1] + "/" + txn_date[0] + "/" + txn_date[2]);
        } catch (Exception ex) {
            holder.t1.setText(getItem(position).getTransaction_date());
            DebugLogger.Log(ex);
        }
        // The other three columns are shown exactly as the model returns them, with no formatting.
        holder.t2.setText(getItem(position).getTransaction_no());
        holder.t3.setText(getItem(position).getPurchase_amt());
        holder.t4.setText(getItem(position).getPoints_awarded());

        return convertView;
    }

    private class ViewHolder {
        TextView t1, t2, t3, t4;
    }
}
