/*
 * Opens FirstLoginRecommendGroupActivity with a JSON group list in the group_list extra and drives
 * its recycler rows, where every group starts chosen and a tap leaves one out. The first test
 * checks that the start button joins only the still-chosen groups on the backend, starts
 * HomeActivity and finishes the activity. The second test scrolls a twenty-group list so row views
 * are recycled. It checks that no row rebound to a later group picks up g0's unchosen state.
 */
package com.pelrofen.zdao.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import backend.standin.BackendStandIn;
import backend.standin.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginRecommendGroupTest {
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

    @Test
    public void startJoinsTheChosenGroupsAndOpensHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstLoginRecommendGroupActivity.class)
                .putExtra("group_list", "{\"groups\":[{\"group_id\":\"g1\",\"name\":\"星河产品交流群\"},"
                        + "{\"group_id\":\"g2\",\"name\":\"物流行业群\"}]}");
        FirstLoginRecommendGroupActivity activity =
                Robolectric.buildActivity(FirstLoginRecommendGroupActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_recommend_group_list);
        // Idling the main looper lets the list lay out and bind its rows, so getChildAt returns
        // populated views.
        shadowOf(Looper.getMainLooper()).idle();
        // every group starts chosen; a tap on the second leaves it out
        list.getChildAt(1).performClick();
        TextView check = list.getChildAt(1).findViewById(R.id.icon_recommmend_group_select);
        // A left-out group shows the icon_font_checkcircle_nf glyph; chosen groups show
        // icon_font_checkcircle, as the second test expects.
        assertEquals(activity.getString(R.string.icon_font_checkcircle_nf), check.getText().toString());

        activity.findViewById(R.id.tv_recommend_group_start_use).performClick();
        // The regex strips everything up to the last dot, leaving the simple class name.
        assertEquals("HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .replaceAll(".*\\.", ""));
        assertTrue(activity.isFinishing());
        // Joining happens asynchronously on the backend, so the test waits until g1 lists exactly
        // one member, u1001. g2 was left out and must have none.
        StandIn.await(() -> ImRoutes.members(backend, "g1").size() == 1);
        assertEquals("u1001", ImRoutes.members(backend, "g1").get(0).getAsString());
        assertEquals(0, ImRoutes.members(backend, "g2").size());
    }

    @Test
    public void aRecycledRowShowsItsOwnGroupsCheck() {
        // Builds twenty groups, g0 to g19, so the list is longer than what is laid out and
        // scrolling reuses row views.
        StringBuilder groups = new StringBuilder("{\"groups\":[{\"group_id\":\"g0\"}");
        for (int i = 1; i < 20; i++) {
            groups.append(",{\"group_id\":\"g").append(i).append("\"}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstLoginRecommendGroupActivity.class)
                .putExtra("group_list", groups + "]}");
        FirstLoginRecommendGroupActivity activity =
                Robolectric.buildActivity(FirstLoginRecommendGroupActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_recommend_group_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick(); // the first group left out, then its row scrolls off and is bound again
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 64);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Position 0 is skipped because g0 is the only group left out; every other bound
                // row must show the chosen glyph.
                if (list.getChildAdapterPosition(list.getChildAt(i)) > 0) {
                    TextView check = list.getChildAt(i).findViewById(R.id.icon_recommmend_group_select);
                    assertEquals(activity.getString(R.string.icon_font_checkcircle), check.getText().toString());
                }
            }
        }
    }
}
