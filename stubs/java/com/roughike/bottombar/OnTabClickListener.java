// Stand-in for BottomBar's OnTabClickListener.
package com.roughike.bottombar;

public interface OnTabClickListener {

    // onTabSelected
    void a(int position);

    // onTabReSelected
    void b(int position);
}
