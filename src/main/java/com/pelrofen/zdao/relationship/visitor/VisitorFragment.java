/*
 * Shows a host's visitor counters above a tabbed pager of VisitorListFragment pages. newInstance
 * stores type and id in the arguments, onCreate reads them back, and onViewCreated builds the
 * tabs. A person host gets only the "all" page with the tab strip hidden; a company host gets all,
 * product and contacts pages. The selected tab's text is bold. As a
 * VisitorListFragment.VisitorDataListener, it receives the counts in onDataLoaded and writes them
 * into three views that are looked up at the end of onViewCreated.
 */
package com.pelrofen.zdao.relationship.visitor;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.activity.EditProfileActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客布局
 */
public class VisitorFragment extends Fragment implements VisitorListFragment.VisitorDataListener {

    /**
     * Same strings as the intent extra keys VisitorActivity uses; the fragment's own arguments use
     * EXTRA_ID and TYPE below.
     */
    public static final String EXTRA_HOST_ID = "EXTRA_HOST_ID";
    public static final String EXTRA_VISITOR_TYPE = "EXTRA_VISITOR_TYPE";

    private static final String EXTRA_ID = "extra_id";
    private static final String TYPE = "type";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    //Tab标题
    private List<String> tabTitles = new ArrayList<>();
    //TAb标题相应的Fragment
    private List<VisitorListFragment> tabFragments = new ArrayList<>();
    private String extraId;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int visitorType = 0;
    private View tipLayout;
    private TextView totalViewCountView;
    private TextView todayVisitorCountView;
    private TextView todayViewCountView;

    public static VisitorFragment newInstance(int type, String id) {
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, type);
        arguments.putString(EXTRA_ID, id);
        VisitorFragment fragment = new VisitorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Needs onViewCreated to have run, because the three count views are null until then. Each
     * count is formatted through UiUtil.showLabel.
     */
    @Override
    public void onDataLoaded(VisitorEntity data) {
        int totalView = data.getPv();
        int visitorCount = data.getTodayUv();
        int todayView = data.getTodayPv();
        todayViewCountView.setText(UiUtil.showLabel(todayView));
        todayVisitorCountView.setText(UiUtil.showLabel(visitorCount));
        totalViewCountView.setText(UiUtil.showLabel(totalView));
    }

    /**
     * Returns the inflated root, which onViewCreated casts to TextView, so layout_tab's root must
     * be that TextView.
     */
    private View createTabView(int position) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
        TextView textView = tabView.findViewById(R.id.tab_item_textview);
        textView.setText(tabTitles.get(position));
        textView.setTextSize(14);
        textView.setTextColor(CommonUtil.getColor(R.color.color_212121));
        return tabView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the type stays 0 and extraId stays null.
        if (arguments != null) {
            visitorType = arguments.getInt(TYPE);
            extraId = arguments.getString(EXTRA_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again (back from the back stack) builds its tabs anew.
        tabTitles.clear();
        tabFragments.clear();
        // The "all" page is always at index 0, the page the pager opens on.
        tabTitles.add(CommonUtil.getString(R.string.all));
        tabFragments.add(VisitorListFragment.Companion.newInstance(0, visitorType, extraId));
        // Only company hosts add the product page at index 1 and the contacts page at index 2.
        if (visitorType == VisitorType.COMPANY.getValue()) {
            tabTitles.add(CommonUtil.getString(R.string.product_visitor));
            tabFragments.add(VisitorListFragment.Companion.newInstance(1, VisitorType.COMPANY.getValue(), extraId));
            tabTitles.add(CommonUtil.getString(R.string.contacts_visitor));
            tabFragments.add(VisitorListFragment.Companion.newInstance(2, VisitorType.COMPANY.getValue(), extraId));
        }
        viewPager = view.findViewById(R.id.vp_sort);
        // A limit of 2 around the current page keeps all three company pages alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // The adapter keeps these same list objects rather than copies, so the clear at the top of
        // this method also empties what it serves.
        viewPager.setAdapter(new VisitorPagerAdapter(getChildFragmentManager(), tabTitles, tabFragments));
        tabLayout = view.findViewById(R.id.tl_sort);
        if (visitorType == VisitorType.COMPANY.getValue()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom views
        // must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = (TextView) createTabView(i);
                Paint paint = textView.getPaint();
                // Tab 0 starts bold because the pager opens on page 0.
                if (i == 0) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                }
                tab.setCustomView(textView);
            }
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Bold only the tab whose index equals position, matching the initial styling.
                for (int j = 0; j < tabLayout.getTabCount(); j++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(j);
                    // Relies on every tab having received its custom TextView in the loop above.
                    TextView textView = (TextView) tab.getCustomView();
                    Paint paint = textView.getPaint();
                    if (j == position) {
                        paint.setFakeBoldText(true);
                    } else {
                        paint.setFakeBoldText(false);
                    }
                }
            }

        });

        tipLayout = view.findViewById(R.id.layout_tip);
        // The profile tip shows only for type 0 when the account's profile is incomplete; tapping
        // it opens the profile editor.
        if (visitorType == 0 && !AccountManager.getInstance().isProfileComplete()) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileActivity.launch(getActivity());
            }
        });

        // Assigned last, so onDataLoaded can update the counts only after this point.
        totalViewCountView = view.findViewById(R.id.tv_total_view_count);
        todayVisitorCountView = view.findViewById(R.id.tv_today_visitor_count);
        todayViewCountView = view.findViewById(R.id.tv_today_view_count);
    }


    /**
     * Serves the ready-made pages from fragmentList by position. getCount comes from fragmentList,
     * so titlesList must have at least as many entries, or getPageTitle throws.
     */
    public static class VisitorPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titlesList = new ArrayList<>();
        private List<VisitorListFragment> fragmentList;

        /**
         * Both lists are stored by reference, so later changes to them change what the adapter
         * returns.
         */
        public VisitorPagerAdapter(androidx.fragment.app.FragmentManager fm, List<String> titlesList, List<VisitorListFragment> fragmentList) {
            super(fm);
            this.titlesList = titlesList;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlesList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
