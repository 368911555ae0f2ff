/*
 * Shows the stored current weight and a numbered history of saved weights, and saveWeight appends
 * the current weight, rounded to one decimal, to that history. The host must call setActivity
 * before the view is built or saveWeight runs, because both read the settings and the list through
 * that activity. The done listener is optional and is called after each save.
 */
package com.bramelor.dieteasy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.PreferenceStore;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The weight entry page: the current weight and the weights so far. The tick button saves the
 * current weight into the weight list ("weightList") and tells the done listener.
 */
public class WeightEntryFragment extends Fragment {

    public interface OnDoneListener {
        void onClick();
    }

    private Activity activity;
    private FloatingActionButton tickFab;
    private OnDoneListener onDoneListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTickFab(FloatingActionButton tickFab) {
        this.tickFab = tickFab;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        onDoneListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_entry, container, false);
        // The list is read again each time the view is built, so weights saved since the last
        // build appear; an empty list leaves the history text blank.
        ArrayList<Double> weights = new PreferenceStore(activity).getList("weightList");
        StringBuilder list = new StringBuilder();
        // Entries are numbered from 1 in stored order, one per line, and trim drops the final
        // newline; for [70.5, 69.8] this gives the lines "1. 70.5 ..." and "2. 69.8 ...".
        for (int i = 0; i < weights.size(); i++)
            list.append(i + 1).append(". ").append(weights.get(i)).append(" کیلوگرم\n");
        ((TextView) view.findViewById(R.id.tv_current_weight))
                .setText("وزن فعلی: " + new AppSettings(activity).getWeight() + " کیلوگرم");
        ((TextView) view.findViewById(R.id.tv_weights)).setText(list.toString().trim());
        return view;
    }

    public void saveWeight() {
        PreferenceStore store = new PreferenceStore(activity);
        ArrayList<Double> weights = store.getList("weightList");
        // Rounds half up to one decimal before storing, so 70.25 becomes 70.3. Saving twice adds
        // the same value twice. With no weight stored, getWeight's default of -1 is saved as -1.0.
        weights.add(AppSettings.round(new AppSettings(activity).getWeight(), 1, RoundingMode.HALF_UP));
        store.putList("weightList", weights);
        // The listener runs only after putList has queued the write.
        if (onDoneListener != null)
            onDoneListener.onClick();
    }
}
