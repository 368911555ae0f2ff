/*
 * Activity that, when created, runs the base onCreate and then shows activity_main as its content.
 */
package com.ralravia.dieteasy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    private TextView tv_lunch,tv_breakfast,tv_dinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
