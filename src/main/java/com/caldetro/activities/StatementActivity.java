/*
 * Lists either loyalty-point or e-purse transactions for a chosen date range. The intent action,
 * read as a boolean, picks the kind, which sets the title, the last two column headers and the
 * flag passed to DataProvider.getStatement. Two date fields open pickers that write into
 * fromCalendar and toCalendar and show the chosen day. actionSubmit checks the range before
 * fetching, while onResume fetches with whatever the fields hold. The App.PointStatement reply,
 * received only between onStart and onStop, fills the list or shows an error layout when no rows
 * come back.
 */
package com.caldetro.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.adapters.StatementAdapter;
import com.caldetro.eventBus.App;
import com.caldetro.models.Statement;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.DateUtils;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatementActivity extends BaseActivity {


    private TextView tv_status;
    private TextView th3;
    private TextView th4;
    private ListView list;
    private EditText et_from;
    private EditText et_to;
    private DataProvider dataProvider;
    /**
     * Always overwritten in onCreate; the default holds only before then.
     */
    private boolean isLoyaltyStatement = true;
    private DatePickerDialog.OnDateSetListener dLfrom;
    private DatePickerDialog.OnDateSetListener dLto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);

        // Boolean.parseBoolean returns true only for "true" in any letter case, so a null or any
        // other action opens the e-purse statement.
        isLoyaltyStatement = Boolean.parseBoolean(getIntent().getAction());
        showBackButton(true);
        setTitle(isLoyaltyStatement ? R.string.nav_loyalty_statement : R.string.nav_e_purse_statement);

        initViews();
        setUpScreen();
    }

    private void setUpScreen() {
        // Only the e-purse case relabels the third and fourth headers; the loyalty case keeps the
        // layout's text.
        if (!isLoyaltyStatement) {
            th3.setText(R.string.purchase_type);
            th4.setText(R.string.purse_amt);
        }
    }

    private void initViews() {
        tv_status = (TextView) findViewById(R.id.tv_header);
        list = (ListView) findViewById(R.id.mylist);
        et_from = (EditText) findViewById(R.id.et_from);
        et_to = (EditText) findViewById(R.id.et_to);

        th3 = (TextView) findViewById(R.id.tvH3);
        th4 = (TextView) findViewById(R.id.tvH4);

        // The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged; the
        // field shows the day in DateUtils' display format, which actionSubmit later parses back.
        dLfrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, monthOfYear);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                et_from.setText(DateUtils.getDateInDisplayFormat(fromCalendar.getTimeInMillis()));

            }

        };

        dLto = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                et_to.setText(DateUtils.getDateInDisplayFormat(toCalendar.getTimeInMillis()));

            }

        };


        // Each field pairs its own listener with its own calendar, so setting one date never
        // changes the other.
        et_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(dLfrom, fromCalendar);
            }
        });

        et_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(dLto, toCalendar);
            }
        });
    }


    public void actionSubmit(View view) {

        // Checks run in order and stop at the first failure; equal dates pass, because only a
        // from-date later than the to-date is rejected.
        if (StringUtils.isNullOrBlank(et_from.getText().toString())) {
            makeToast(R.string.plz_select_from_date);
        } else if (StringUtils.isNullOrBlank(et_to.getText().toString())) {
            makeToast(R.string.plz_select_to_date);
        } else if (DateUtils.getDateInMillisecond(et_from.getText().toString()) > DateUtils.getDateInMillisecond(et_to.getText().toString())) {
            makeToast(R.string.small_date_msg);
        } else {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, even before any date is chosen, so the first request carries
        // the fields' current text, which may be empty.
        getData();
    }

    private void getData() {
        String s_date = et_from.getText().toString();
        String e_date = et_to.getText().toString();

        if (dataProvider == null) {
            dataProvider = new DataProvider(getContext());
        }
        dataProvider.getStatement(s_date, e_date, isLoyaltyStatement);
    }


    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App.PointStatement result) {
        // The list is shown before updateUI, which may replace it with the error layout when no
        // rows came back.
        showListView();
        dismissProgressDialog();
        updateUI(result.statementArrayList);

    }

    private void updateUI(ArrayList<Statement> statementArrayList) {
        try {
            // The header switches to the between-dates text only when a from-date is filled in;
            // otherwise it keeps its current text.
            if (!StringUtils.isNullOrBlank(et_from.getText().toString())) {
                tv_status.setText(R.string.txn_btw_date);
            }
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }

        // A missing ListView and an empty result both lead to the no-records message.
        if (list != null && statementArrayList.size() != 0) {
            StatementAdapter statementAdapter = new StatementAdapter(getContext(), statementArrayList);
            list.setAdapter(statementAdapter);

        } else {
            showErrorLayout(getString(R.string.no_records_found));
        }
    }
}
