/*
 * Shows the offers stored in the local database as a grid through MainMenuAdapter, with the back
 * button enabled. There is no empty check, so an empty result gives an empty grid.
 */
package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.galvetro.caldetro.R;
import com.caldetro.adapters.MainMenuAdapter;
import com.caldetro.db.DbHelper;
import com.caldetro.models.Offers;

import java.util.ArrayList;

public class OffersActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offers);
        showBackButton(true);
        initViews();
    }

    private void initViews() {
        dbHelper = new DbHelper();
        GridView gridView = (GridView)findViewById(R.id.gv_home);
        ArrayList<Offers> arrayList = dbHelper.getOffers();

        MainMenuAdapter mainMenuAdapter = new MainMenuAdapter(getContext(),arrayList);
        gridView.setAdapter(mainMenuAdapter);
    }
}
