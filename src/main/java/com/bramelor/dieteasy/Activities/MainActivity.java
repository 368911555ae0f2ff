/*
 * Runs the app's main screen: a five-tab bottom bar whose selection swaps page fragments inside
 * the rl_fragmnet container, a main floating button that expands into three buttons feeding
 * trackerFragment, and a tick button used while weightEntryFragment is on screen. Every page
 * fragment is created once in createFragments and then hidden, shown, added or removed by fragment
 * transactions. When a page is not yet in the manager, one transaction clearing the others commits
 * first, and a second one adds the page 500 ms later through a Timer posted back to the UI thread.
 * The busy and weightMode flags record that the weight entry page has replaced dietFragment, and
 * they steer diet-tab reselection and the back button. Static session values are set through
 * static setters and reset in onDestroy.
 */
package com.bramelor.dieteasy.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.bramelor.dieteasy.Analytics;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.fragments.DietFragment;
import com.bramelor.dieteasy.fragments.DietInfoFragment;
import com.bramelor.dieteasy.fragments.InfoFragment;
import com.bramelor.dieteasy.fragments.ProfileFragment;
import com.bramelor.dieteasy.fragments.ProgressFragment;
import com.bramelor.dieteasy.fragments.TouchHelper;
import com.bramelor.dieteasy.fragments.TrackerFragment;
import com.bramelor.dieteasy.fragments.WeightEntryFragment;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;
import com.bramelor.dieteasy.storage.DailyLogStore;
import com.bramelor.dieteasy.storage.DietRecordStore;
import com.bramelor.dieteasy.sync.BackgroundSync;
import com.bramelor.dieteasy.tasks.UpdateRequestTask;
import com.bramelor.dieteasy.tutorial.TutorialSequence;
import com.bramelor.dieteasy.utils.AppLog;
import com.bramelor.dieteasy.utils.SessionManager;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabClickListener;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends AppCompatActivity {


    private final int fadeDuration = 1;

    private FragmentTransaction transaction;
    /**
     * Built in setupBottomBar; the positions its listener reports follow the argument order of
     * setItems, which the tab constants below index.
     */
    private BottomBar bottomBar;


    private ProfileFragment profileFragment;
    /**
     * Position 4, the last tab passed to setItems; selecting it runs setupDietFragment through
     * resetDietState, and onCreate preselects it.
     */
    private final int tabFood = 4;
    private WeightEntryFragment weightEntryFragment;
    private DietFragment dietFragment;
    private DietInfoFragment dietInfoFragment;

    private InfoFragment infoFragment;
    private ProgressFragment progressFragment;
    private TrackerFragment trackerFragment;
    /**
     * Position 0; selecting it shows profileFragment, and reselecting it refreshes that fragment.
     */
    private final int tabHome = 0;
    private AppSettings userSettings;
    private BackgroundSync backgroundSync;
    /**
     * Position 1; selecting it shows the fragment held in exerciseInfoFragment through
     * showExerciseFragment.
     */
    private final int tabExercise = 1;
    /**
     * Position 2; selecting it shows infoFragment through showDietPage, and onTabReselected has no
     * case for it.
     */
    private final int tabWater = 2;

    private SessionManager sessionManager;
    /**
     * Position 3; selecting it shows trackerFragment through showExercisePage, the only page
     * method that makes the main floating button visible.
     */
    private final int tabProfile = 3;

    private RelativeLayout fragmentContainer;
    private Toolbar toolbar;


    private boolean isTransitioning = false;
    private boolean isLoading = false;
    private boolean isShowing = false;


    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;
    private View fifthView;

    /**
     * The saved references tell onSaveInstanceState which fragments to write into the bundle;
     * resetFragmentRefs nulls all of them and showWeightEntry sets savedWeight right after.
     */
    private ProfileFragment savedProfile = null;
    /**
     * Receives the weight difference for the current diet day after a confirmed weigh-in.
     */
    private DailyLogStore dailyLogStore;
    private ProgressFragment savedProgress = null;
    private DietFragment savedDiet = null;
    private DietInfoFragment savedDietInfo = null;
    private WeightEntryFragment savedWeight = null;
    /**
     * Its start day is overwritten with today's day of year when the user confirms the diet date
     * reset.
     */
    private DietRecordStore dayTracker;
    /**
     * Set true by showDietPage, showProfileFragment and showWeightEntry, cleared by the diet,
     * exercise and tracker pages; showDietTab reads it to choose between refreshing dietFragment
     * and restoring it over the weight entry page.
     */
    private boolean busy = false;


    /**
     * fabMain toggles the three buttons after it; fabTick is separate and serves the weight entry
     * page.
     */
    private FloatingActionButton fabMain;
    private FloatingActionButton fabFood;
    private FloatingActionButton fabExercise;
    private FloatingActionButton fabWater;
    private FloatingActionButton fabTick;

    private final String welcomeText = "اضافه شدن قسمت کالری‌شمار\n\n" +
            "اضافه شدن قابلیت اسکن بارکد محصول برای دریافت مشخصات";


    private String currentTag = "";
    private String sexLabel;

    BottomBarTab profileTab;
    BottomBarTab exerciseTab;
    BottomBarTab recipeTab;
    BottomBarTab scaleTab;
    BottomBarTab journalTab;
    /**
     * Holds the permission explanation dialog so its cancel button can dismiss it.
     */
    private AlertDialog loginDialog;


    /**
     * Shown for tabExercise and refreshed when that tab is reselected.
     */
    private TouchHelper exerciseInfoFragment;


    /**
     * Tracks whether the three child buttons are expanded; the main button flips it, and each
     * child button sets it back to false.
     */
    private boolean fabsOpen = false;
    private boolean flagUnused = false;


    /**
     * Milliseconds between committing the transaction that clears the container and committing the
     * one that adds a page fragment for the first time.
     */
    private final int animDelay = 500;
    /**
     * True from showWeightEntry until the weight entry page reports done or back is pressed; while
     * it is set, onBackPressed returns to dietFragment instead of finishing.
     */
    private boolean weightMode = false;
    private boolean exerciseAdded = false;
    private boolean flagAv = false;
    private boolean flagAw = false;
    private boolean flagAx = false;
    private boolean dietVisible = false;


    /**
     * Each call inflates a new Animation instance from resources.
     */
    private Animation loadFabRotateForward() {
        return AnimationUtils.loadAnimation(this, R.anim.rotate_fab_forward);
    }

    private Animation loadFabRotateBackward() {
        return AnimationUtils.loadAnimation(this, R.anim.rotate_fab_backward);
    }

    /**
     * Rotates the main button forward and fades the three child buttons in, making them clickable
     * at once; the click handler in initFabs sets fabsOpen after this returns.
     */
    private void showFabMenu() {


        Animation rotateAnim = loadFabRotateForward();
        rotateAnim.setStartOffset(0);

        // Clearing first drops any rotation still attached from an earlier toggle before the new
        // one is set.
        fabMain.clearAnimation();
        fabMain.setAnimation(rotateAnim);

        Animation fadeInAnim = loadFabOpenAnimation();

        fabFood.setVisibility(View.VISIBLE);
        fabExercise.setVisibility(View.VISIBLE);
        fabWater.setVisibility(View.VISIBLE);


        // All three buttons share one Animation instance, so they fade in together.
        fabFood.setAnimation(fadeInAnim);
        fabExercise.setAnimation(fadeInAnim);
        fabWater.setAnimation(fadeInAnim);
        fabFood.setClickable(true);
        fabExercise.setClickable(true);
        fabWater.setClickable(true);


        // The tutorial is posted for the end of the fade-in, so the highlighted buttons have
        // finished appearing when the showcase starts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any failure while building or starting the tutorial is swallowed, so the menu
                // still opens.
                try
                {
                    new ShowcaseConfig().setDelay(200);
                    TutorialSequence sequence = new TutorialSequence(MainActivity.this, "fabs");

                    sequence.addStep(fabFood, "با لمس این دکمه،\u200c می‌توانید غذایی که خوردید را ثبت کنید.", "بعدی");
                    sequence.addStep(fabExercise, "در صورتی که ورزشی انجام دادید، این دکمه را لمس کنید تا آن را ثبت کنید.", "بعدی");
                    sequence.addStep(fabWater, "این قسمت به شما کمک می‌کند تا آب مورد نیاز روزانهٔ‌ خود را تامین کنید. با کلیک بر روی این قسمت به بخش مربوطه هدایت می‌شوید.", "فهمیدم");
                    sequence.start();
                } catch (Exception ignored)
                {

                }
            }
        }, fadeInAnim.getDuration());
    }


    /**
     * Reverses showFabMenu: rotates the main button back and fades the three children out, and
     * only after the fade's duration makes them invisible and unclickable, so the fade is seen
     * while it plays.
     */
    private void hideFabMenu() {
        Animation rotateAnim = loadFabRotateBackward();
        rotateAnim.setStartOffset(0);

        fabMain.clearAnimation();
        fabMain.setAnimation(rotateAnim);

        final Animation fadeOutAnim = loadFabCloseAnimation();

        // Drops any fade-in still attached before the fade-out is set.
        fabFood.clearAnimation();
        fabExercise.clearAnimation();
        fabWater.clearAnimation();

        fabFood.setAnimation(fadeOutAnim);
        fabExercise.setAnimation(fadeOutAnim);
        fabWater.setAnimation(fadeOutAnim);

        Handler handler = new Handler();
        // Posted to a Handler created on the main thread, so the visibility changes run on the UI
        // thread once the fade has had time to finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    fabFood.setVisibility(View.INVISIBLE);
                    fabFood.setClickable(false);
                    fabExercise.setVisibility(View.INVISIBLE);
                    fabExercise.setClickable(false);
                    fabWater.setVisibility(View.INVISIBLE);
                    fabWater.setClickable(false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, fadeOutAnim.getDuration());

    }


    /**
     * Looks up the four menu buttons and wires their clicks. The main button starts invisible and
     * only appears through showMainFab, so the child buttons can only be reached while
     * trackerFragment's page is being shown.
     */
    private void initFabs() {

        fabMain = (FloatingActionButton) findViewById(R.id.fab);
        fabFood = (FloatingActionButton) findViewById(R.id.fab_food);
        fabWater = (FloatingActionButton) findViewById(R.id.fab_water);
        fabExercise = (FloatingActionButton) findViewById(R.id.fab_exercise);


        fabMain.setVisibility(View.INVISIBLE);


        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fabsOpen) {
                    hideFabMenu();
                    fabsOpen = false;
                } else {
                    showFabMenu();
                    fabsOpen = true;
                }

            }
        });

        // Each child handler follows the same order: collapse the menu, mark it closed, then call
        // the matching trackerFragment method (addWater, addExercise or addFood).
        fabWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                fabsOpen = false;
                trackerFragment.addWater();
            }
        });


        fabExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                fabsOpen = false;
                trackerFragment.addExercise();
            }
        });

        fabFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                fabsOpen = false;
                trackerFragment.addFood();
            }
        });


    }


    /**
     * Shows infoFragment for tabWater with both floating buttons hidden. It marks busy and clears
     * the saved references, then either adds infoFragment in two steps when the manager does not
     * hold it yet, or hides the other pages and shows it in one transaction.
     */
    private void showDietPage() {

        hideMainFab();

        hideTickFab();

        busy = true;

        resetFragmentRefs();

        beginTransition();

        // First visit: the clearing transaction commits now and the add commits 500 ms later, so
        // the outgoing pages animate out before infoFragment slides in.
        if (!infoFragment.isAdded())
        {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

            if (dietFragment.isVisible())
                fragmentTransaction.hide(dietFragment);

            if (exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);

            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);

            if (profileFragment.isVisible())
                fragmentTransaction.hide(profileFragment);

            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);

            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);

            if (trackerFragment.isVisible())
                fragmentTransaction.hide(trackerFragment);


            // commit() only schedules the transaction on the main thread, so later isVisible() and
            // isAdded() checks see its effect only after it has run.
            fragmentTransaction.commit();


            // The add is recorded now but committed only when the timer fires; the hides and
            // removals are checked again at that point because another tab change may have altered
            // the fragments during the delay.
            final FragmentTransaction delayedTransaction = getSupportFragmentManager().beginTransaction();


            delayedTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);
            delayedTransaction.add(R.id.rl_fragmnet, infoFragment);


            // Timer runs its task on its own background thread, while fragment transactions must
            // be committed on the main thread, hence runOnUiThread.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (dietFragment.isVisible())
                                delayedTransaction.hide(dietFragment);

                            if (exerciseInfoFragment.isVisible())
                                delayedTransaction.hide(exerciseInfoFragment);

                            if (progressFragment.isVisible())
                                delayedTransaction.hide(progressFragment);


                            if (profileFragment.isVisible())
                                delayedTransaction.hide(profileFragment);

                            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                                delayedTransaction.remove(dietInfoFragment);


                            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                                delayedTransaction.remove(weightEntryFragment);


                            if (trackerFragment.isVisible())
                                delayedTransaction.hide(trackerFragment);


                            delayedTransaction.commit();
                        }
                    });

                }
            }, animDelay);

        } else
        {


            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

            if (dietFragment.isVisible())
                fragmentTransaction.hide(dietFragment);

            if (exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);

            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);

            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);


            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (profileFragment.isVisible())
                fragmentTransaction.hide(profileFragment);

            // In this branch trackerFragment is hidden whenever it is added, not just when
            // visible; hiding an already hidden fragment leaves it hidden.
            if (trackerFragment.isAdded())
                fragmentTransaction.hide(trackerFragment);


            // show() undoes an earlier hide() of infoFragment from another tab.
            fragmentTransaction.show(infoFragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Shows trackerFragment for tabProfile, the one page that brings up the main button. It hides
     * or removes the other pages, clears busy, hands fabMain to trackerFragment, and uses the same
     * delayed add as showDietPage when trackerFragment is not in the manager yet.
     */
    private void showExercisePage() {
        showMainFab();

        hideTickFab();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

        if (dietFragment.isVisible())
            fragmentTransaction.hide(dietFragment);

        if (progressFragment.isVisible())
            fragmentTransaction.hide(progressFragment);


        if (profileFragment.isVisible())
            fragmentTransaction.hide(profileFragment);

        if (infoFragment.isVisible())
            fragmentTransaction.hide(infoFragment);


        // Here the weight entry and diet info fragments are removed only when visible, so one that
        // is added but hidden stays in the manager.
        if (weightEntryFragment != null && weightEntryFragment.isVisible())
            fragmentTransaction.remove(weightEntryFragment);

        if (exerciseInfoFragment.isVisible())
            fragmentTransaction.hide(exerciseInfoFragment);


        if (dietInfoFragment != null && dietInfoFragment.isVisible())
            fragmentTransaction.remove(dietInfoFragment);

        busy = false;

        // The tracker receives the main button before it is added or shown.
        trackerFragment.setFab(fabMain);

        if (!trackerFragment.isAdded())
        {

            exerciseAdded = true;

            Log.e("addFragment", "exercuse fragment has NOT been added");
            fragmentTransaction.commit();


            final FragmentTransaction delayedTransaction = getSupportFragmentManager().beginTransaction();
            delayedTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);
            delayedTransaction.add(R.id.rl_fragmnet, trackerFragment);

            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (dietFragment.isVisible())
                                delayedTransaction.hide(dietFragment);


                            if (progressFragment.isVisible())
                                delayedTransaction.hide(progressFragment);


                            if (profileFragment.isVisible())
                                delayedTransaction.hide(profileFragment);


                            if (infoFragment.isVisible())
                                delayedTransaction.hide(infoFragment);


                            if (weightEntryFragment != null && weightEntryFragment.isVisible())
                                delayedTransaction.remove(weightEntryFragment);

                            if (exerciseInfoFragment.isVisible())
                                delayedTransaction.hide(exerciseInfoFragment);


                            if (dietInfoFragment != null && dietInfoFragment.isVisible())
                                delayedTransaction.remove(dietInfoFragment);

                            delayedTransaction.commit();
                        }
                    });


                }
            }, animDelay);
        } else
        {

            Log.e("addFragment", "exercuse fragment has BEEN added");

            fragmentTransaction.show(trackerFragment);

            fragmentTransaction.commit();

        }

    }


    /**
     * Runs a five-step showcase over the anchor views found in findViews, with a 300 ms delay in
     * its config; onCreate calls it last, after those views exist.
     */
    private void showTutorial() {


        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(300);

        TutorialSequence sequence = new TutorialSequence(this, "tutorial0");
        sequence.setConfig(config);

        sequence.addStep(firstView, "با کلیک بر روی سربرگ رژیم، می‌توانید به رژیم غذایی خود دسترسی داشته باشید.", "بعدی");
        sequence.addStep(secondView, "با کلیک بر روی کالری‌شمار، به قسمت کالری‌شمار دسترسی پیدا کنید.", "بعدی");
        sequence.addStep(thirdView, "با کلیک بر روی مجله، به صدها مطالب خواندنی دسترسی پیدا کنید که هر روز تعداد زیادی به مطالب آن اضافه می‌شود.", "بعدی");
        sequence.addStep(fourthView, "با کلیک بر روی قسمت ورزش، به ده‌ها ویدئو ورزشی متفاوت برای شکم، سینه، باسن و ... دسترسی پیدا می‌کنید.", "بعدی");
        sequence.addStep(fifthView, "با کلیک بر روی قسمت من، می‌توانید به تست‌های سلامتی متفاوت دسترسی پیدا کنید. علاوه بر این می‌توانید اطلاعات خود را مشاهده کنید و آن‌ها را تغییر دهید.", "فهمیدم");
        sequence.start();
    }


    /**
     * Up to three paths may place dietFragment: the one right below, a retry after 600 ms, and the
     * one after the 1500 ms progress dialog. Each re-evaluates dietFragment.isAdded() when it runs
     * rather than reusing an earlier result, because another path may have changed it by then.
     */
    private void showLoadingThenDiet() {


        // Clears diet info, weight entry and dietFragment itself, so dietFragment can be added
        // afresh by one of the paths below.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (dietInfoFragment.isAdded())
            fragmentTransaction.remove(dietInfoFragment);


        if (weightEntryFragment.isAdded())
            fragmentTransaction.remove(weightEntryFragment);


        if (dietFragment.isAdded())
            fragmentTransaction.remove(dietFragment);


        // This commit is only scheduled; until the main thread runs it, dietFragment.isAdded() can
        // still report true, which is what sends the code below to its 600 ms retry.
        fragmentTransaction.commit();


        DialogHelper.showProgress(this, "", "لطفا صبر کنید");


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Exceptions from the dismissal or the transaction are printed rather than thrown
                // out of the delayed callback.
                try {
                    DialogHelper.dismissProgressDialog();

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    if (!dietFragment.isAdded())
                    {
                        fragmentTransaction.add(R.id.rl_fragmnet, dietFragment);
                        fragmentTransaction.commit();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, 1500);

        FragmentTransaction dietTransaction = getSupportFragmentManager().beginTransaction();

        if (!dietFragment.isAdded())
        {
            dietTransaction.add(R.id.rl_fragmnet, dietFragment);
            dietTransaction.commit();
        } else
        {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!dietFragment.isAdded())
                    {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.rl_fragmnet, dietFragment);
                        fragmentTransaction.commit();
                    }

                }
            }, 600);


        }


    }


    /**
     * Explains why storage and phone-state access are needed; the positive button raises the
     * system prompt, and cancel only closes this dialog.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loginDialog.dismiss();
            }
        });
        builder.setPositiveButton("اجازه می دهم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestStoragePermissions();
            }
        });

        builder.setTitle("شفاف سازی");
        builder.setMessage("نرم‌افزار برای جابجایی پایگاه داده نرم‌افزار به حافظهٔ داخلی دستگاه شما به دسترسی حافظه نیاز دارد و نمی تواند کار کند." +
                "\n" +
                "علاوه بر دسترسی حافظه، برنامه به دسترسی تلفن نیاز دارد تا بتواند وضعیت تلفن شما را شناسایی کند." +
                "\n" +
                "لطفا در صفحهٔ بعدی دسترسی‌ ها را تأیید کنید.");


        loginDialog = builder.create();

        loginDialog.show();
    }


    /**
     * Both permissions are requested in one system prompt under request code 101; the answer
     * arrives through the activity's permission-result callback with that code.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,


                }, 101);
    }


    /**
     * Below API 23, permissions are granted at install time, so this returns true there without
     * checking; from API 23 on it checks the current runtime grant.
     */
    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    private boolean isBusy() {
        return busy;
    }


    private void refreshExerciseFragment() {
        exerciseInfoFragment.refresh();
    }


    /**
     * Handles reselecting the diet tab. When busy is false it only refreshes dietFragment; when
     * busy is true it removes the weight entry page and brings dietFragment back, adding it if the
     * manager no longer holds it.
     */
    private void showDietTab() {
        if (!isBusy())
        {
            dietFragment.refresh();
        } else
        {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (dietFragment.isAdded())
                fragmentTransaction.show(dietFragment);
            else fragmentTransaction.add(R.id.rl_fragmnet, dietFragment);

            fragmentTransaction.commit();

            AppSettings.setDietScreenActive(true, this);

        }
    }


    private void refreshProfileFragment() {
        profileFragment.refresh();
    }


    /**
     * Sends profile values to Analytics as string user properties; sex code 2 becomes "female" and
     * any other code "male", and height gets a unit suffix, so 170 is sent as "170 cm".
     */
    private void saveUserInfoToAnalytics() {
        if (userSettings.getSex() == 2)
            sexLabel = "female";
        else sexLabel = "male";

        Analytics.setUserProperty("Sex", sexLabel);
        Analytics.setUserProperty("Height", userSettings.getHeight() + " cm");
        Analytics.setUserProperty("ActivityLevel", "" + userSettings.getActivityLevel());
        Analytics.setUserProperty("Weight", "" + userSettings.getWeight());
        Analytics.setUserProperty("AccountType", userSettings.getAccountType());
    }


    /**
     * Stores today's day of year (1 to 366) as the diet start day, then detaches and reattaches
     * dietFragment so its view is built again.
     */
    private void resetDietStartDate() {
        dayTracker.setStartDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        reattachFragment(dietFragment);
    }


    /**
     * Installs the diet listeners again each time the diet tab is selected, then shows
     * dietFragment. The branch on dietFragment.isAdded() chooses between placing it into rl_fragmnet and
     * the other transaction form.
     */
    private void setupDietFragment() {


        // busy is cleared first, so a later reselection of this tab refreshes dietFragment instead
        // of restoring it.
        busy = false;


        // The reset-date listener asks for confirmation; only the positive button calls
        // resetDietStartDate, and the negative button just closes the dialog.
        dietFragment.setOnResetDateClickListener(new DietFragment.OnResetDateClickListener() {
            @Override
            public void onClick() {

                android.support.v7.app.AlertDialog.Builder aBuilder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                aBuilder.setMessage("آیا مطمئن هستید که می‌خواهید زمان شروع رژیم را به امروز تغییر دهید؟");
                aBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetDietStartDate();
                    }
                });
                aBuilder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                aBuilder.create().show();


            }
        });

        // The weight listener needs storage permission first; without it, this tap only shows the
        // explanation dialog.
        dietFragment.setOnWeightClickListener(new DietFragment.OnWeightClickListener() {
            @Override
            public void onClick() {

                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {

                    // A background sync starts on every permitted tap, before deciding whether a
                    // weigh-in is needed.
                    backgroundSync.sync();


                    // A weigh-in is demanded only when settings require one and none is recorded
                    // as done; otherwise the weight entry page opens directly.
                    if (userSettings.isWeighInRequired() && !userSettings.isWeighInDone())
                    {


                        DialogHelper.showWeightPicker(MainActivity.this, "همین الان روی یک ترازوی دیجیتال بروید و وزن دقیق خود را وارد نمایید.");

                        // The pickers start at the stored whole and fractional parts of the last
                        // weight.
                        DialogHelper.getWholePicker().setValue(userSettings.getWeightWhole());
                        DialogHelper.getFractionPicker().setValue(userSettings.getWeightFraction());


                        DialogHelper.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final int wInt = DialogHelper.getWholePicker().getValue();
                                final int wFraction = DialogHelper.getFractionPicker().getValue();

                                // The fraction picker holds tenths: whole 72 and fraction 5 give
                                // 72 + 5 / 10.0 = 72.5 kg; dividing by 10.0 keeps integer division
                                // from dropping the fraction.
                                final double weight = wInt + wFraction / 10.0;

                                final AlertDialog.Builder messageSourceDialogBuilder;

                                messageSourceDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                messageSourceDialogBuilder.setMessage("وزن بروز شده: " + weight + " کیلوگرم\n" + "آیا وزن بروز شده را تایید می کنید؟");

                                messageSourceDialogBuilder.setPositiveButton("تایید می کنم", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // A new task is created for each confirmation; the
                                        // progress dialog shown next is dismissed in both branches
                                        // of the callback.
                                        UpdateRequestTask task = new UpdateRequestTask(MainActivity.this);


                                        DialogHelper.showProgress(MainActivity.this, "", "لطفا صبر کنید");

                                        task.setCallback(new UpdateRequestTask.UpdateCallback() {
                                            @Override
                                            public void onResult(String data) {
                                                // The result "nothing_returned" is handled on its
                                                // own as a connection failure; any other result
                                                // counts as success only if it contains "success".
                                                if (!data.equals("nothing_returned"))
                                                {
                                                    DialogHelper.dismissProgressDialog();

                                                    if (data.contains("success"))
                                                    {
                                                        // The old weight is read before setWeight so the
                                                        // change can be computed: 74.0 stored and 72.5
                                                        // entered give dv = 1.5, positive for a loss.
                                                        double oldWeight = userSettings.getWeight();
                                                        userSettings.setWeight(weight);

                                                        double dv = oldWeight - weight;

                                                        userSettings.setLastWeight((float) weight);
                                                        userSettings.setWeightFraction(wFraction);
                                                        userSettings.setWeightWhole(wInt);
                                                        // Settings are saved once after all weight fields
                                                        // change; the change is then logged against the
                                                        // current diet day taken from a new DietRecordStore.
                                                        userSettings.save();
                                                        dailyLogStore.addWeightChange(new DietRecordStore(MainActivity.this).getCurrentDay(), dv);
                                                        busy = false;
                                                        // busy is cleared before showWeightEntry, which sets
                                                        // it again.
                                                        showWeightEntry(dietFragment);

                                                    } else
                                                    {
                                                        DialogHelper.showMessage(MainActivity.this, "", "لطفا اتصال خود به اینترنت را بررسی نمایید و دوباره تلاش کنید.");
                                                    }
                                                } else
                                                {
                                                    DialogHelper.dismissProgressDialog();
                                                    DialogHelper.showMessage(MainActivity.this, "", "لطفا اتصال خود به اینترنت را بررسی نمایید و دوباره تلاش کنید.");
                                                }


                                            }
                                        });


                                        // Sex code 1 sends "male", 2 sends "female", and any other
                                        // code sends an empty string.
                                        String sex = "";
                                        switch (userSettings.getSex())
                                        {
                                            case 1:
                                                sex = "male";
                                                break;
                                            case 2:
                                                sex = "female";
                                                break;
                                        }

                                        // Arguments go in this order: user id, token, new weight,
                                        // height, age, sex, goal, activity level.
                                        task
                                                .execute(
                                                        userSettings.getUserId(),
                                                        userSettings.getUserToken(),
                                                        "" + weight,
                                                        "" + userSettings.getHeight(),
                                                        "" + userSettings.getAge(),
                                                        sex,
                                                        userSettings.getGoal(),
                                                        "" + userSettings.getActivityLevel());


                                    }
                                });
                                messageSourceDialogBuilder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });


                                // The picker is dismissed before the confirmation dialog is shown;
                                // cancelling the confirmation leaves the stored weight unchanged.
                                DialogHelper.dismissWeightPicker();


                                DialogHelper.showDialog(messageSourceDialogBuilder);
                            }
                        });
                    } else
                    {
                        // Without a weigh-in, the saved references are cleared first and
                        // showWeightEntry then records savedWeight.
                        resetFragmentRefs();
                        showWeightEntry(dietFragment);
                    }
                } else
                {
                    showPermissionDialog();
                }
            }
        });


        // First visit: hides the visible pages, removes the weight entry and diet info fragments,
        // and adds dietFragment in the same transaction, with no 500 ms delay, unlike the other
        // tabs.
        if (!dietFragment.isAdded())
        {

            Log.e("addFragment", "dietFragment has NOT BEEN added yet0");

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);


            if (exerciseInfoFragment != null && exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);


            if (profileFragment.isVisible())
                fragmentTransaction.hide(profileFragment);


            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);


            if (infoFragment.isVisible())
                fragmentTransaction.hide(infoFragment);


            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);


            if (trackerFragment.isVisible())
                fragmentTransaction.hide(trackerFragment);


            fragmentTransaction.add(R.id.rl_fragmnet, dietFragment);
            fragmentTransaction.commit();

            dietVisible = true;


            // isVisible() is read right after commit(), before the transaction has run, so this
            // log shows the state before the add.
            Log.e("addFragment", "dietFragment visible 0 = " + dietFragment.isVisible());


        } else
        {
            Log.e("addFragment", "dietFragment has BEEN added");


            // Later visits hide and remove the same set and show the dietFragment already in the
            // manager.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

            if (exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);

            if (infoFragment.isVisible())
                fragmentTransaction.hide(infoFragment);

            if (profileFragment.isVisible())
                fragmentTransaction.hide(profileFragment);

            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);

            if (trackerFragment.isVisible())
                fragmentTransaction.hide(trackerFragment);

            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);


            fragmentTransaction.show(dietFragment);

            fragmentTransaction.commit();


        }


        // Set in both branches; onTabSelected sets the same flag again after this call returns.
        AppSettings.setDietScreenActive(true, this);

    }


    /**
     * Resets all three transition flags, then raises isLoading; the profile and info pages call it
     * before switching fragments.
     */
    private void beginTransition() {
        clearTransitionFlags();
        isLoading = true;
    }


    private void clearTransitionFlags() {
        isShowing = false;
        isTransitioning = false;
        isLoading = false;
    }


    /**
     * Looks up the bottom bar, sets its font file, and installs the five tabs.
     */
    private void setupBottomBar(Bundle savedInstanceState) {
        bottomBar = (BottomBar) findViewById(R.id.bb_bottom);

        bottomBar.a();
        bottomBar.b();

        bottomBar.setTypeFace("iransansmobile.ttf");


        profileTab = new BottomBarTab(R.mipmap.bb_profile, "من");
        exerciseTab = new BottomBarTab(R.mipmap.exercise, "ورزش‌");
        journalTab = new BottomBarTab(R.mipmap.bb_book, "مجله");
        recipeTab = new BottomBarTab(R.mipmap.bb_apple, "رژیم");
        scaleTab = new BottomBarTab(R.mipmap.scale_1, "کالری‌شمار");


        // The argument order fixes the positions the tab constants use: profileTab 0, exerciseTab
        // 1, journalTab 2, scaleTab 3, recipeTab 4.
        bottomBar.setItems(profileTab, exerciseTab, journalTab, scaleTab, recipeTab);
        bottomBar.c();

    }

    /**
     * Fades in the first fragment, adding it to rl_fragmnet if the manager lacks it, and hides the
     * second in the same transaction; the hidden one stays added, so showing it later keeps its
     * instance.
     */
    private void swapFragments(Fragment fragmentToBeAdded, Fragment fragmentToBeRemoved) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

        if (!fragmentToBeAdded.isAdded())
            fragmentTransaction.add(R.id.rl_fragmnet, fragmentToBeAdded);
        else fragmentTransaction.show(fragmentToBeAdded);

        fragmentTransaction.hide(fragmentToBeRemoved);


        fragmentTransaction.commit();
    }

    /**
     * Diet tab entry point: hides both floating buttons, clears busy, then installs the diet
     * listeners and shows dietFragment through setupDietFragment.
     */
    private void resetDietState(FragmentTransaction fragmentTransaction) {
        hideMainFab();

        hideTickFab();


        busy = false;

        setupDietFragment();


    }


    /**
     * Routes first taps on a tab to onTabSelected and repeated taps on the current tab to
     * onTabReselected; a reselection also hides the tick button and writes a log entry.
     */
    private void bindTabListener(BottomBar bottomBar) {
        bottomBar.setOnTabClickListener(new OnTabClickListener() {


            @Override
            public void onTabSelected(int position) {

                Log.e("damnfragments", "clicked " + position);

                MainActivity.this.onTabSelected(position);

            }

            @Override
            public void onTabReSelected(int position) {

                hideTickFab();
                logEvent("Re:position");
                onTabReselected(position);

            }
        });
    }


    /**
     * Static, so it lives beyond this activity instance; it is set from outside through the setter
     * and reset to null in onDestroy.
     */
    private static String pendingAction = null;

    public static void setPendingAction(String pendingAction) {
        MainActivity.pendingAction = pendingAction;
    }


    /**
     * Dispatches by position to the page methods and sets the diet-screen flag: only tabFood marks
     * it active and hides the tb_diet toolbar and tb_container, while every other position makes
     * both visible.
     */
    private void onTabSelected(int position) {


        // Both views are looked up on each call and null-checked, since findViewById returns null
        // for an id that is not in the current layout.
        Toolbar tb = (Toolbar) findViewById(R.id.tb_diet);
        View v = findViewById(R.id.tb_container);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position)
        {


            case tabFood:

                resetDietState(fragmentTransaction);

                AppSettings.setDietScreenActive(true, this);


                if (tb != null)
                {
                    tb.setVisibility(View.GONE);
                }


                if (v != null)
                {
                    v.setVisibility(View.GONE);
                }


                break;


            case tabExercise:

                showExerciseFragment(fragmentTransaction);


                AppSettings.setDietScreenActive(false, this);


                if (tb != null)
                {
                    tb.setVisibility(View.VISIBLE);
                }


                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                }


                break;
            // tabWater maps to showDietPage, which shows infoFragment.
            case tabWater:

                showDietPage();
                AppSettings.setDietScreenActive(false, this);


                if (tb != null)
                {
                    tb.setVisibility(View.VISIBLE);
                }


                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                }


                break;
            // tabProfile maps to showExercisePage, which shows trackerFragment together with the
            // main button.
            case tabProfile:

                showExercisePage();
                AppSettings.setDietScreenActive(false, this);


                if (tb != null)
                {
                    tb.setVisibility(View.VISIBLE);
                }


                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                }


                break;
            // Here the flag and toolbars are updated before the page call; in the other cases they
            // are updated after it.
            case tabHome:

                AppSettings.setDietScreenActive(false, this);


                if (tb != null)
                {
                    tb.setVisibility(View.VISIBLE);
                }


                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                }

                showProfileFragment(fragmentTransaction);


                break;

        }

    }


    /**
     * Replaces the diet page with the weight entry page. weightMode and busy are set so back and a
     * diet-tab reselection return to dietFragment, and the done listener undoes the mode and
     * rebuilds dietFragment through showLoadingThenDiet. The parameter hides the field of the same
     * name; both callers pass the field.
     */
    private void showWeightEntry(Fragment dietFragment) {
        AppSettings.setDietScreenActive(false, this);


        weightMode = true;
        showTickFab();
        busy = true;


        // The page receives this activity and the tick button shown just above.
        weightEntryFragment.setActivity(this);
        weightEntryFragment.setTickFab(fabTick);

        weightEntryFragment.setOnDoneListener(new WeightEntryFragment.OnDoneListener() {
            @Override
            public void onClick() {

                weightMode = false;
                hideTickFab();
                showLoadingThenDiet();
                // After showLoadingThenDiet has started the rebuild, the diet flag is raised again
                // and busy is cleared, so a reselection refreshes dietFragment.
                AppSettings.setDietScreenActive(true, MainActivity.this);

                busy = false;

            }
        });

        swapFragments(weightEntryFragment, dietFragment);

        // References are cleared after the swap, then savedWeight is set, so onSaveInstanceState
        // writes weightEntryFragment.
        resetFragmentRefs();

        savedWeight = weightEntryFragment;
    }

    /**
     * Shows profileFragment for tabHome with both floating buttons hidden, marking busy and using
     * the same immediate or two-step pattern as showDietPage.
     */
    private void showProfileFragment(FragmentTransaction ft) {

        hideTickFab();
        hideMainFab();

        busy = true;
        resetFragmentRefs();
        beginTransition();

        if (!profileFragment.isAdded())
        {

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

            if (dietFragment.isVisible())
                fragmentTransaction.hide(dietFragment);


            if (exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);


            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);


            if (infoFragment.isVisible())
                fragmentTransaction.hide(infoFragment);

            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);

            if (trackerFragment.isVisible())
                fragmentTransaction.hide(trackerFragment);


            fragmentTransaction.commit();


            final FragmentTransaction delayedTransaction = getSupportFragmentManager().beginTransaction();

            delayedTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);
            delayedTransaction.add(R.id.rl_fragmnet, profileFragment);

            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (dietFragment.isVisible())
                                delayedTransaction.hide(dietFragment);


                            if (exerciseInfoFragment.isVisible())
                                delayedTransaction.hide(exerciseInfoFragment);

                            if (progressFragment.isVisible())
                                delayedTransaction.hide(progressFragment);


                            if (infoFragment.isVisible())
                                delayedTransaction.hide(infoFragment);

                            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                                delayedTransaction.remove(weightEntryFragment);


                            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                                delayedTransaction.remove(dietInfoFragment);

                            if (trackerFragment.isVisible())
                                delayedTransaction.hide(trackerFragment);


                            delayedTransaction.commit();
                        }
                    });

                }
            }, animDelay);

        } else
        {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);


            if (dietFragment.isVisible())
                fragmentTransaction.hide(dietFragment);


            if (exerciseInfoFragment.isVisible())
                fragmentTransaction.hide(exerciseInfoFragment);


            if (infoFragment.isVisible())
                fragmentTransaction.hide(infoFragment);


            if (progressFragment.isVisible())
                fragmentTransaction.hide(progressFragment);


            if (weightEntryFragment != null && weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);


            if (dietInfoFragment != null && dietInfoFragment.isAdded())
                fragmentTransaction.remove(dietInfoFragment);


            // trackerFragment is hidden whenever it is added, as in showDietPage's second branch.
            if (trackerFragment.isAdded())
                fragmentTransaction.hide(trackerFragment);


            fragmentTransaction.show(profileFragment);
            fragmentTransaction.commit();

        }

    }

    /**
     * The static session setters and getters share their values across every instance in the
     * process; onDestroy resets them all.
     */
    public static void setUserId(String userId) {
        MainActivity.userId = userId;
    }

    private static String userId = null;

    public static void setUserPaid(boolean userPaid) {
        MainActivity.userPaid = userPaid;
    }

    private static boolean userPaid = false;

    /**
     * Reselecting tabWater matches no case and does nothing; tabProfile reloads tracker data
     * through a static call on TrackerFragment rather than the instance.
     */
    private void onTabReselected(int position) {
        switch (position)
        {
            case tabHome:
                refreshProfileFragment();
                break;


            case tabExercise:
                refreshExerciseFragment();
                break;

            case tabProfile:
                TrackerFragment.reloadData();
                break;

            case tabFood:
                showDietTab();
                break;
        }
    }


    private static String accountType = null;

    /**
     * Detaching and attaching in one transaction destroys and recreates the fragment's view while
     * the instance stays in the manager.
     */
    private void reattachFragment(Fragment fragmentToBeRemoved) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.detach(fragmentToBeRemoved);
        fragmentTransaction.attach(fragmentToBeRemoved);
        fragmentTransaction.commit();
    }


    /**
     * Shows exerciseInfoFragment for tabExercise with both floating buttons hidden. The incoming
     * transaction is replaced at once by a new one, which hides the other pages; if the fragment
     * is not added yet, the same 500 ms two-step add as showDietPage follows.
     */
    private void showExerciseFragment(FragmentTransaction fragmentTransaction) {
        hideMainFab();
        hideTickFab();

        Log.e("addFragment", "dietFragment has been added0 = " + dietFragment.isAdded());

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);

        if (dietFragment.isVisible())
            fragmentTransaction.hide(dietFragment);


        if (infoFragment.isVisible())
            fragmentTransaction.hide(infoFragment);


        if (progressFragment.isVisible())
            fragmentTransaction.hide(progressFragment);


        if (profileFragment.isVisible())
            fragmentTransaction.hide(profileFragment);


        if (weightEntryFragment != null && weightEntryFragment.isVisible())
            fragmentTransaction.remove(weightEntryFragment);


        if (dietInfoFragment != null && dietInfoFragment.isVisible())
            fragmentTransaction.remove(dietInfoFragment);

        if (trackerFragment.isVisible())
            fragmentTransaction.hide(trackerFragment);

        // busy is cleared, so reselecting the diet tab later refreshes dietFragment instead of
        // restoring it.
        busy = false;

        if (!exerciseInfoFragment.isAdded())
        {

            exerciseAdded = true;

            fragmentTransaction.commit();


            final FragmentTransaction delayedTransaction = getSupportFragmentManager().beginTransaction();


            delayedTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.fade_out, R.anim.bottom_up, R.anim.fade_out);
            delayedTransaction.add(R.id.rl_fragmnet, exerciseInfoFragment);

            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if (dietFragment.isVisible())
                                delayedTransaction.hide(dietFragment);


                            if (progressFragment.isVisible())
                                delayedTransaction.hide(progressFragment);


                            if (infoFragment.isVisible())
                                delayedTransaction.hide(infoFragment);


                            if (profileFragment.isVisible())
                                delayedTransaction.hide(profileFragment);


                            if (weightEntryFragment != null && weightEntryFragment.isVisible())
                                delayedTransaction.remove(weightEntryFragment);


                            if (dietInfoFragment != null && dietInfoFragment.isVisible())
                                delayedTransaction.remove(dietInfoFragment);

                            if (trackerFragment.isVisible())
                                delayedTransaction.hide(trackerFragment);

                            delayedTransaction.commit();
                        }
                    });


                }
            }, animDelay);

        } else
        {

            Log.e("addFragment", "exercuse fragment has BEEN added");


            fragmentTransaction.show(exerciseInfoFragment);

            fragmentTransaction.commit();
        }

    }


    public static void setSessionKey(String sessionKey) {
        MainActivity.sessionKey = sessionKey;
    }

    private static String sessionKey = null;

    public static void setAccountType(String accountType) {
        MainActivity.accountType = accountType;
    }

    /**
     * Tags every message with "MainActivity" before passing it to AppLog.
     */
    private void logEvent(String message) {


        AppLog.log("MainActivity", message);
    }

    public static String getSessionUserId() {
        return userId;
    }

    public static boolean isUserPaid() {
        return userPaid;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getAccountType() {
        return accountType;
    }


    /**
     * Must run after setContentView; the five anchor views are the showcase targets of
     * showTutorial, and rl_fragmnet is the container every page transaction uses.
     */
    private void findViews() {
        firstView = findViewById(R.id.view_1st);
        secondView = findViewById(R.id.view_2nd);
        thirdView = findViewById(R.id.view_3rd);
        fourthView = findViewById(R.id.view_4th);
        fifthView = findViewById(R.id.view_5th);
        toolbar = (Toolbar) findViewById(R.id.tb_diet);


        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragmnet);
    }

    /**
     * Clears the title before onCreate passes the toolbar to setSupportActionBar.
     */
    private void setupToolbar() {
        if (toolbar != null)
        {
            toolbar.setTitle("");
        }
    }

    /**
     * Creates every page fragment once per activity instance, with trackerFragment built through
     * its factory from this activity; the tab and button handlers dereference these fields without
     * null checks.
     */
    private void createFragments() {
        profileFragment = new ProfileFragment();
        progressFragment = new ProgressFragment();
        dietFragment = new DietFragment();
        weightEntryFragment = new WeightEntryFragment();
        exerciseInfoFragment = new TouchHelper();
        dietInfoFragment = new DietInfoFragment();

        savedWeight = new WeightEntryFragment();
        dietFragment = new DietFragment();

        trackerFragment = TrackerFragment.newInstance(this);
        infoFragment = new InfoFragment();


    }

    /**
     * Nulls every saved reference and empties currentTag, so onSaveInstanceState writes no
     * fragment until one is recorded again.
     */
    private void resetFragmentRefs() {
        currentTag = "";
        savedProfile = null;
        savedProgress = null;
        savedDiet = null;
        savedDietInfo = null;
        savedWeight = null;

    }


    /**
     * Outside weight mode, back finishes the activity. In weight mode it removes the weight entry
     * page, shows or re-adds dietFragment, clears weightMode and raises the diet-screen flag.
     */
    @Override
    public void onBackPressed() {

        hideTickFab();

        if (!weightMode)
        {

            if (!userSettings.isExitPromptEnabled())
            {
            }

            finish();
        } else
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (weightEntryFragment.isAdded())
                fragmentTransaction.remove(weightEntryFragment);

            if (dietFragment.isAdded())
                fragmentTransaction.show(dietFragment);
            else fragmentTransaction.add(R.id.rl_fragmnet, dietFragment);

            fragmentTransaction.commit();

            weightMode = false;

            AppSettings.setDietScreenActive(true, this);

        }
    }


    /**
     * Order matters: layout before view lookups, toolbar before setSupportActionBar, stores and
     * fragments before the bottom bar and buttons, and both button setups before bindTabListener,
     * because every tab handler calls hideTickFab, which dereferences fabTick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        transaction = getSupportFragmentManager().beginTransaction();
        findViews();
        setupToolbar();
        setSupportActionBar(toolbar);
        sessionManager = new SessionManager(this);
        sessionManager.start();
        dayTracker = new DietRecordStore(this);
        userSettings = new AppSettings(this);
        dailyLogStore = new DailyLogStore(this);
        backgroundSync = new BackgroundSync(this);
        createFragments();
        setupBottomBar(savedInstanceState);
        // The diet tab is selected before the listener is bound.
        bottomBar.selectTabAtPosition(tabFood, false);
        initFabs();
        initTickFab();
        bindTabListener(bottomBar);
        // Analytics properties are sent from stored settings each time the activity is created.
        saveUserInfoToAnalytics();

        showTutorial();
    }


    /**
     * Inflates the menu whose upgrade and about items onOptionsItemSelected handles; returning
     * true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    /**
     * Resets the static session values after super.onDestroy, so later reads get null or false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setUserPaid(false);
        setAccountType(null);
        setSessionKey(null);
        setUserId(null);
        setPendingAction(null);


    }

    /**
     * Returns true for every item, including ids without a case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId())
        {
            case R.id.upgrade:
                startActivity(new Intent(this, ExoStoreActivity.class));
                break;
            case R.id.mi_aboutus:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }

        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the bottom bar selection, then writes the fragments marked by the saved references
     * into outState under the key "fragment". Each putFragment has its own try block because the
     * manager throws IllegalStateException for a fragment it does not currently hold.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bottomBar.onSaveInstanceState(outState);


        // currentTag is compared with "_", while resetFragmentRefs sets it to an empty string.
        if (savedDiet != null || currentTag.equals("_"))
        {

            try
            {

                getSupportFragmentManager().putFragment(outState, "fragment", dietFragment);


            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }


        if (savedDietInfo != null)
        {
            AppLog.log("checkerc", "setting diet info state");

            try
            {
                getSupportFragmentManager().putFragment(outState, "fragment", dietInfoFragment);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }


        if (savedProfile != null)
        {
            try
            {
                getSupportFragmentManager().putFragment(outState, "fragment", profileFragment);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }


        if (savedWeight != null)
        {
            try
            {
                getSupportFragmentManager().putFragment(outState, "fragment", weightEntryFragment);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        if (savedProgress != null)
        {
            try
            {
                getSupportFragmentManager().putFragment(outState, "fragment", progressFragment);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The persistable variant also writes the bottom bar state into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        bottomBar.onSaveInstanceState(outState);
    }


    /**
     * Disables clicks at once, then fades out only a button that is currently shown; the listener
     * makes it invisible when the fade ends, so it stays drawn while animating.
     */
    public void hideTickFab() {


        final View fab = fabTick;

        fab.setClickable(false);

        if (fab.getVisibility() != View.INVISIBLE && fab.getVisibility() != View.GONE)
        {


            final Animation a = loadFabCloseAnimation();

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fab.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            fab.setAnimation(a);

        }

    }

    /**
     * Makes the tick button visible and clickable before the fade-in is attached, so the animation
     * plays on a shown view.
     */
    public void showTickFab() {


        View fab = fabTick;
        fab.setClickable(true);


        fab.setVisibility(View.VISIBLE);

        Animation a = loadFabOpenAnimation();
        fab.setAnimation(a);


    }


    /**
     * Disables the main button at once, collapses the child buttons if any of them is showing,
     * then fades the main button out and makes it invisible when the fade ends.
     */
    public void hideMainFab() {


        final View fab = fabMain;

        fab.setClickable(false);

        if (fabFood.getVisibility() == View.VISIBLE || fabWater.getVisibility() == View.VISIBLE ||
                fabExercise.getVisibility() == View.VISIBLE)
            hideFabMenu();


        if (fab.getVisibility() != View.INVISIBLE && fab.getVisibility() != View.GONE)
        {


            final Animation a = loadFabCloseAnimation();

            // Clearing first drops any rotation or fade still attached, so the close animation's
            // listener is the one that runs.
            fab.clearAnimation();

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fab.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            fab.setAnimation(a);

            a.start();

        }


    }

    /**
     * Makes the main button visible and clickable, then attaches a fade-in; only showExercisePage
     * calls it.
     */
    public void showMainFab() {


        View fab = fabMain;
        fab.setClickable(true);


        fab.setVisibility(View.VISIBLE);

        Animation a = loadFabOpenAnimation();
        fab.setAnimation(a);


    }


    private Animation loadFabCloseAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.fab_close);
    }

    private Animation loadFabOpenAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.fab_open);
    }

    /**
     * The tick button starts hidden; a tap only calls weightEntryFragment.saveWeight(), and the
     * return to the diet page is left to the done listener installed in showWeightEntry.
     */
    private void initTickFab() {


        fabTick = (FloatingActionButton) findViewById(R.id.fab_tick);
        fabTick.setVisibility(View.INVISIBLE);
        fabTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                weightEntryFragment.saveWeight();
            }
        });
    }
}
