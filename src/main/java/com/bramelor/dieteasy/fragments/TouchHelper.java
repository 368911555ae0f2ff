package com.bramelor.dieteasy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.database.ActivityDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercise tab: the activities with their calories per 30 minutes in a grid. The grid sits in
 * a scroll view, kept in parent so that TouchGridView can keep the scroll view off its touches.
 */
public class TouchHelper extends Fragment {
    public static ViewParent parent;

    private GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        parent = (ViewParent) view.findViewById(R.id.sv_exercise);
        grid = (GridView) view.findViewById(R.id.gv_exercise);
        refresh();
        return view;
    }

    public void refresh() {
        if (grid == null)
            return;
        ActivityDatabase database = new ActivityDatabase(getActivity());
        List<String> cells = new ArrayList<String>();
        int count = database.runQuery("SELECT title FROM Activity ORDER BY id");
        for (int i = 0; i < count; i++) {
            String title = database.getTitle(i);
            cells.add(title + "\n" + Math.round(database.getCalorie(title)) + " کالری");
        }
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cells));
    }
}
