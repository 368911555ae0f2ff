// Stand-in for the support library's ActionBar under its obfuscated name (android.support.v7.a.a_2).
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a_2 extends ActionBar {

    a_2(android.app.ActionBar bar) {
        super(bar);
    }
}
