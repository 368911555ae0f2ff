// Stand-in for BottomBar's BottomBarTab: an icon and a title.
package com.roughike.bottombar;

public class BottomBarTab {

    final int iconRes;
    final String title;

    public BottomBarTab(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
