/*
 * Shows a full-screen, five-slide introduction built with AppIntro and SlideFactory, using fade
 * transitions and no skip button. When the user presses Done on the last slide, it opens
 * EnterActivity and finishes itself.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.intro.SlideFactory;

/**
 * Provide Introduction Prior Using App
 */

public class IntroActivity extends AppIntro
{
    /**
     * The slide-change and skip callbacks add nothing to the AppIntro defaults.
     */
    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment)
    {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment)
    {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment)
    {
        super.onDonePressed(currentFragment);
        //On Done Pressed
        startActivity(new Intent(this, EnterActivity.class));
        // Finishing removes the intro from the back stack, so back from EnterActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The full-screen flag hides the status bar for the whole introduction.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The action bar is hidden only when the theme supplies one.
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Fade is chosen before the slides are added, so it applies from the first slide change.
        setFadeAnimation();

        //First Slide
        addSlide(SlideFactory.create("خوش آمدید"
                , "رژیم هوشمند به شما کمک می کند که به وزن دلخواه خود برسید"
                , R.mipmap.high_precision
                , getResources().getColor(R.color.green), -1, -1));
        //Second Slide
        addSlide(SlideFactory.create("به شما رژیمی می دهد"
                , "که کاملا بر اساس غذاهای مورد علاقه شما است. این شما هستید که انتخاب می کنید چه بخورید. " +
                        "از این هم بهتر میتوانست باشد؟"
                , R.mipmap.pizza
                , getResources().getColor(R.color.red)));
        //Third Slide
        addSlide(SlideFactory.create("آیا واقعا سالم است و عوارضی ندارد؟"
                , "در حین توسعه نرم افزار با چندین متخصص تغذیه در ارتباط بودیم تا شما رژیمی سالم و موثر را" +
                        " دریافت کنید"
                , R.mipmap.doctor
                , Color.BLUE));
        //Fourth Slide
        addSlide(SlideFactory.create("هوش مصنوعی ™Berta"
                , "این برنامه با استفاده از هوش مصنوعی ™Berta ساخته شده است که تکنولوژی " +
                        "پیشرو در زمینه تولید رژیم های غذایی است."
                , R.mipmap.berta_ai_logo
                , Color.WHITE
                , Color.BLACK, Color.BLACK));
        //Last Slide
        addSlide(SlideFactory.create("متشکریم"
                , "از شما ممنونیم که این برنامه را از مایکت دریافت کردید"
                , R.mipmap.white_tick
                , getResources().getColor(R.color.colorPrimaryDark), -1, -1));
        // Disabling skip makes the user page through every slide to reach Done, the only path
        // shown here to EnterActivity.
        skipButtonEnabled = false;
    }
}
