// Stand-in for the BottomNavigationBar library's BottomNavigationItem (com.ashokvarma.bottomnavigation):
// one tab's icon and title.
package com.ashokvarma.bottomnavigation;

public class BottomNavigationItem {

    final int mIconResource;
    final String mTitle;

    public BottomNavigationItem(int iconResource, String title) {
        this.mIconResource = iconResource;
        this.mTitle = title;
    }
}
