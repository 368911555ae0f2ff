package com.bramelor.dieteasy.fragments;

import android.support.v4.app.Fragment;

/** The progress page; MainActivity only hides and saves it. */
public class ProgressFragment extends Fragment {
}
