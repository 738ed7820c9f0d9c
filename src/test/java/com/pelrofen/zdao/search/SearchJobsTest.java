package com.pelrofen.zdao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.cache.DataCache;
import com.pelrofen.zdao.eventbus.CompanyChangeEvent;
import com.pelrofen.zdao.eventbus.CompanyChangeType;
import com.pelrofen.zdao.eventbus.SearchEventMessage;
import com.pelrofen.zdao.search.fragment.SearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.home.note.NoteDetailActivity;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.relationship.visitor.VisitorActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;
import backend.standin.CompanyRoutes;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    /**
     * Collects texts depth-first, a view's own text before its children's. isShown also checks
     * ancestors, so nothing under a hidden group is collected.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first shown TextView in depth-first order whose text matches, or null when there
     * is none.
     */
    static View withText(View root, String text) {
        // a name may end with a badge
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().replace(" \uFFFC", "").equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void keywordScreenShowsHotWordsSuggestionsAndRunsChipSearch() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait ends when the first batch of hot words, which includes 物流, has loaded.
        StandIn.await(() -> texts(root).contains("物流"));
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("星河");
        // Typing without submitting fetches suggestions; the wait ends once the second suggested
        // company is shown.
        StandIn.await(() -> texts(root).contains("星河软件有限公司"));
        List<String> shown = texts(root);
        // Everything from the first category header onward: three category rows, each followed by
        // its count, then the two suggested companies, in view order.
        assertEquals(List.of("搜索“星河”相关公司", "2", "搜索“星河”相关人脉", "2", "搜索“星河”相关网页", "1", "星河科技有限公司", "星河软件有限公司"),
                shown.subList(shown.indexOf("搜索“星河”相关公司"), shown.size()));

        // back to an empty keyword: the chip runs the company search, which goes to the history
        box.setText("");
        // Idles so the empty keyword is handled before the chip is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        withText(root, "物流").performClick();
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, "远航物流有限公司") != null);
        // Clearing the box again returns to the keyword screen, where the history entry now shows
        // because the chip search was recorded.
        box.setText("");
        StandIn.await(() -> texts(root).contains("物流") && root.findViewById(R.id.constraint_check_search_history).isShown());

        // change batch: the next slot's keywords
        root.findViewById(R.id.ll_refresh).performClick();
        StandIn.await(() -> texts(root).contains("互联网"));
        // One tap on refresh moves the cached batch index under home_search_word to 1.
        assertEquals(1, DataCache.getInt("home_search_word", false));

        // Opening the history starts SearchHistoryActivity and finishes the search screen.
        root.findViewById(R.id.constraint_check_search_history).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduleTypeWithoutHistoryEmptiesTheKeywordList() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView keys = activity.findViewById(R.id.recycler_view);
        // Waits until the keyword list has rows, so that the later 0 proves the list was emptied.
        StandIn.await(() -> keys.getChildCount() > 0);
        ((SearchFragment.SearchAdapter) keys.getAdapter()).setModuleType("invoice");
        // The idle lets the adapter apply the new module type; "invoice" has no stored history, so
        // the list ends with no rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, keys.getChildCount());
    }

    @Test
    public void companyRowOpensPagesAndCollects() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search(activity, "远航", "远航物流有限公司");
        View row = results.findContainingItemView(withText(results, "远航物流有限公司"));
        // Each part of the row starts its own screen. assertStarted pops one intent per click, so
        // the checks must follow the click order.
        row.findViewById(R.id.cl_company).performClick();
        assertStarted(activity, CompanyDetailActivity.class);
        row.findViewById(R.id.employee_view).performClick();
        assertStarted(activity, CompanyDetailActivity.class);
        row.findViewById(R.id.ll_view).performClick();
        assertStarted(activity, VisitorActivity.class);
        row.findViewById(R.id.ll_remarks).performClick();
        assertStarted(activity, NoteDetailActivity.class);

        // The label becomes 已收藏 only after the server accepts the collect and the success toast
        // shows.
        row.findViewById(R.id.ll_collect).performClick();
        StandIn.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row).contains("已收藏"));
        // the more-menu: first item uncollects, the last opens similar companies
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(2);
        assertStarted(activity, RecmdDataActivity.class);
        row.findViewById(R.id.iv_more).performClick();
        // Menu index 0 uncollects; the wait lasts until the label is gone.
        clickMenu(0);
        StandIn.await(() -> !texts(row).contains("已收藏"));
    }

    @Test
    public void resultRowsExportRankingWebAndVip() throws Exception {
        // Logged out, so the export step below takes the login path.
        StandIn.loginAs(null);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("星河");
        // The IME search action submits the keyword, unlike setText alone, which only fetches
        // suggestions.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        // Waits for both the company row and the ranking row, since the checks below click into
        // each.
        StandIn.await(() -> withText(results, "星河科技有限公司") != null && withText(results, "软件企业榜") != null);
        assertTrue(texts(results).contains("主题榜单(2)"));

        // export: logged out it asks for a login
        results.findViewById(R.id.tv_export).performClick();
        // Only checks that the started class name contains Login.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Login"));

        results.findViewById(R.id.ll_theme_item).performClick();
        // A ranking item opens a web intent whose data ends with its rank path.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/web/rank/rk1"));
        results.findViewById(R.id.tv_all_theme).performClick();
        assertStarted(activity, RankingListActivity.class);
        // Scrolls to the last row so the membership intro row is bound before its view is looked
        // up.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewById(R.id.img_company_vip_introduce).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http"));

        // the web category of the keyword screen lists web pages
        box.setText("星河");
        View root = activity.getWindow().getDecorView();
        // Typing again brings back the keyword screen with its three categories.
        StandIn.await(() -> withText(root, "搜索“星河”相关网页") != null);
        RecyclerView keys = root.findViewById(R.id.recycler_view);
        keys.findContainingItemView(withText(keys, "搜索“星河”相关网页")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The web category fills the same results list with web pages.
        StandIn.await(() -> withText(results, "星河科技发布新产品") != null);
        results.findContainingItemView(withText(results, "星河科技发布新产品")).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/web/news/1"));
        // the URL line follows the URL brief
        results.findContainingItemView(withText(results, "星河科技发布新产品")).findViewById(R.id.tv_url).performClick();
        // The row tap opened a data string ending in /web/news/1, while the URL line passes its
        // text exactly as "news/1".
        assertEquals("news/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exportOffersMembershipThenExportsTheSearch() throws Exception {
        // Starts from a fresh search screen, so the export quota is the server's for this user.
        View export = exportButton();
        // no allowance without membership: the membership offer, and the button works again
        export.performClick();
        // The button is disabled while the export request runs. Its coming back marks the
        // response, here a membership dialog.
        StandIn.await(export::isEnabled);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Membership is switched on at the server only; the same button is reused without
        // rebuilding the screen.
        CompanyRoutes.setVip(backend, "u1001", true);
        export.performClick();
        // Checked right after the click, before the response re-enables the button.
        assertTrue(!export.isEnabled());
        // The toast names the keyword and the number of rows exported, 2 for this search.
        StandIn.await(() -> "“星河”的名单已导出，共2条".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(export::isEnabled);
    }

    @Test
    public void memberWithTheDaysExportsUsedUpIsToldSo() throws Exception {
        CompanyRoutes.setVip(backend, "u1001", true);
        View export = exportButton();
        // the member's 3 exports of the day, then one more
        for (int i = 0; i < 4; i++) {
            export.performClick();
            // Waiting for each response keeps the four clicks from overlapping, so the fourth
            // click meets a used-up quota.
            StandIn.await(export::isEnabled);
        }
        assertEquals("今日3次导出已用完", ShadowToast.getTextOfLatestToast());
        // Running out of the quota only shows the toast, with no membership dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void personCategoryListsPeopleWhoOpenTheirPage() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = personResults(activity);
        // A person row shows the company and job title as one line.
        assertTrue(texts(results).contains("星河软件有限公司 工程师"));
        results.findContainingItemView(withText(results, "张明")).performClick();
        assertStarted(activity, PersonDetailActivity.class);
    }

    @Test
    public void guestPersonCategoryListsPeople() throws Exception {
        StandIn.loginAs(null);
        // The assertions are personResults' own wait: without a login the people list still fills.
        personResults(Robolectric.buildActivity(SearchActivity.class).setup().get());
    }

    /** Searches the keyword on the search screen: the results once the named row is listed. */
    private static RecyclerView search(SearchActivity activity, String keyword, String listed) throws Exception {
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(keyword);
        // Submits through the IME action so that a result search runs, not only suggestions.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, listed) != null);
        return results;
    }

    /** Searches 星河 on a new search screen: the results once the company is listed. */
    private static RecyclerView xingheResults() throws Exception {
        return search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "星河", "星河科技有限公司");
    }

    /**
     * findViewById walks the results list, so this returns the first tv_export in it after the 星河
     * search has listed its company.
     */
    private static View exportButton() throws Exception {
        return xingheResults().findViewById(R.id.tv_export);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aCompanysCollectChangeReachesOnlyItsRow() throws Exception {
        RecyclerView results = xingheResults();
        StandIn.await(() -> withText(results, "星河软件有限公司") != null);
        // A collect event for company id c2001. The asserts below expect only the row of that
        // company to show collected, while the other row is unchanged.
        EventBus.getDefault().post(new CompanyChangeEvent(CompanyChangeType.COLLECT, 1, true, "c2001"));
        assertTrue(texts(results.findContainingItemView(withText(results, "星河科技有限公司"))).contains("已收藏"));
        assertFalse(texts(results.findContainingItemView(withText(results, "星河软件有限公司"))).contains("已收藏"));
    }

    /** Types 星河 and taps the people row of the keyword screen: the results once 陈静 is listed. */
    private static RecyclerView personResults(SearchActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_search)).setText("星河");
        // Waits for the people category, which appears only after suggestions arrive for the typed
        // keyword.
        StandIn.await(() -> withText(root, "搜索“星河”相关人脉") != null);
        RecyclerView keys = root.findViewById(R.id.recycler_view);
        // Clicks the row that holds the category text, because the text view itself may not handle
        // clicks.
        keys.findContainingItemView(withText(keys, "搜索“星河”相关人脉")).performClick();
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, "陈静") != null);
        return results;
    }

    @Test
    public void historyKeywordRunsItsSearchInANewSearchScreen() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("远航");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clearing the box shows the history entry, since the submitted 远航 search was recorded.
        box.setText("");
        View history = activity.findViewById(R.id.constraint_check_search_history);
        StandIn.await(history::isShown);
        history.performClick();
        SearchHistoryActivity keywords = Robolectric.buildActivity(SearchHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The only recorded keyword sits at position 0. Tapping it finishes the history screen and
        // starts a new search screen that runs the keyword.
        shadowOf((ListView) keywords.findViewById(R.id.list_view)).performItemClick(0);
        assertTrue(keywords.isFinishing());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(keywords).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, "远航物流有限公司") != null);
    }

    @Test
    public void positionFilterPostsSearchEventOnce() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);
        // the position picker's answer posts the filter; the next event no longer carries it
        fragment.onActivityResult(10000, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("position", "产品经理"));
        // An empty position posts no event, so these three answers yield two posts, with the first
        // and third values.
        fragment.onActivityResult(10000, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("position", ""));
        fragment.onActivityResult(10000, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("position", "工程师"));
        // Unregisters before asserting, so later posts cannot change the list.
        EventBus.getDefault().unregister(subscriber);
        assertEquals(2, subscriber.posted.size());
        assertEquals("产品经理", ((SearchEventMessage) subscriber.posted.get(0)).getData().getExtras().getString("EXTRA_POSITION"));
        assertEquals("工程师", ((SearchEventMessage) subscriber.posted.get(1)).getData().getExtras().getString("EXTRA_POSITION"));
    }

    @Test
    public void areaIndustryAndAdvancedFiltersPostTheirChoice() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);
        // area: 0 whole country, 1 nearby (no location permission: nothing posted), then the provinces
        choose(fragment, R.id.filter_unlimited_area, 2);
        // Index 1 posts nothing without location permission, so it adds no entry to posted.
        choose(fragment, R.id.filter_unlimited_area, 1);
        choose(fragment, R.id.filter_unlimited_area, 0);
        // industry: the first entry is all industries, sent as no code
        choose(fragment, R.id.filter_unlimited_industry, 1);
        choose(fragment, R.id.filter_unlimited_industry, 0);
        // advanced: the checked options go as the filter object and its option list
        fragment.getView().findViewById(R.id.filter_advanced).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Checks the option at list position 1 in the advanced dialog; the positive button then
        // posts it.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(subscriber);

        // Six choices were made and the nearby choice posted nothing: five events, in choice
        // order.
        assertEquals(5, subscriber.posted.size());
        android.os.Bundle province = ((SearchEventMessage) subscriber.posted.get(0)).getData().getExtras();
        assertEquals("北京", province.getString("EXTRA_PROVINCE"));
        assertEquals("110000", province.getString("EXTRA_CITY_CODE"));
        assertEquals(null, ((SearchEventMessage) subscriber.posted.get(1)).getData().getExtras().getString("EXTRA_CITY_CODE"));
        android.os.Bundle industry = ((SearchEventMessage) subscriber.posted.get(2)).getData().getExtras();
        assertEquals("I", industry.getString("EXTRA_INDUSTRY_CODE"));
        // The industry event has no province, the area having last been set to the whole country.
        assertEquals(null, industry.getString("EXTRA_PROVINCE"));
        assertEquals(null, ((SearchEventMessage) subscriber.posted.get(3)).getData().getExtras().getString("EXTRA_INDUSTRY_CODE"));
        android.os.Bundle advanced = ((SearchEventMessage) subscriber.posted.get(4)).getData().getExtras();
        assertEquals("{\"has_website\":\"1\"}", advanced.getString("EXTRA_FILTER_JSON"));
        assertTrue(advanced.getString("EXTRA_FILTER").contains("has_website"));
        // The advanced event carries no industry code, the industry having last been set to all
        // industries.
        assertEquals(null, advanced.getString("EXTRA_INDUSTRY_CODE"));
    }

    /**
     * Clicks the filter header, then the item at index in the latest popup's ListView. It idles so
     * the choice and its event are handled before returning.
     */
    private static void choose(SearchFragment fragment, int filter, int index) {
        fragment.getView().findViewById(filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.ListView) popup.getContentView()).performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screens post on the default bus. */
    public static class Events {
        /**
         * Events in delivery order; only SearchEventMessage is subscribed.
         */
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onSearch(SearchEventMessage event) {
            posted.add(event);
        }
    }

    /**
     * Clicks the index-th child of the latest popup's content view, which must be a ViewGroup
     * whose children are the menu items.
     */
    static void clickMenu(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent and compares its component class. Each call consumes one start,
     * and a missing start fails with a null dereference.
     */
    static void assertStarted(android.app.Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
