package com.pelrofen.zdao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.cache.DataCache;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.home.note.NoteDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;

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
        backend.stop();
    }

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
        StandIn.await(() -> texts(root).contains("物流"));
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("星河");
        StandIn.await(() -> texts(root).contains("星河软件有限公司"));
        List<String> shown = texts(root);
        assertEquals(List.of("搜索“星河”相关公司", "2", "搜索“星河”相关人脉", "2", "搜索“星河”相关网页", "1", "星河科技有限公司", "星河软件有限公司"),
                shown.subList(shown.indexOf("搜索“星河”相关公司"), shown.size()));

        // back to an empty keyword: the chip runs the company search, which goes to the history
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        withText(root, "物流").performClick();
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, "远航物流有限公司") != null);
        box.setText("");
        StandIn.await(() -> texts(root).contains("物流") && root.findViewById(R.id.constraint_check_search_history).isShown());

        // change batch: the next slot's keywords
        root.findViewById(R.id.ll_refresh).performClick();
        StandIn.await(() -> texts(root).contains("互联网"));
        assertEquals(1, DataCache.getInt("home_search_word", false));

        root.findViewById(R.id.constraint_check_search_history).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyRowOpensPagesAndCollects() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("远航");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        StandIn.await(() -> withText(results, "远航物流有限公司") != null);
        View row = results.findContainingItemView(withText(results, "远航物流有限公司"));
        row.findViewById(R.id.cl_company).performClick();
        assertStarted(activity, CompanyDetailActivity.class);
        row.findViewById(R.id.employee_view).performClick();
        assertStarted(activity, CompanyDetailActivity.class);
        row.findViewById(R.id.ll_view).performClick();
        assertStarted(activity, VisitorActivity.class);
        row.findViewById(R.id.ll_remarks).performClick();
        assertStarted(activity, NoteDetailActivity.class);

        row.findViewById(R.id.ll_collect).performClick();
        StandIn.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row).contains("已收藏"));
        // the more-menu: first item uncollects, the last opens similar companies
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(2);
        assertStarted(activity, RecmdDataActivity.class);
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(0);
        StandIn.await(() -> !texts(row).contains("已收藏"));
    }

    static void clickMenu(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStarted(android.app.Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
