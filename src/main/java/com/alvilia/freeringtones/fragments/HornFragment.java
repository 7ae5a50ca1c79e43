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
import com.alvilia.freeringtones.adapters.HornAdapter;

public class HornFragment extends Fragment {
    private ListView lvRingtones;
    private static HornFragment fragment;
    private static Context mContext;
    public static HornAdapter mainAdapter;

    /**
     * The context goes into a static field shared by every instance. onCreate reads the attached
     * activity instead, because the framework recreates fragments without newInstance.
     */
    public static HornFragment newInstance(Context context) {
        fragment = new HornFragment();
        mContext = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be the MainActivity, or the cast throws. Each onCreate replaces the public
        // static adapter, so outside readers always see the newest one.
        mainAdapter = new HornAdapter(getActivity(), ((MainActivity) getActivity()).arrItemHorn);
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
