/*
 * Shows a map layout whose single button opens IndexActivity, forwarding the "name" extra this
 * screen received, then finishes so this screen is not left on the back stack.
 */
package com.example.controlsystemofwatercycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public class MapActivity extends BaseActivity {

    String userName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        userName = getIntent().getStringExtra("name");
        findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, IndexActivity.class);
                intent.putExtra("name", userName);
                startActivity(intent);
                MapActivity.this.finish();
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
