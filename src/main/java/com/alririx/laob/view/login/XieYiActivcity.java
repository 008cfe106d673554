/*
 * Shows the static layout activity_new_xie_yi_activcity and has no logic of its own.
 */
package com.alririx.laob.view.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alririx.laob.R;

public class XieYiActivcity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_xie_yi_activcity);
    }
}
