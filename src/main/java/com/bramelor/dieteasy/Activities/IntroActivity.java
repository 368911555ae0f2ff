package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.a_2;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.intro.SlideFactory;

/**
 * Provide Introduction Prior Using App
 */

public class IntroActivity extends a_2
{
    @Override
    public void a(Fragment oldFragment, Fragment newFragment)
    {
        super.a(oldFragment, newFragment);
    }

    @Override
    public void b(Fragment currentFragment)
    {
        super.b(currentFragment);
    }

    @Override
    public void d(Fragment currentFragment)
    {
        super.d(currentFragment);
        //On Done Pressed
        startActivity(new Intent(this, EnterActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(getSupportActionBar() != null)
            getSupportActionBar().b();

        s();

        //First Slide
        c(SlideFactory.create("خوش آمدید"
                , "رژیم هوشمند به شما کمک می کند که به وزن دلخواه خود برسید"
                , R.mipmap.high_precision
                , getResources().getColor(R.color.green), -1, -1));
        //Second Slide
        c(SlideFactory.create("به شما رژیمی می دهد"
                , "که کاملا بر اساس غذاهای مورد علاقه شما است. این شما هستید که انتخاب می کنید چه بخورید. " +
                        "از این هم بهتر میتوانست باشد؟"
                , R.mipmap.pizza
                , getResources().getColor(R.color.red)));
        //Third Slide
        c(SlideFactory.create("آیا واقعا سالم است و عوارضی ندارد؟"
                , "در حین توسعه نرم افزار با چندین متخصص تغذیه در ارتباط بودیم تا شما رژیمی سالم و موثر را" +
                        " دریافت کنید"
                , R.mipmap.doctor
                , Color.BLUE));
        //Fourth Slide
        c(SlideFactory.create("هوش مصنوعی ™Berta"
                , "این برنامه با استفاده از هوش مصنوعی ™Berta ساخته شده است که تکنولوژی " +
                        "پیشرو در زمینه تولید رژیم های غذایی است."
                , R.mipmap.berta_ai_logo
                , Color.WHITE
                , Color.BLACK, Color.BLACK));
        //Last Slide
        c(SlideFactory.create("متشکریم"
                , "از شما ممنونیم که این برنامه را از مایکت دریافت کردید"
                , R.mipmap.white_tick
                , getResources().getColor(R.color.colorPrimaryDark), -1, -1));
        F = false;
    }
}
