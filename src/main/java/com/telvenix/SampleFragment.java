/*
 * Shows a single line of text: newInstance stores the text in the argument bundle under ARG_TEXT,
 * and onCreateView reads it back into a plain TextView.
 */
package com.telvenix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SampleFragment extends Fragment {

    private static final String ARG_TEXT="ARG_TEXT";

    public static SampleFragment newInstance(String text){
        Bundle args=new Bundle();
        args.putString(ARG_TEXT,text);
        SampleFragment sampleFragment=new SampleFragment();
        sampleFragment.setArguments(args);
        return sampleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView=new TextView(getActivity());
        // Requires creation through newInstance, because getArguments returns null otherwise and
        // this call would then throw.
        textView.setText(getArguments().getString(ARG_TEXT));
        return textView;

    }
}
