/*
 * Lists notifications read from the local database, or shows an error layout with a no-records
 * message when the list view is missing or nothing is stored. It also adds a cancel menu item that
 * acts like Back.
 */
package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.galvetro.caldetro.R;
import com.caldetro.adapters.NotificationsAdapter;
import com.caldetro.db.DbHelper;
import com.caldetro.models.LookUpItem;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity{

    private ListView myList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);

        initViews();
        setData();
    }

    private void initViews() {
        myList = (ListView) findViewById(R.id.mylist);
    }

    private void setData() {
        dbHelper = new DbHelper();
        ArrayList<LookUpItem> notifications = dbHelper.getNotifications();
        // initViews must bind myList before this check. An empty result takes the error branch
        // instead of attaching an empty adapter.
        if(myList!=null && notifications.size()!=0) {
            NotificationsAdapter notificationsAdapter = new NotificationsAdapter(getContext(), notifications);
            myList.setAdapter(notificationsAdapter);
        }
        else{
            showErrorLayout(getString(R.string.no_records_found));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_cancel is handled here. Every item is still passed to the superclass, and its
        // return value is returned.
        switch (item.getItemId()){
            case R.id.menu_cancel:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
