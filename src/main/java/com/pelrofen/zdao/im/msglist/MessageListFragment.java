package com.pelrofen.zdao.im.msglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.pro.R;

/**
 * Tab 2 of the home screen: the conversations.
 */
public class MessageListFragment extends Fragment {
    private ScrollView scrollContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        scrollContainer = view.findViewById(R.id.sv_container);
        return view;
    }

    /**
     * A second tap on the selected tab goes back to the top of the list.
     */
    public void onTabDoubleClick() {
        if (scrollContainer != null) {
            scrollContainer.smoothScrollTo(0, 0);
        }
    }
}
