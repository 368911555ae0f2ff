/*
 * Shows today's glasses of water and today's logged activities, each with minutes and calories.
 * Entries come from FoodLogDatabase and calorie rates from ActivityDatabase. newInstance stores
 * the context and keeps the newest fragment in a static field, so reloadData can refresh it from
 * elsewhere. load runs on every resume and after addWater. addExercise and addFood start other
 * screens, whose results appear at the next resume.
 */
package com.bramelor.dieteasy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.dieteasy.Activities.BarcodeScannerActivity;
import com.bramelor.dieteasy.Activities.SelectActivityActivity;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.database.ActivityDatabase;
import com.bramelor.dieteasy.log.FoodLogDatabase;

import java.util.Calendar;
import java.util.Map;

/**
 * The calorie counter tab: today's logged activities with their calories and today's glasses of
 * water. The add button's food, exercise and water choices act here.
 */
public class TrackerFragment extends Fragment {
    /**
     * Only the newest fragment from newInstance is kept. reloadData refreshes that one alone.
     */
    private static TrackerFragment instance;

    private Context context;
    private FloatingActionButton fab;
    private TextView waterText, activitiesText;

    public static TrackerFragment newInstance(Context context) {
        instance = new TrackerFragment();
        // The databases and launches below all use this context. It is set only here.
        instance.context = context;
        return instance;
    }

    public static void reloadData() {
        if (instance != null)
            instance.load();
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker, container, false);
        waterText = (TextView) view.findViewById(R.id.tv_water);
        activitiesText = (TextView) view.findViewById(R.id.tv_activities);
        return view;
    }

    // Also after the activity log or the barcode screen closes.
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Today is keyed by day of the year, so 1 February is 32.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private void load() {
        // Called before onCreateView, for example through reloadData, this returns without reading
        // anything.
        if (waterText == null)
            return;
        FoodLogDatabase log = new FoodLogDatabase(context);
        ActivityDatabase activities = new ActivityDatabase(context);
        waterText.setText("آب امروز: " + log.getWater(today()) + " لیوان");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Double> entry : log.getActivities(today()).entrySet()) {
            // The stored rate is per 30 minutes. For 45 minutes at 300 calories per 30, the result
            // is round(45 × 300 / 30) = 450.
            long calories = Math.round(entry.getValue() * activities.getCalorie(entry.getKey()) / 30);
            text.append(entry.getKey()).append(": ").append(Math.round(entry.getValue())).append(" دقیقه، ")
                    .append(calories).append(" کالری\n");
        }
        // An empty log shows a "nothing recorded today" line. trim removes the last entry's
        // newline.
        activitiesText.setText(text.length() == 0 ? "امروز فعالیتی ثبت نشده است." : text.toString().trim());
    }

    public void addWater() {
        // Adds one glass for today and reloads at once, because this screen doesn't pause.
        new FoodLogDatabase(context).addWater(today());
        load();
    }

    public void addExercise() {
        context.startActivity(new Intent(context, SelectActivityActivity.class));
    }

    public void addFood() {
        context.startActivity(new Intent(context, BarcodeScannerActivity.class));
    }
}
