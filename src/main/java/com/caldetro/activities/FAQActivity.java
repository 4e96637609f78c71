/*
 * Shows the FAQ entries read from the local database in a list, or an error layout with a
 * no-records message when the list view is missing or the query returns nothing. onCreate binds
 * the view first, because setData checks myList before it attaches an adapter.
 */
package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.galvetro.caldetro.R;
import com.caldetro.adapters.FAQAdapter;
import com.caldetro.db.DbHelper;
import com.caldetro.models.LookUpItem;

import java.util.ArrayList;

public class FAQActivity  extends BaseActivity{
    private ListView myList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        showBackButton(true);

        initViews();
        setData();
    }

    private void initViews() {
        myList = (ListView) findViewById(R.id.mylist);
    }

    private void setData() {
        dbHelper = new DbHelper();
        ArrayList<LookUpItem> faq = dbHelper.getFAQs();
        if(myList!=null && faq.size()!=0) {
            FAQAdapter faqAdapter = new FAQAdapter(getContext(), faq);
            myList.setAdapter(faqAdapter);
        }
        else{
            showErrorLayout(getString(R.string.no_records_found));
        }

    }
}
