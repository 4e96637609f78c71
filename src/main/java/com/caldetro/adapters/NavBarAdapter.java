/*
 * Fills navigation-menu rows from LookUpItem entries, setting each row's text from the short
 * description and its icon through ImageUtils.MapImage. Rows are recycled through a holder kept in
 * the view tag. The icon field is read either as a URL string or as a numeric resource id,
 * depending on isURL.
 */
package com.caldetro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.models.LookUpItem;
import com.caldetro.utils.ImageUtils;

import java.util.ArrayList;

public class NavBarAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<LookUpItem> itemArrayList = new ArrayList<>();


    public NavBarAdapter(Activity cxt, ArrayList<LookUpItem> items) {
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
    public Object getItem(int i) {
        return itemArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String value = itemArrayList.get(position).getShortDescription();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_item_nav_menu, parent, false);
            holder = new ViewHolder();
            holder.name_txt = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nav_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // Turning off click, long click and focus on the text keeps it from taking touches and
            // focus away from the list row.
            holder.name_txt.setClickable(false);
            holder.name_txt.setLongClickable(false);
            holder.name_txt.setFocusable(false);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name_txt.setText(value);
        // A failure here, such as a non-numeric id when isURL is false, is printed and skipped, so
        // the text is still set and the recycled icon keeps whatever image it showed before.
        try {
            if (itemArrayList.get(position).isURL()) {
                ImageUtils.MapImage(context, itemArrayList.get(position).getIconURLID(), holder.nav_icon);
            } else {
                ImageUtils.MapImage(context, Integer.parseInt(itemArrayList.get(position).getIconURLID()), holder.nav_icon);
            }
        }catch (Exception ex){ex.printStackTrace();}

        return convertView;

    }

    private class ViewHolder {
        TextView name_txt;
        ImageView nav_icon;

    }

}
