package com.pelrofen.zdao.home.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.SearchActivity;

/**
 * Tab 0 of the home screen.
 */
public class HomeMainFragment extends Fragment {
    private ScrollView scrollContainer;

    /**
     * Sees every touch of the home screen before it is dispatched.
     */
    public interface TouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        scrollContainer = view.findViewById(R.id.sv_container);
        // the home tab is the search tab: its box opens the search screen
        view.findViewById(R.id.tv_home_search).setOnClickListener(v -> SearchActivity.start(v.getContext()));
        return view;
    }

    /**
     * A second tap on the selected tab goes back to the top of the page.
     */
    public void onTabDoubleClick() {
        if (scrollContainer != null) {
            scrollContainer.smoothScrollTo(0, 0);
        }
    }
}
