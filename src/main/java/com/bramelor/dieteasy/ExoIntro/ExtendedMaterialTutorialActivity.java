/*
 * A tutorial screen that pages through TutorialItem entries passed in the launching intent under
 * "tutorial_items". onCreate creates a TutorialPresenter with this activity as its view and routes
 * skip, next and done clicks to it. It then hands the items to the presenter through loadItems.
 * The overridden TutorialView methods apply the presenter's results to the views: the pager
 * adapter, background color, button visibility and page moves. Page selection and page transforms
 * are forwarded back to the presenter. Finishing returns RESULT_OK to the caller.
 */
package com.bramelor.dieteasy.ExoIntro;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.AppSettings;

import java.util.ArrayList;
import java.util.List;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.view.CirclePageIndicator;

public class ExtendedMaterialTutorialActivity extends android.support.v7.app.AppCompatActivity implements TutorialContract.TutorialView {
    private View rootView;
    private ViewPager viewPager;
    private TutorialPresenter presenter;
    private TextView skipText;
    private ImageButton nextButton;
    private Button doneButton;

    /**
     * Skip and done share this listener, so both end in presenter.onSkipClicked.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                presenter.onSkipClicked();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_tutorial);

        // The activity is passed both as context and as the TutorialView the presenter acts on.
        presenter = new TutorialPresenter(this,this);

        setupWindow();
        if(getActionBar()!=null)
            getActionBar().hide();

        rootView = findViewById(R.id.activity_help_root);
        viewPager = (ViewPager) findViewById(R.id.activity_help_view_pager);
        skipText = (TextView)findViewById(R.id.activity_help_skip_textview);
        nextButton = (ImageButton) findViewById(R.id.activity_next_button);
        doneButton = (Button) findViewById(R.id.activity_tutorial_done);

        skipText.setOnClickListener(finishClickListener);
        doneButton.setOnClickListener(finishClickListener);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onNextClicked();
            }
        });

        // Button labels are set in code, overriding any layout text.
        skipText.setText("رد شدن");

        new AppSettings(this);
        // The same typeface is applied to both the skip label and the done button.
        Typeface typeface = AppSettings.getTypeface(this);
        skipText.setTypeface(typeface);

        doneButton.setText("ورود");
        doneButton.setTypeface(typeface);

        // If the extra is absent, this is null and goes to the presenter as is.
        ArrayList<TutorialItem> items = getIntent().getParcelableArrayListExtra("tutorial_items");
        presenter.loadItems(items);
    }

    private void setupWindow() {
        // This applies only on API 21 and up, and not while finishing. Together, the two flags let
        // the root background color show behind a translucent status bar.
        if (!isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setRootColor(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void showItems(List<TutorialItem> tutorialItems) {
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), tutorialItems));
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.activity_help_view_page_indicator);
        indicator.setViewPager(viewPager);
        // The listener is set on the indicator, which was bound to the pager just above.
        // onPageSelected reads the pager's current item rather than the callback argument.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                presenter.onPageSelected(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Every scroll position of every page is passed to the presenter. Here true makes the
        // pager draw pages in reverse order.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                presenter.transformPage(view, position);
            }
        });
    }

    @Override
    public void goToNextPage() {
        // For example, with 4 items, from page 1 the pager moves to 2. On the last page, 3 is less
        // than 4, so it asks for 4, which ViewPager clamps back to 3.
        if(viewPager.getCurrentItem() < presenter.getItemCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

        }
    }

    @Override
    public void showSkipAndNext() {
        skipText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
    }

    @Override
    public void showDoneButton() {
        // Skip becomes INVISIBLE, so it keeps its layout space, while next is removed entirely.
        skipText.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void finishTutorial() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
