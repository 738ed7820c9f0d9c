package com.pelrofen.zdao.persondetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonPageJobsTest {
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

    private PersonDetailActivity open(String cpId) throws Exception {
        PersonDetailActivity.start(RuntimeEnvironment.getApplication(), cpId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PersonDetailActivity activity = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
        StandIn.await(() -> "李华".contentEquals(((TextView) activity.findViewById(R.id.tool_bar).findViewById(R.id.tv_title)).getText()));
        return activity;
    }

    @Test
    public void personPageShowsThePerson() throws Exception {
        PersonDetailActivity activity = open("u1002");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StandIn.await(() -> list.getAdapter().getItemCount() > 3);
        assertEquals("发消息", ((TextView) activity.findViewById(R.id.tvLeft)).getText().toString());
    }
}
