package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.util.Linkify;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.utils.DebugLogger;

/**
 * Shows either the About Us or the Contact Us text on one screen, chosen by the "IsAboutUs" extra.
 * A missing extra shows About Us.
 */
public class AboutContactUsActivity extends BaseActivity {

    /**
     * This is View responsible to show user information About Our Company and Contact Us information
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Layout/Views
        setContentView(R.layout.activity_about_contact_us);

        // Retrieve User choice ; About Us/Contact Us Page
        boolean isAboutUs = getIntent().getBooleanExtra("IsAboutUs", true);

        TextView tv_about_contact_us = (TextView) findViewById(R.id.tv_about_contact_us);

        try {
            // Show About US Information
            if (isAboutUs) {
                // Change Title to About US
                setActivityTitle(R.string.nav_about);

                // Set Information on Text View
                tv_about_contact_us.setText(R.string.about_us_details);
            }
            // Show Contact US Information
            else {
                // Change Title to Contact US
                setActivityTitle(R.string.nav_contact);

                // Set Information on Text View
                tv_about_contact_us.setAutoLinkMask(Linkify.ALL);
                // The link mask is set before the text, because links are only detected when text
                // is set. This makes phone numbers, emails and web addresses in the contact
                // details tappable.
                tv_about_contact_us.setText(R.string.contact_us_details);
            }

            // Show Back Button on View
            showBackButton(true);
        } catch (Exception e) {
            DebugLogger.Log("Error in About Contact Us");
        }
    }
}
