package com.pelrofen.zdao.account.activity;

import static com.pelrofen.zdao.account.activity.LoginFlowTest.click;
import static com.pelrofen.zdao.account.activity.LoginFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;
import com.pelrofen.zdao.view.InputTextLayout;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1002");
        boolean[] loaded = {false};
        AccountManager.getInstance().refreshProfile(profile -> loaded[0] = true);
        StandIn.await(() -> loaded[0]);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.loginAs(null);
        backend.stop();
    }

    /** The device's image picker answers the screen's request with one image. */
    static void pickImage(Activity screen) throws Exception {
        Uri image = Uri.parse("content://media/external/images/photo" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    }

    private static void deviceHasAnImagePicker() {
        ComponentName picker = new ComponentName("com.android.documentsui", "Picker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
    }

    private static void reloadProfile() throws InterruptedException {
        boolean[] loaded = {false};
        AccountManager.getInstance().refreshProfile(profile -> loaded[0] = true);
        StandIn.await(() -> loaded[0]);
    }

    @Test
    public void completeProfileUploadsTheAvatarAndSavesTheProfile() throws Exception {
        CompleteProfileActivity screen = open(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class));
        StandIn.await(() -> app.getString(R.string.contact_visible_self)
                .equals(((InputTextLayout) screen.findViewById(R.id.phone_visibility)).getInputText()));
        click(screen, R.id.btn_complete);
        assertEquals(app.getString(R.string.upload_avatar_first), ShadowToast.getTextOfLatestToast());

        deviceHasAnImagePicker();
        click(screen, R.id.iv_avatar);
        pickImage(screen);
        StandIn.await(() -> AccountManager.getInstance().getProfile().getAvatar().contains("avatar_"));
        click(screen, R.id.btn_complete);
        StandIn.await(screen::isFinishing);

        reloadProfile();
        assertTrue(AccountManager.getInstance().isProfileComplete());
    }

    @Test
    public void backOnCompleteProfileKeepsADraft() throws Exception {
        CompleteProfileActivity screen = open(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class));
        ((NoPaddingInputLinearLayout) screen.findViewById(R.id.input_name)).setText("李华明");
        screen.onBackPressed();
        StandIn.await(() -> {
            try {
                reloadProfile();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "李华明".equals(AccountManager.getInstance().getProfile().getName());
        });
    }

    /** The real-name screen opened at the end of a login: back is refused, skip closes it. */
    @Test
    public void realNameSkipClosesTheScreen() {
        Intent intent = new Intent(app, RealNameCertificationActivity.class).putExtra("EXTRA_CERTIFICATION_FROM_TYPE", 1);
        RealNameCertificationActivity screen = Robolectric.buildActivity(RealNameCertificationActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        click(screen, R.id.tv_skip);
        assertTrue(screen.isFinishing());
    }

    private static void choose(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editProfileSavesTheChosenRegion() throws Exception {
        EditProfileActivity screen = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        click(screen, R.id.reside_parent);
        choose(4);
        choose(1);
        StandIn.await(() -> "深圳".equals(AccountManager.getInstance().getAccountEntity().getUserAllData() == null ? null
                : AccountManager.getInstance().getAccountEntity().getUserAllData().getBasicInfo().getTownCity()));
        assertTrue(((TextView) screen.findViewById(R.id.tv_reside)).getText().toString().contains("深圳"));
    }
}
