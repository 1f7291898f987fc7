package com.example.android.bluetoothchat;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.CustomView.InfoView;

/**
 * The info page: an InfoView with the app version and the connected box's firmware. Its back
 * icon goes to the activity's onBackInfoFragment.
 */
public class InfoFragment extends Fragment {
    private OnInfoFragmentListener listener;

    public interface OnInfoFragmentListener {
        void onBackInfoFragment();
    }

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnInfoFragmentListener) {
            listener = (OnInfoFragmentListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InfoView infoView = new InfoView(getActivity());
        infoView.setInfoViewListener(new InfoView.OnInfoViewListener() {
            @Override
            public void OnBackInfoView() {
                if (listener != null) listener.onBackInfoFragment();
            }
        });
        return infoView;
    }
}
