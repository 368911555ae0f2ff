package com.bramelor.dieteasy.fragments;

import android.support.v4.app.Fragment;

/** The diet's details page; MainActivity only hides, removes and saves it. */
public class DietInfoFragment extends Fragment {
}
