/*
 * Full-screen settings screen that shows the device's ANDROID_ID and lets the user enter a server
 * address, prefilled from SPUtils storage. Confirming a non-empty address sends it to MainActivity
 * as the "headurl" extra and saves it under the same key, so the next launch shows it again. A
 * second button copies its own label into the input field.
 */
package com.prilavio;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SetActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_uuid;
    private EditText et_item;
    private SetActivity mContext;
    private Button bt_item,bt_item1;
    private String uuid;
    /**
     * One Intent is reused on every confirm, and its headurl extra is overwritten each time.
     */
    private Intent intent = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set);
        mContext = this;
        // Views have to be bound before intiData writes into them.
        intiView();
        intiData();
    }
    private void intiView() {
        tv_uuid = findViewById(R.id.tv_uuid);
        et_item = findViewById(R.id.et_item);
        bt_item = findViewById(R.id.bt_item);
        bt_item1 = findViewById(R.id.bt_item1);

        bt_item.setOnClickListener(this);
        bt_item1.setOnClickListener(this);

    }

    private void intiData() {
        // Read through Settings.System using the Settings.Secure key name, then upper-cased for
        // display.
        uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
        tv_uuid.setText("设备识别码:" + uuid);
        // The third argument is the fallback shown when nothing has been saved under headurl yet.
        et_item.setText(SPUtils.getString(mContext,"headurl","http://gd.panel.example:8016"));
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_item:
                if(TextUtils.isEmpty(et_item.getText().toString())){
                    Toast.makeText(mContext,"ip地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("headurl",et_item.getText().toString());
                intent.setClass(mContext, MainActivity.class);
                startActivity(intent);
                // Saving happens only after the empty check passes, so an empty address is never
                // stored.
                SPUtils.setString(mContext,"headurl",et_item.getText().toString());
                break;
            case R.id.bt_item1:
                // The button's label serves as a preset address to drop into the field.
                et_item.setText(bt_item1.getText().toString());
                break;
        }
    }
}
