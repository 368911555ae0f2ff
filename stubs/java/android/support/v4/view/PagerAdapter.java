// Stand-in for the support library's PagerAdapter (android.support.v4.view): supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    // Adds page {@code position} to {@code container} and returns its view.
    public abstract View instantiateItem(ViewGroup container, int position);

    // Lets the pager add the pages that came after it was given this adapter.
    public void notifyDataSetChanged() {
        if (pager != null)
            pager.populate();
    }
}
