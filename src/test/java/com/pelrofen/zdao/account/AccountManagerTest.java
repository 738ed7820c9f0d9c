/*
 * Robolectric tests of AccountManager's login gate, profile gate, token check, token update and
 * logout, run against the backend that StandIn.start() returns. Each test starts and ends logged
 * out: setUp and tearDown both call StandIn.loginAs(null), and tearDown also stops the backend.
 * Results that depend on server calls are waited for with StandIn.await instead of being asserted
 * at once. Screens the app opens are taken from the started-activity queue through
 * LoginFlowTest.awaitScreen.
 */
package com.pelrofen.zdao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelrofen.zdao.account.activity.CompleteProfileActivity;
import com.pelrofen.zdao.account.activity.LoginFlowTest;
import com.pelrofen.zdao.account.activity.PhoneLoginActivity;
import com.pelrofen.zdao.account.activity.RealNameCertificationActivity;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.token.TokenState;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * AccountManager is one instance shared by all tests, which is why every test resets the login
     * in setUp and tearDown.
     */
    private final AccountManager accounts = AccountManager.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs(null);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    @Test
    public void loginGateRunsTheActionWhenLoggedInAndOpensLoginWhenNot() throws Exception {
        // When logged out, checkLogin returns false and starts PhoneLoginActivity, with the
        // caller's source "search" in its FROM extra.
        assertFalse(accounts.checkLogin(app, "search"));
        assertEquals("search", LoginFlowTest.awaitScreen(PhoneLoginActivity.class).getStringExtra("FROM"));

        StandIn.loginAs("u1001");
        boolean[] ran = {false};
        // Once logged in, startLogin is expected to run the waiting action straight away.
        accounts.startLogin(app, () -> ran[0] = true);
        assertTrue(ran[0] && accounts.checkLogin(app));
    }

    @Test
    public void profileGateOpensCompleteProfileWhileTheProfileIsIncomplete() throws Exception {
        StandIn.loginAs("u1002");
        boolean[] loaded = {false};
        // The profile load finishes later; waiting for loaded makes the gate judge u1002's profile
        // as the server sent it.
        accounts.refreshProfile(profile -> loaded[0] = true);
        StandIn.await(() -> loaded[0]);
        // This profile is incomplete, so the gate refuses and opens CompleteProfileActivity.
        assertFalse(accounts.checkLoginWithDefault(app));
        LoginFlowTest.awaitScreen(CompleteProfileActivity.class);
    }

    @Test
    public void tokenCheckRefreshesEveryPartAndNotifiesItsChangeType() throws Exception {
        StandIn.loginAs("u1001");
        Set<Integer> changes = new HashSet<>();
        // Collects the change types; the check is expected to report each of 0 to 4.
        AccountManager.AccountListener listener = (account, type) -> changes.add(type);
        // a listener that leaves in its own callback: the others are still told
        accounts.addListener(new AccountManager.AccountListener() {
            @Override
            public void onAccountUpdated(AccountInfo account, int type) {
                accounts.removeListener(this);
            }
        });
        accounts.addListener(listener);
        try {
            accounts.checkToken();
            StandIn.await(() -> changes.equals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4))));
        } finally {
            accounts.removeListener(listener);
        }
        // After the check, the account holds u1001's phone number and free membership as the
        // server reports them.
        assertEquals("13800000001", accounts.getPhoneAccount());
        assertTrue(accounts.isMemberFree());
    }

    /** The server gives a new token and the API hosts with it: the app keeps both. */
    @Test
    public void updateTokenTakesTheNewTokenAndKeepsTheApiList() throws Exception {
        StandIn.loginAs("u1001");
        accounts.updateToken();
        // isUpdating clears when the update ends; updateFailed then tells whether it worked.
        StandIn.await(() -> !TokenState.isUpdating);
        assertFalse(TokenState.updateFailed);
        // The user API host from the response is kept: the backend's base URL plus "/user".
        assertEquals(backend.getHttpBase() + "/user", CacheStore.getApiList().getUApi());
        // The new token passes checkToken with ret 0, while u1001's old token "token-u1001" is
        // refused with 106.
        assertEquals(0, HttpClient.getZdaoApi2().checkToken(accounts.getToken()).execute().body().getRet());
        assertEquals(106, HttpClient.getZdaoApi2().checkToken("token-u1001").execute().body().getRet());
    }

    /** Logout, then the old token is checked from a screen: the server refuses it (106), so the app logs out to home. */
    @Test
    public void logoutEndsTheSessionAndARefusedTokenLogsOut() throws Exception {
        StandIn.loginAs("u1001");
        // A live screen is started so the forced logout has an activity from which to go home.
        Robolectric.buildActivity(RealNameCertificationActivity.class).setup();
        accounts.logout();
        assertFalse(accounts.isUserLoggedIn());
        // the logout request runs on its own: wait until the server has ended the session
        StandIn.await(() -> {
            try {
                return HttpClient.getZdaoApi2().checkToken("token-u1001").execute().body().getRet() == 106;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // loginAs restores the old session on the device, but the server has ended it. checkToken
        // then gets 106, and the app logs out and opens HomeActivity.
        StandIn.loginAs("u1001");
        accounts.checkToken();
        StandIn.await(() -> !accounts.isUserLoggedIn());
        LoginFlowTest.awaitScreen(HomeActivity.class);
    }
}
