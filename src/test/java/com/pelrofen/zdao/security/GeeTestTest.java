package com.pelrofen.zdao.security;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelrofen.zdao.account.activity.RealNameCertificationActivity;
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

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GeeTestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        // The helper is a singleton shared by every test, so it is released before the login and
        // server it used go away.
        ISGeeTestUtil.INSTANCE.release();
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    @Test
    public void captchaLoadedFromTheServerAndValidatedThereCallsBack() throws Exception {
        RealNameCertificationActivity screen = Robolectric.buildActivity(RealNameCertificationActivity.class).setup().get();
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] called = {false};
        ISGeeTestUtil.INSTANCE.init(screen);
        ISGeeTestUtil.INSTANCE.setCallback(() -> called[0] = true);
        ISGeeTestUtil.INSTANCE.startVerify();
        // Polls until the server has validated the challenge and the callback has run.
        StandIn.await(() -> called[0]);
        assertEquals(app.getString(R.string.gee_test_success_toast), ShadowToast.getTextOfLatestToast());
    }
}
