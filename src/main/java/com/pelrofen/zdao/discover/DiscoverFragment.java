/*
 * Inflates one fixed layout for its tab and holds no state or behaviour of its own. The view is
 * not attached to the container here, because the fragment manager does that.
 */
package com.pelrofen.zdao.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.pro.R;

/**
 * Tab 3 of the home screen.
 */
public class DiscoverFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }
}
