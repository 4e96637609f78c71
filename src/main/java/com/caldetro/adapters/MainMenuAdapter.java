/*
 * Binds a list of Offers to list rows, each showing an offer's description and title over a colour
 * strip chosen by row position. The caller's list is kept by reference, so the count and rows
 * follow its contents once the adapter is notified of changes. Rows are recycled through a holder
 * stored in the view tag, and tapping a row opens the offer's URL in a browser when that URL is
 * not blank.
 */
package com.caldetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.models.Offers;
import com.caldetro.utils.NetworkUtils;
import com.caldetro.utils.StringUtils;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Offers> offersArrayList;

    public MainMenuAdapter(Context context, ArrayList<Offers> offersArrayList) {
        this.context = context;
        this.offersArrayList = offersArrayList;
    }

    @Override
    public int getCount() {
        return offersArrayList.size();
    }

    @Override
    public Offers getItem(int i) {
        return offersArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Caches the looked-up child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        View view;
        TextView textView;
        TextView title;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_item_home, viewGroup, false);
            holder = new ViewHolder();
            holder.view = view.findViewById(R.id.view_color);
            holder.textView = (TextView) view.findViewById(R.id.tv_name);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.view.setBackgroundColor(getColor(i));
        holder.textView.setText(offersArrayList.get(i).getScheme_desc());
        holder.title.setText(offersArrayList.get(i).getScheme_title());
        // The listener is replaced on every bind so a recycled row opens the URL of the item now
        // at position i, not the one it first showed; a null or blank URL makes the tap do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils.isNullOrBlank(offersArrayList.get(i).getScheme_url())){
                    NetworkUtils.openBrowser(context,offersArrayList.get(i).getScheme_url());
                }
            }
        });

        return view;
    }

    /**
     * Cycles six offer colours by position modulo 6, so position 7 gives remainder 1 and
     * offerColor2; the initial value covers any other remainder.
     */
    private int getColor(int counter) {
        int color = R.color.offerColor1;
        switch (counter % 6) {
            case 0:
                color = R.color.offerColor1;
                break;
            case 1:
                color = R.color.offerColor2;
                break;
            case 2:
                color = R.color.offerColor3;
                break;
            case 3:
                color = R.color.offerColor4;
                break;
            case 4:
                color = R.color.offerColor5;
                break;
            case 5:
                color = R.color.offerColor6;
                break;
        }
        return context.getResources().getColor(color);
    }
}
