/*
 * Converts loyalty points into e-purse money. onCreate shows a progress dialog and requests the
 * redemption rules. The App.RedeemLoyalty reply sets the conversion factor, the minimum and the
 * maximum (the member's balance read through DbHelper), and fills the three circles. As the user
 * types, a status line shows the e-purse value of the entry, and actionRedeem checks the entry
 * against those limits before sending it. The App.PointConversion reply then reports the outcome
 * and refreshes the balances; both replies arrive only between onStart and onStop, while the
 * activity is registered on the EventBus.
 */
package com.caldetro.activities;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.db.DbHelper;
import com.caldetro.eventBus.App;
import com.caldetro.models.Loyalty;
import com.caldetro.models.MemberDetails;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.AndroidUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedeemActivity extends BaseActivity {
    private EditText points;
    private TextView c1;
    private TextView c2;
    private TextView c3;
    private DataProvider dataProvider;
    /**
     * Points-to-e-purse multiplier; 0.7 applies only until the loyalty rules replace it.
     */
    private double factor = 0.7;
    /**
     * Both limits stay 0.0 until the rules arrive, so before then any positive entry is turned
     * away by the maximum check in actionRedeem.
     */
    private double maxPoints = 0.0;
    private double minPoints = 0.0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        showBackButton(true);
        initViews();
        setColor();
        getData();
    }

    private void getData() {
        showProgressDialog(getString(R.string.pleaseWait));
        if (dataProvider == null) {
            dataProvider = new DataProvider(getContext());
        }
        dataProvider.getRedeemLoyalty();
    }

    private void initViews() {
        c1 = (TextView) findViewById(R.id.tv_c1);
        c2 = (TextView) findViewById(R.id.tv_c2);
        c3 = (TextView) findViewById(R.id.tv_c3);
        final TextView tv_status = (TextView) findViewById(R.id.tv_status);
        points = (EditText) findViewById(R.id.et_points);
        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty or non-numeric entry throws NumberFormatException, which is caught,
                    // so the status line keeps its last text. With factor 0.7, typing 100 shows
                    // 100 points worth 70.
                    int points = Integer.parseInt(s.toString());
                    tv_status.setText(AndroidUtils.formatNumber2Decimal(points) + " Loyalty Point = " + AndroidUtils.formatNumber2Decimal(factor * points) + " e-purse amount");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setColor() {
        int strokeWidth = 3;
        // The cast requires each circle's background to be a GradientDrawable; setStroke then
        // draws a 3-pixel ring in that circle's colour.
        GradientDrawable gd = (GradientDrawable) c1.getBackground();
        gd.setStroke(strokeWidth, getResources().getColor(R.color.colorR1));

        gd = (GradientDrawable) c2.getBackground();
        gd.setStroke(strokeWidth, getResources().getColor(R.color.colorR2));

        gd = (GradientDrawable) c3.getBackground();
        gd.setStroke(strokeWidth, getResources().getColor(R.color.colorR3));
    }


    public void actionRedeem(View view) {
        try {
            // Non-numeric input throws here and is caught below, so nothing is shown or sent.
            int redeemPoints = Integer.parseInt(points.getText().toString());
            if (redeemPoints < minPoints) {
                makeToast(getString(R.string.min_redeem) + " " + minPoints);
            } else if (redeemPoints > maxPoints) {
                makeToast(getString(R.string.max_redeem) + " " + maxPoints);
            } else if (redeemPoints % minPoints != 0) {
                makeToast(getString(R.string.multiple_of) + " " + minPoints);
            } else {
                if (dataProvider == null) {
                    dataProvider = new DataProvider(getContext());
                }
                dataProvider.redeemLoyalty(redeemPoints);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
    public void onMessageEvent(App.PointConversion result) {
        dismissProgressDialog();
        // The reply's message is shown in every case, then the balance circles are refreshed from
        // the returned member data.
        showDialogWithOK(result.errorMsg);
        updateUI(result.memberData);
    }

    private void updateUI(MemberDetails member) {
        c1.setText(member.getLoyalty_balance());
        c3.setText(member.getBalance_epurse_money());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App.RedeemLoyalty result) {
        dismissProgressDialog();
        if (result.isSuccess) {
            updateUI(result.loyalty);
        } else {
            showDialogWithOK(result.errorMsg);
        }
    }

    private void updateUI(Loyalty loyalty) {
        c2.setText(loyalty.getMin_loyalty_points_redeem());

        if (dbHelper == null) {
            dbHelper = new DbHelper();
        }
        MemberDetails member = dbHelper.getMemberData();

        try {
            // The order matters: if the factor fails to parse, the limits and the entry stay as
            // they were, and if the balance fails, the minimum is not updated.
            factor = Double.parseDouble(loyalty.getPoint_redemption_value());

            maxPoints = Double.parseDouble(member.getLoyalty_balance());
            minPoints = Double.parseDouble(loyalty.getMin_loyalty_points_redeem());

            // Prefilling the balance fires the text watcher, so the status line shows the whole
            // balance converted at the new factor.
            points.setText(member.getLoyalty_balance());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These run outside the try, so the circles are refreshed even when parsing fails; c3 here
        // shows getBalance_epurse_redem, unlike the PointConversion path.
        c1.setText(member.getLoyalty_balance());
        c3.setText(member.getBalance_epurse_redem());
    }
}
