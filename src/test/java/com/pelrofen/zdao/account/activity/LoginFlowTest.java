/*
 * Drives the login screens end to end under Robolectric against the backend from StandIn.start().
 * A phone number is typed in, the app goes on to the password or SMS-code screen, and a successful
 * login opens home or the recommended-group screen. The static helpers are also used by
 * AccountManagerTest: awaitScreen takes intents off the application's started-activity queue, open
 * builds a screen from such an intent, and type and click drive its views. click then runs the
 * main looper, so work the click posted is done before the next assertion. Each test starts and
 * ends logged out.
 */
package com.pelrofen.zdao.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.im.group.FirstLoginRecommendGroupActivity;
import com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.stream.Collectors;

import backend.standin.AccountRoutes;
import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private BackendStandIn backend;
    /**
     * Set by the action handed to startLogin; the tests expect it to have run once a login
     * succeeds.
     */
    private boolean waitingActionRan;
    private final Application app = RuntimeEnvironment.getApplication();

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

    /** Waits until the app starts the screen (skipping others it starts) and returns its intent. */
    public static Intent awaitScreen(Class<?> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            // peek leaves the intent queued; only getNextStartedActivity takes it off. So each
            // pass consumes exactly one started screen and drops it if it is another class, e.g.
            // skipping a login screen while waiting for HomeActivity.
            StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // An intent without a component is skipped as well.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation to resumed, so its views and listeners are
        // ready to use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((NoPaddingInputLinearLayout) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs everything queued on the main looper, so handlers posted by the click have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Login asked for -> the phone screen -> query_account. */
    private PhoneLoginActivity enterPhone(String phone) throws InterruptedException {
        // A waiting action is handed over so tests can check that it runs after login.
        AccountManager.getInstance().startLogin(app, () -> waitingActionRan = true);
        PhoneLoginActivity login = open(PhoneLoginActivity.class, awaitScreen(PhoneLoginActivity.class));
        type(login, R.id.input_layout, phone);
        // The next screen depends on the number: 13800000001 leads to the password screen and the
        // new number 13900000009 to the code screen, as the tests below use them.
        click(login, R.id.btn_next);
        return login;
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensHome() throws Exception {
        PhoneLoginActivity login = enterPhone("13800000001");
        InputPasswordActivity password = open(InputPasswordActivity.class, awaitScreen(InputPasswordActivity.class));
        type(password, R.id.input_layout_password, "abc12345");
        click(password, R.id.btn_login);
        // With the policy box unticked, the first login tap only shows the notice toast.
        assertEquals(app.getString(R.string.show_view_policy_notice), ShadowToast.getTextOfLatestToast());

        click(password, R.id.icon_checkbox_view_policy);
        click(password, R.id.btn_login);

        awaitScreen(HomeActivity.class);
        // The loading view is hidden again once login has finished.
        assertEquals(android.view.View.GONE, password.findViewById(R.id.loading_view).getVisibility());
        assertEquals("u1001", AccountManager.getInstance().getAccountEntity().getUserId());
        assertEquals("张明", AccountManager.getInstance().getProfile().getName());
        // A successful login finishes both login screens and runs the action that was waiting for
        // it.
        assertTrue(login.isFinishing() && password.isFinishing() && waitingActionRan);
    }

    @Test
    public void newNumberGetsACodeRegistersAndSeesTheRecommendedGroups() throws Exception {
        enterPhone("13900000009");
        VCodeLoginActivity vcode = open(VCodeLoginActivity.class, awaitScreen(VCodeLoginActivity.class));
        // Reads the code the backend issued for this number, so the test types exactly what an SMS
        // would carry.
        String code = AccountRoutes.smsCode(backend, "13900000009");
        type(vcode, R.id.input_code, code.substring(0, 5));
        // With only the first five characters typed, btn_next stays disabled.
        assertFalse(vcode.findViewById(R.id.btn_next).isEnabled());
        type(vcode, R.id.input_code, code);
        // a full code before the policy is agreed to does not log in
        assertEquals(android.view.View.GONE, vcode.findViewById(R.id.loading_view).getVisibility());
        click(vcode, R.id.icon_checkbox_view_policy);
        click(vcode, R.id.btn_next);

        // A first login opens the recommended groups, carried in the group_list extra, which
        // includes g1.
        Intent groups = awaitScreen(FirstLoginRecommendGroupActivity.class);
        assertTrue(groups.getStringExtra("group_list").contains("g1"));
        assertNotNull(AccountManager.getInstance().getToken());

        // g1 joined, g2 left out: g1 is the user's and no longer offered
        FirstLoginRecommendGroupActivity screen = Robolectric.buildActivity(FirstLoginRecommendGroupActivity.class, groups).setup().visible().get();
        // Lets the RecyclerView bind and lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.recycler_recommend_group_list)).getChildAt(1).performClick();
        // Waiting until the server offers only [g2] shows that the choice reached it.
        click(screen, R.id.tv_recommend_group_start_use);
        StandIn.await(() -> offeredGroups().equals("[g2]"));
        // the next login is no first login: no groups are offered
        StandIn.loginAs(null);
        enterPhone("13900000009");
        // A fresh code is read for the second login, since it is a new request.
        vcode = open(VCodeLoginActivity.class, awaitScreen(VCodeLoginActivity.class));
        type(vcode, R.id.input_code, AccountRoutes.smsCode(backend, "13900000009"));
        click(vcode, R.id.btn_next);
        awaitScreen(HomeActivity.class);
        assertEquals("[]", offeredGroups());
    }

    /** The ids of the groups the server offers the logged-in user now. */
    private static String offeredGroups() {
        try {
            // Asks the server synchronously with the current token and prints the group ids as a
            // list, e.g. [g1, g2], or [] when none.
            return HttpClient.getZdaoApi3().getRecommendGroupList(AccountManager.getInstance().getToken()).execute().body()
                    .getData().getGroups().stream().map(FirstLoginRecommendGroupEntity.GroupData::getGroupId).collect(Collectors.toList()).toString();
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so the helper can be called inside await
            // conditions.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void wrongInputsAreRefusedAndTheThirdWrongPasswordOffersAReset() throws Exception {
        // A seven-digit number is refused with the show_err_phone toast, which is toast 1.
        enterPhone("1380000");
        assertEquals(app.getString(R.string.show_err_phone), ShadowToast.getTextOfLatestToast());
        enterPhone("13800000001");
        InputPasswordActivity password = open(InputPasswordActivity.class, awaitScreen(InputPasswordActivity.class));
        click(password, R.id.icon_checkbox_view_policy);
        type(password, R.id.input_layout_password, "wrong-pass");
        // i starts at 2 because the phone error already made one toast. The first and second wrong
        // passwords each add one, bringing the count to 2 and then 3.
        for (int i = 2; i <= 3; i++) {
            click(password, R.id.btn_login);
            final int toasts = i;
            StandIn.await(() -> ShadowToast.shownToastCount() == toasts);
        }
        click(password, R.id.btn_login);
        // The third wrong password brings up a dialog offering a reset; the latest toast is still
        // password_err and the user stays logged out.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.password_err), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isUserLoggedIn());
    }
}
