/*
 * Activity that only shows the activity_chose layout and has no logic of its own.
 */
package com.telbelio.customlibrary.custom.upload;

import com.telbelio.customlibrary.R;

import android.app.Activity;
import android.os.Bundle;

public class ChoseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose);
    }
}
