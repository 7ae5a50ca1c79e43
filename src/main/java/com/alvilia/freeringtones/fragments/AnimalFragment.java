package com.alvilia.freeringtones.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.adapters.AnimalAdapter;

public class AnimalFragment extends Fragment {
    private ListView lvRingtones;
    private static AnimalFragment fragment;
    private static Context mContext;
    private AnimalAdapter mainAdapter;

    /**
     * The context goes into a static field shared by every instance. onCreate reads the attached
     * activity instead, because the framework recreates fragments without newInstance.
     */
    public static AnimalFragment newInstance(Context context) {
        fragment = new AnimalFragment();
        mContext = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be the MainActivity, or the cast throws ClassCastException. The adapter is
        // built once per fragment creation and reused by every view inflated afterwards.
        mainAdapter = new AnimalAdapter(getActivity(), ((MainActivity) getActivity()).arrItemAnimal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_normal_layout, container, false);
        lvRingtones = v.findViewById(R.id.lvRingtonesNormal);
        lvRingtones.setAdapter(mainAdapter);

        return v;
    }
}
