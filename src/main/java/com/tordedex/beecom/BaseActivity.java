package com.tordedex.beecom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Abstract base for the app's activities; it adds nothing yet beyond the support-library activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
