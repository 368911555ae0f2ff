// Stand-in for AppIntro's intro activity (com.github.paolorotolo.appintro): pages through slides with skip, next and done.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's intro, the layout is built in code as a pager over a row of plain text
 * buttons, with no indicator dots, colour, vibration or wizard settings.
 */
public abstract class AppIntro extends AppCompatActivity {
    // Whether the skip button shows (read when the buttons are refreshed).
    protected boolean skipButtonEnabled = true;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private PagerAdapter adapter;
    private Button skipButton, nextButton, doneButton;
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        skipButton = addButton(bar, "SKIP");
        nextButton = addButton(bar, "NEXT");
        doneButton = addButton(bar, "DONE");
        root.addView(bar);
        setContentView(root);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onSlideChanged(slides.get(shown), slides.get(position));
                shown = position;
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(slides.get(pager.getCurrentItem()));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(slides.get(pager.getCurrentItem()));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateButtons();
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void updateButtons() {
        boolean last = pager.getCurrentItem() >= slides.size() - 1;
        skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    // Fade between slides.
    public void setFadeAnimation() {
        // Only fades each page by its distance from the centre; other library transformers and
        // transition options are absent.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(1f - Math.min(1f, Math.abs(position)));
            }
        });
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
