/*
 * Dashboard screen with a navigation drawer, three balance circles, card details and member info.
 * onResume shows a progress layout and asks DataProvider for dashboard data, and a pull-to-refresh
 * asks again. Each reply arrives as an App.DashBoard event on the main thread; on success, getData
 * reads MemberDetails from DbHelper and fills the views. Drawer entries are built from a string
 * array and dispatched by comparing each entry's text with string resources. Event handlers run
 * only while the activity is registered on the default EventBus, from onStart to onStop.
 */
package com.caldetro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.adapters.NavBarAdapter;
import com.caldetro.application.Config;
import com.caldetro.db.DbHelper;
import com.caldetro.eventBus.App;
import com.caldetro.models.LookUpItem;
import com.caldetro.models.MemberDetails;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.NetworkUtils;
import com.caldetro.utils.SharePref;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity  extends BaseActivity{

    private Toolbar toolbar;
    private ListView nav_list;
    private DrawerLayout drawer;
    /**
     * c1, c2 and c3 are the balance circles, showing loyalty, e-purse money and e-purse redeem in
     * that order, as setCircleData fills them.
     */
    private TextView c1,c2,c3;
    /**
     * Created on first use by onResume, the refresh listener or the card-lost confirm; each checks
     * for null, so one instance is reused after that.
     */
    private DataProvider dataProvider;

    /**
     * Set only by the refresh listener, so the dashboard handler can stop the pull animation. It
     * stays null when loading was started from onResume, and the handler checks for that.
     */
    private RefreshLayout rLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run before BasicSettings and setColor, because both use the toolbar,
        // drawer, list and circle views that it looks up.
        initViews();
        BasicSettings();
        setColor();
        setRefreshAction();

    }

    private void setRefreshAction() {
        try {
            RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {

                    if (dataProvider == null) {
                        dataProvider = new DataProvider(getContext());
                    }
                    rLayout = refreshlayout;
                    // The reply comes back through onMessageEvent(App.DashBoard), which calls
                    // finishRefresh on the stored rLayout.
                    dataProvider.getDashBoardData();

                }
            });
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
    }

    private void setColor() {
        // setStroke takes the width in pixels. Each circle's background must be a
        // GradientDrawable, or the cast throws ClassCastException.
        int stroke = 3;
        GradientDrawable gradientDrawable1 = (GradientDrawable) c1.getBackground();
        gradientDrawable1.setStroke(stroke, getResources().getColor(R.color.colorC1));

        GradientDrawable gradientDrawable2 = (GradientDrawable) c2.getBackground();
        gradientDrawable2.setStroke(stroke, getResources().getColor(R.color.colorC2));

        GradientDrawable gradientDrawable3 = (GradientDrawable) c3.getBackground();
        gradientDrawable3.setStroke(stroke, getResources().getColor(R.color.colorC3));

    }

    /**
     * Called only after a successful dashboard event. A null MemberDetails is handled by
     * showErrorDialogWithExit instead of filling the views.
     */
    private void getData() {
        if(dbHelper==null)
            dbHelper = new DbHelper();

        MemberDetails memberDetails = dbHelper.getMemberData();
        if(memberDetails!=null) {
            setWelcome(memberDetails);
            setCardData(memberDetails);
            setCircleData(memberDetails);
            setMemberData(memberDetails);
        }
        else{
            showErrorDialogWithExit(getString(R.string.something_went_wrong));
        }
    }

    private void setMemberData(MemberDetails memberDetails) {
        TextView tv_member_type = (TextView)findViewById(R.id.tv_member_type);
        TextView tv_member_no = (TextView)findViewById(R.id.tv_member_no);

        tv_member_type.setText(memberDetails.getMember_type());
        tv_member_no.setText(memberDetails.getMember_code());
    }

    private void setWelcome(MemberDetails memberDetails) {
        TextView tv_welcome = (TextView)findViewById(R.id.tv_welcome);
        TextView tv_greeting = (TextView)findViewById(R.id.tv_greeting);

        tv_welcome.setText("Welcome "+ memberDetails.getMember_name());
        tv_greeting.setText(memberDetails.getDashboardmsg());

    }

    private void setCardData(MemberDetails memberDetails) {
        TextView tv_card_no = (TextView)findViewById(R.id.tv_card_no);
        TextView tv_card_holder = (TextView)findViewById(R.id.tv_card_holder);
        TextView tv_expire_date = (TextView)findViewById(R.id.tv_expire_date);

        tv_card_no.setText(getFormattedNumber(memberDetails.getCard_no()));
        tv_card_holder.setText(memberDetails.getMember_name());
        try{
            // Example: "12/31/2025 10:00" gives the first token "12/31/2025", then the parts [12,
            // 31, 2025], and is shown as "31/12/2025", so the first two parts swap. Fewer than
            // three parts throws; the exception is caught and logged, and the field is left
            // unchanged.
            String[] exp_date = memberDetails.getDate_expiry().split(" ")[0].split("/");
            tv_expire_date.setText(exp_date[1]+"/"+exp_date[0]+"/"+exp_date[2]);
        }
        catch (Exception ex)
        {
            DebugLogger.Log(ex);
        }
    }

    /**
     * Example: "1234567890123456" becomes "1234   5678   9012   3456   ", with three spaces
     * between the groups and at the end. A number shorter than 12 characters makes substring
     * throw; the exception is logged and the input is returned unformatted.
     */
    private String getFormattedNumber(String card_no) {
        String card = card_no;
        int size = card_no.length();
        try {
            card = card_no.substring(0, 4) + "   " + card_no.substring(4, 8)
                    + "   " + card_no.substring(8, 12) + "   "
                    + card_no.substring(12, size)+"   ";
        }
        catch (Exception ex){
            DebugLogger.Log(ex);

        }
        return card;
    }

    private void setCircleData(MemberDetails memberDetails) {

        c1.setText(memberDetails.getLoyalty_balance());
        c2.setText(memberDetails.getBalance_epurse_money());
        c3.setText(memberDetails.getBalance_epurse_redem());
    }


    private void BasicSettings() {
        // The toolbar must be set as the action bar before the drawer toggle is attached to it.
        // syncState then makes the toggle icon match the drawer's current open state.
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.dashboard));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Each menu string becomes a LookUpItem tagged "NavItems" with setURL(false). Its icon ID
        // is the drawable resource ID stored as a string. Strings that match none of the branches
        // below get no icon ID.
        ArrayList<LookUpItem> navItems = new ArrayList<>();
        String[] arr = getResources().getStringArray(R.array.nav_menu);
        for(String s : arr) {
            LookUpItem lookUpItem = new LookUpItem();
            lookUpItem.setShortDescription(s);
            lookUpItem.setType("NavItems");
            lookUpItem.setURL(false);

            if(s.equalsIgnoreCase(getString(R.string.nav_loyalty_statement))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_loyalty_account));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_user_profile))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_profile));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_e_purse_statement))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_epurse));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_redeem))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_redeem));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_card_lost))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_card_lost));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_change_password))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_password));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_change_pin))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_pin));
            }
            else if(s.equalsIgnoreCase(getString(R.string.nav_logout))){
                lookUpItem.setIconURLID(String.valueOf(R.drawable.ic_nav_logout));
            }
            navItems.add(lookUpItem);
        }

        NavBarAdapter navBarAdapter =new NavBarAdapter(this,navItems);
        nav_list.setAdapter(navBarAdapter);
        nav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is matched by its displayed text, compared without regard to case
                // against string resources. An entry that matches no branch does nothing except
                // close the drawer.
                LookUpItem lookUpItem = (LookUpItem)parent.getItemAtPosition(position);
                String s = lookUpItem.getShortDescription();
                if(s.equalsIgnoreCase(getString(R.string.nav_loyalty_statement))){
                    actionLoyalty();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_user_profile))){
                    actionProfile();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_e_purse_statement))){
                    actionEPurse();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_redeem))){
                    actionRedeem();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_card_lost))){
                    actionCardLostConfirmation();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_change_password))){
                    actionChangePassword();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_change_pin))){
                    actionChangePIN();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_about))){
                    actionContactAboutUs(false);
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_contact))){
                    actionContactAboutUs(true);
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_notifications))){
                    openNotificationActivity();
                }
                else if(s.equalsIgnoreCase(getString(R.string.nav_logout))){
                    actionLogout();
                }

                // Runs after every selection: it closes the drawer if it is open and clears the
                // list's focus.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                    nav_list.clearFocus();
                }
            }
        });
    }

    private void actionRedeem() {
        openRedeemActivity();
    }

    private void actionEPurse() {
        openStatementActivity(false);
    }

    private void actionLoyalty() {
        openStatementActivity(true);
    }

    private void actionProfile() {
        openProfileActivity();
    }

    /**
     * The message includes the card number saved in SharePref. Confirming shows a progress dialog
     * and calls cardLostConfirmation; the App.CardLost reply dismisses that dialog. Reject only
     * closes the dialog.
     */
    private void actionCardLostConfirmation() {

        AlertDialog.Builder builder = getDialogBuilder();
        builder.setMessage(getString(R.string.lost_confirmation_msg, SharePref.getCardNo(getContext())))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Confirm CardLost
                        if (dataProvider == null) {
                            dataProvider = new DataProvider(getContext());
                        }
                        showProgressDialog(getString(R.string.pleaseWait));
                        dataProvider.cardLostConfirmation();

                    }
                })
                .setNegativeButton(R.string.reject, null)
                .show();

    }

    private void actionHelp() {
        NetworkUtils.openBrowser(getContext(), Config.HelpUrl);
    }

    /**
     * The drawer passes false for the about entry, which opens the about screen, and true for the
     * contact entry, which opens the contact screen.
     */
    private void actionContactAboutUs(boolean isContactUs) {
        if (isContactUs) {
            openContactUsScreen();
        } else openAboutUsScreen();
    }

    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_list = (ListView)findViewById(R.id.lv_nav);
        c1 = (TextView)findViewById(R.id.tv_c1);
        c2 = (TextView)findViewById(R.id.tv_c2);
        c3 = (TextView)findViewById(R.id.tv_c3);
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it show the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    private void actionLogout() {
        showLogoutDialog();
    }

    /**
     * The password and PIN entries share openChangePasswordScreen: true for the password, false
     * for the PIN.
     */
    private void actionChangePassword() {
        openChangePasswordScreen(true);
    }

    private void actionChangePIN() {
        openChangePasswordScreen(false);
    }

    public void actionOffers(View v) {
        openOffersScreen();
    }

    /**
     * Runs every time the screen comes back into view, not only after it is created, so the
     * dashboard is fetched again each time. onCreate itself does not load any data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgressLayout();
        if(dataProvider == null) {
            dataProvider = new DataProvider(getContext());
        }
        dataProvider.getDashBoardData();
    }

    //****************************************** Event Bus ************************************************************//

    @Override
    protected void onStart() {
        super.onStart();
        // Because the activity registers here and unregisters in onStop, events posted while the
        // screen is stopped do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the progress layout and stops any pull-refresh animation before looking at the result,
     * so both loading indicators end whether the request succeeded or failed. On failure it shows
     * the error message with an OK button instead of reading the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App.DashBoard result) {
        hideProgressLayout();
        try {
            if (rLayout != null)
                rLayout.finishRefresh();
        }
        catch (Exception ex)
        {
            DebugLogger.Log(ex);
        }
        if(result.isSuccess)
        {
            getData();
        }
        else{
            showErrorDialogWithExitCancel(result.errorMsg,R.string.ok);
        }
    }

    /**
     * The message is shown whether or not the report succeeded; isSuccess is not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App.CardLost result) {
        dismissProgressDialog();
        showDialogWithOK(result.errorMsg);
    }

}
