// Stand-in for the support library's ViewPager (android.support.v4.view): every page is added and laid out, only the
// current one shows.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final List<View> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private PageTransformer transformer;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        current = 0;
        this.adapter = adapter;
        adapter.pager = this;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    void populate() {
        while (pages.size() < adapter.getCount())
            pages.add(adapter.instantiateItem(this, pages.size()));
        showPages();
    }

    private void showPages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
            if (transformer != null)
                transformer.transformPage(pages.get(i), i - current);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, where the support ViewPager animates
     * the scroll.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int target = Math.max(0, Math.min(item, pages.size() - 1));
        if (pages.isEmpty() || target == current)
            return;
        current = target;
        showPages();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(current, 0f, 0);
            listener.onPageSelected(current);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * reverseDrawingOrder is ignored here; the support ViewPager uses it to set the drawing order
     * of pages.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        showPages();
    }

    public void setOffscreenPageLimit(int limit) {
        // Every page is kept in the pager already.
    }

    public void setPageMargin(int marginPixels) {
        // One page shows at a time, so there is no gap to draw.
    }
}
