/*
 * Base activity that SetActivity extends; its only override passes the persistable-state onCreate
 * variant straight to AppCompatActivity.
 */
package com.prilavio;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState,
                         PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
