package com.pelrofen.zdao.account.activity;

import static com.pelrofen.zdao.account.activity.LoginFlowTest.click;
import static com.pelrofen.zdao.account.activity.LoginFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.adapter.PersonShowEditAdapter;
import com.pelrofen.zdao.im.msgdetail.activity.PhotoPreviewActivity;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreensTest {
    /**
     * Application context, used to build the intents and to read the string resources the
     * assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1002");
        // One-element array, because the callback lambda cannot assign a local; the refresh
        // reports back asynchronously and the await holds setUp until it has.
        boolean[] loaded = {false};
        AccountManager.getInstance().refreshProfile(profile -> loaded[0] = true);
        StandIn.await(() -> loaded[0]);
    }

    @After
    public void tearDown() throws Exception {
        // Logs out before stopping the backend, so the session set in setUp does not carry over
        // into the next test.
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    /** The device's image picker answers the screen's request with one image. */
    static void pickImage(Activity screen) throws Exception {
        // The nanoTime suffix gives each call a distinct content URI, so a second pick in the same
        // test registers its own stream instead of reusing the first one.
        Uri image = Uri.parse("content://media/external/images/photo" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4x4 RGB PNG written to memory: the pixels never matter, only that the screen
        // receives a decodable image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Robolectric returns the oldest intent started for a result, or null if none, in which
        // case reading .intent throws; the screen must already have started the picker.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the image URI to the screen's onActivityResult, under the
        // request code of the intent it started.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** The album answers with a small image file from the cache dir. */
    private static void pickPhotoFile(Activity screen) throws Exception {
        File image = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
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

    /**
     * Same wait as setUp: asks the server for the profile again, so assertions see what was saved
     * rather than what the screen cached.
     */
    private static void reloadProfile() throws InterruptedException {
        boolean[] loaded = {false};
        AccountManager.getInstance().refreshProfile(profile -> loaded[0] = true);
        StandIn.await(() -> loaded[0]);
    }

    @Test
    public void completeProfileUploadsTheAvatarAndSavesTheProfile() throws Exception {
        CompleteProfileActivity screen = open(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class));
        // Waits until the phone-visibility field shows its self-visible text, a sign the screen
        // has filled its fields from the profile before any click.
        StandIn.await(() -> app.getString(R.string.contact_visible_self)
                .equals(((InputTextLayout) screen.findViewById(R.id.phone_visibility)).getInputText()));
        // Completing with no avatar is refused with a toast; only then is a picker installed for
        // the avatar tap.
        click(screen, R.id.btn_complete);
        assertEquals(app.getString(R.string.upload_avatar_first), ShadowToast.getTextOfLatestToast());

        deviceHasAnImagePicker();
        click(screen, R.id.iv_avatar);
        pickImage(screen);
        // The upload is done once the profile's avatar URL contains "avatar_".
        StandIn.await(() -> AccountManager.getInstance().getProfile().getAvatar().contains("avatar_"));
        // a sensitive word in the name is refused: the dialog names the field and the word
        NoPaddingInputLinearLayout name = screen.findViewById(R.id.input_name);
        String given = name.getInputText();
        // The sensitive word is prepended and the original name kept, so restoring the field
        // afterwards needs only the saved value.
        name.setText("赌博" + given);
        click(screen, R.id.btn_complete);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("姓名中含有敏感词“赌博”，请修改",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The dialog must be dismissed before the next click; the corrected name then lets the
        // save finish the screen.
        ShadowDialog.getLatestDialog().dismiss();
        name.setText(given);
        click(screen, R.id.btn_complete);
        StandIn.await(screen::isFinishing);

        // Reloaded from the server, so isProfileComplete reflects the saved profile and not a
        // local flag.
        reloadProfile();
        assertTrue(AccountManager.getInstance().isProfileComplete());
    }

    @Test
    public void backOnCompleteProfileKeepsADraft() throws Exception {
        CompleteProfileActivity screen = open(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class));
        ((NoPaddingInputLinearLayout) screen.findViewById(R.id.input_name)).setText("李华明");
        // Back press on this screen is expected to store the typed name as a draft on the server.
        screen.onBackPressed();
        // Reloads inside the condition on each check, because one reload could return before the
        // draft save has reached the server; the wrap is needed because the condition lambda
        // cannot throw the checked InterruptedException.
        StandIn.await(() -> {
            try {
                reloadProfile();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "李华明".equals(AccountManager.getInstance().getProfile().getName());
        });
    }

    /** "跳过" shows on CompleteProfile only, the one screen that handles it; its titles fit on one line. */
    @Test
    public void skipShowsOnCompleteProfileOnly() {
        CompleteProfileActivity complete = open(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.iftv_toolbar_right).getVisibility());
        // The first child of the phone-visibility layout is its title view; a line count of 1
        // relies on the class's native graphics mode, which measures text for real.
        TextView title = (TextView) ((ViewGroup) complete.findViewById(R.id.phone_visibility)).getChildAt(0);
        assertEquals("联系方式", title.getText().toString());
        assertEquals(1, title.getLineCount());
        EditProfileActivity edit = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        assertEquals(View.GONE, edit.findViewById(R.id.iftv_toolbar_right).getVisibility());
    }

    /** The real-name screen opened at the end of a login: back is refused, skip closes it. */
    @Test
    public void realNameSkipClosesTheScreen() {
        // Built directly with setup() and the from-type extra, the case the doc comment describes
        // as opened at the end of a login.
        Intent intent = new Intent(app, RealNameCertificationActivity.class).putExtra("EXTRA_CERTIFICATION_FROM_TYPE", 1);
        RealNameCertificationActivity screen = Robolectric.buildActivity(RealNameCertificationActivity.class, intent).setup().get();
        screen.onBackPressed();
        // Back press must leave the screen running; only the skip view finishes it.
        assertTrue(!screen.isFinishing());
        click(screen, R.id.tv_skip);
        assertTrue(screen.isFinishing());
    }

    private static void choose(int position) {
        // The list rows must already exist as children, so getChildAt(position) only works for
        // rows the dialog's list has laid out.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling the main looper runs the work the item click posts, such as showing the next
        // dialog or sending the save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editProfileSavesTheChosenRegion() throws Exception {
        EditProfileActivity screen = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        click(screen, R.id.reside_parent);
        // The first choice opens a second list dialog, and the second choice in it is the one that
        // gets saved.
        choose(4);
        choose(1);
        // getUserAllData is null-checked because the account entity may have no full data until
        // the save answer arrives.
        StandIn.await(() -> "深圳".equals(AccountManager.getInstance().getAccountEntity().getUserAllData() == null ? null
                : AccountManager.getInstance().getAccountEntity().getUserAllData().getBasicInfo().getTownCity()));
        assertTrue(((TextView) screen.findViewById(R.id.tv_reside)).getText().toString().contains("深圳"));
    }

    @Test
    public void editProfileSavesTheChosenIndustry() throws Exception {
        EditProfileActivity screen = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        click(screen, R.id.industry_parent);
        choose(3);
        // The fourth row (index 3) is expected to save industry id "4"; the label check below
        // confirms the screen shows the matching text.
        StandIn.await(() -> "4".equals(AccountManager.getInstance().getIndustryId()));
        assertEquals("金融-金融", ((TextView) screen.findViewById(R.id.tv_duty)).getText().toString());
    }

    /** The department and the introduction saved from their editors are there when EditProfile opens again. */
    @Test
    public void editProfileDepartmentAndIntroductionSurviveAReopen() throws Exception {
        EditProfileActivity screen = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        click(screen, R.id.department_parent);
        // The department editor is started for a result; it is built from that intent, filled, and
        // saved with its toolbar button.
        OptionSelectActivity department = open(OptionSelectActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        ((EditText) department.findViewById(R.id.et_input)).setText("销售部");
        click(department, R.id.tv_toolbar_right);
        StandIn.await(department::isFinishing);
        click(screen, R.id.person_duty_panel);
        SelfIntroductionActivity intro = open(SelfIntroductionActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        ((EditText) intro.findViewById(R.id.et_input)).setText("物流专线运输");
        click(intro, R.id.tv_toolbar_right);
        StandIn.await(intro::isFinishing);

        // The editors' results are never fed back to the first screen, so the values can only
        // appear on the reopened screen through the reloaded profile.
        reloadProfile();
        EditProfileActivity reopened = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        assertEquals("销售部", ((TextView) reopened.findViewById(R.id.et_department)).getText().toString());
        assertEquals("物流专线运输", ((TextView) reopened.findViewById(R.id.tv_desc)).getText().toString());
    }

    /**
     * Storage and camera permissions, granted before the photo screens open so adding a photo is
     * not held up by a permission request.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void editProfileUploadsAPickedPhoto() throws Exception {
        shadowOf(app).grantPermissions(PHOTO_PERMISSIONS);
        EditProfileActivity screen = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        click(screen, R.id.add_person_show);
        pickPhotoFile(screen);
        // Waits for the server-side list to hold exactly the one uploaded photo before checking
        // the screen's own list.
        StandIn.await(() -> AccountManager.getInstance().getPersonShowList() != null
                && AccountManager.getInstance().getPersonShowList().size() == 1);
        RecyclerView photos = screen.findViewById(R.id.person_img_list);
        assertEquals(1, photos.getAdapter().getItemCount());
        // After the upload the screen is expected to have started the photo list screen.
        assertEquals(PersonShowListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private PersonShowListActivity openPhotoList(ArrayList<String> urls) {
        // Opens the list as the current user's own list, with the given URLs as its starting
        // content.
        Intent intent = new Intent(app, PersonShowListActivity.class).putExtra("EXTRA_CURRENT_USER", true)
                .putStringArrayListExtra("EXTRA_SHOW_LIST", urls);
        return open(PersonShowListActivity.class, intent);
    }

    /** Each picked photo goes first, on the screen and on the server. */
    @Test
    public void photoListAddsPickedPhotosFirst() throws Exception {
        shadowOf(app).grantPermissions(PHOTO_PERMISSIONS);
        PersonShowListActivity screen = openPhotoList(new ArrayList<>());
        RecyclerView grid = screen.findViewById(R.id.person_show_list_recycler_view);
        // The adapter's data list is read again at each check, so the wait and the asserts below
        // see whatever the adapter holds at that moment.
        List<String> shown = ((PersonShowEditAdapter) grid.getAdapter()).getData();
        String first = null;
        for (int picked = 1; picked <= 2; picked++) {
            click(screen, R.id.person_show_add);
            pickPhotoFile(screen);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int count = picked;
            // Both counts must match: the server list confirms the upload, the adapter list
            // confirms the screen reloaded it.
            StandIn.await(() -> AccountManager.getInstance().getPersonShowList() != null
                    && AccountManager.getInstance().getPersonShowList().size() == count && shown.size() == count);
            // Set only on the first pass, so it keeps the first photo's URL while the second pick
            // pushes it to index 1.
            first = first == null ? shown.get(0) : first;
        }
        // the screen reloaded the list from the server: the second photo is first
        assertEquals(first, shown.get(1));
        assertEquals(AccountManager.getInstance().getPersonShowList(), shown);
    }

    @Test
    public void photoListPreviewsTheTappedPhotoAndEditsTheList() throws Exception {
        PersonShowListActivity screen = openPhotoList(new ArrayList<>(Arrays.asList("http://a/1.jpg", "http://a/2.jpg")));
        RecyclerView grid = screen.findViewById(R.id.person_show_list_recycler_view);
        // Without a measure and layout pass the grid has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Taps the second photo (position 1); the preview title below is that position plus one
        // over the list size, "2/2".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.person_img_show_edit).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        PhotoPreviewActivity previewScreen = open(PhotoPreviewActivity.class, preview);
        assertEquals("2/2", ((TextView) previewScreen.findViewById(R.id.tv_toolbar_center)).getText().toString());

        click(screen, R.id.tv_toolbar_right);
        EditPersonShowListActivity edit = open(EditPersonShowListActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView list = edit.findViewById(R.id.lv_person_show);
        // Taps the first row of the edit list before saving; the wait below expects the list to be
        // left with only the second URL.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(edit, R.id.tv_toolbar_right);
        StandIn.await(edit::isFinishing);
        StandIn.await(() -> AccountManager.getInstance().getPersonShowList() != null
                && AccountManager.getInstance().getPersonShowList().equals(Arrays.asList("http://a/2.jpg")));
    }
}
