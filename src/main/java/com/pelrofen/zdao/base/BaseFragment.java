package com.pelrofen.zdao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.pro.R;

/**
 * A fragment built from one layout in three steps: parseArguments (only when there are
 * arguments), initViews, then initData. A view with id loading_view in the layout is the
 * loading indicator that hideLoading hides.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected void parseArguments(Bundle bundle) {
    }

    protected void initViews(View view) {
    }

    protected void initData(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
        initViews(view);
        initData(view);
    }

    public void hideLoading() {
        View view = getView();
        View loading = view == null ? null : view.findViewById(R.id.loading_view);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
