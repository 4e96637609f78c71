/*
 * Shows the member profile fetched through DataProvider and lets the user pick a profile picture.
 * Each resume asks for the profile again. The answer comes back as an App.UserProfile event, which
 * the activity receives only between onStart and onStop, while it is registered on the default
 * EventBus. The picked picture's URI is kept in SharePref, so initViews can restore it the next
 * time the screen is built.
 */
package com.caldetro.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.eventBus.App;
import com.caldetro.models.ProfileData;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.DateUtils;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.RoundedImageView;
import com.caldetro.utils.SharePref;
import com.caldetro.utils.StringUtils;

import gun0912.tedbottompicker.TedBottomPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_enroll;
    private TextView tv_mno;
    private TextView tv_mail;
    private TextView tv_dob;
    private TextView tv_card;
    private RoundedImageView dp;
    /**
     * Created on the first fetch and reused on later resumes.
     */
    private DataProvider dataProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        showBackButton(true);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the fields each time the screen comes
        // back to the foreground, after onStart has already registered for the reply.
        getData();
    }

    private void getData() {
        if (dataProvider == null) {
            dataProvider = new DataProvider(getContext());
        }

        dataProvider.getProfile();
    }

    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_enroll = (TextView) findViewById(R.id.tv_enroll);
        tv_mno = (TextView) findViewById(R.id.tv_mno);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_card = (TextView) findViewById(R.id.tv_card);
        dp = (RoundedImageView) findViewById(R.id.dp);

        /**retrive URI from SharePref*/
        String uri = SharePref.getImageURI(getContext());
        // A blank or missing stored URI leaves the layout's default image; a URI that fails to
        // load is only logged, so the screen still opens.
        if (!StringUtils.isNullOrBlank(uri)) {
            try {
                dp.setImageURI(Uri.parse(uri));
            } catch (Exception ex) {
                DebugLogger.Log(ex);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairing register in onStart with unregister in onStop means a reply that arrives while
        // the activity is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App.UserProfile result) {
        dismissProgressDialog();
        updateUI(result.userProfile);

    }

    private void updateUI(ProfileData userProfile) {
        tv_name.setText(userProfile.getMember_name());
        tv_mno.setText(userProfile.getPhone_cell());
        tv_mail.setText(userProfile.getEmail());
        // The three dates share one try block, so if trimming or converting the enrolment date
        // fails, the birth and expiry fields keep their old text; name, phone and mail are already
        // set by then.
        try {
            tv_enroll.setText(DateUtils.getDateInDDMMYYYY(userProfile.getDate_enroll().trim()));
            tv_dob.setText(DateUtils.getDateInDDMMYYYY(userProfile.getDate_birth().trim()));
            tv_card.setText(DateUtils.getDateInDDMMYYYY(userProfile.getDate_expiry().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The View argument is not used; the picker is shown on the support fragment manager and
     * reports the chosen image through the listener below.
     */
    public void pickImage(View view) {
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // here is selected uri
                        try {
                            dp.setImageURI(uri);
                          /**Save URI in SharePref*/
                            SharePref.setImageURI(getContext(), uri.toString());
                        } catch (Exception ex) {
                            DebugLogger.Log(ex);
                        }
                    }
                })
                .create();

        tedBottomPicker.show(getSupportFragmentManager());
    }
}
