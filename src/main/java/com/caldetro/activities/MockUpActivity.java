package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galvetro.caldetro.R;
import com.caldetro.utils.SharePref;

/**
 * The intro, shown on the first run and after logout until its button is tapped.
 */
public class MockUpActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_up);
    }

    public void actionNext(View view) {
        SharePref.setMockUp(getContext(), false);
        openLoginScreen();
    }
}
