// Stand-in for the support library's AppCompatActivity under its obfuscated name (android.support.v7.a.d).
package android.support.v7.a;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class d extends AppCompatActivity {

    // getSupportActionBar
    public a_2 h() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    // setSupportActionBar
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    // getSupportFragmentManager
    public FragmentManager f() {
        return getSupportFragmentManager();
    }
}
