/*
 * Exercises three person-page screens without a backend. It checks SelectCategoryActivity's preset
 * and typed category result, TransferPhotoActivity closing on a tap, on a missing URL and after a
 * failed load, and PersonBasicInfoDetailActivity built from a parcelled row list. Each test builds
 * its activity from a hand-made or app-started intent, then reads the result code, the RESULT_DATA
 * extra, toasts or view visibility.
 */
package com.pelrofen.zdao.persondetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter;
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailsScreensTest {

    @Test
    public void selectCategoryReturnsPresetOrCustomText() {
        SelectCategoryActivity activity = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
        // Only the preset row is chosen, with no typing, so the confirm returns that preset's
        // text.
        activity.findViewById(R.id.ll_qq).performClick();
        activity.findViewById(R.id.tv_to_action).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("QQ群", shadowOf(activity).getResultIntent().getStringExtra("RESULT_DATA"));

        // custom text: kept when it holds no contact detail, refused when it does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCategoryActivity.class)
                .putExtra("init_category", "抖音号");
        activity = Robolectric.buildActivity(SelectCategoryActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.input_edit);
        assertEquals("抖音号", input.getText().toString());
        input.requestFocus();
        // The digit run in this text makes the confirm refuse it: the page stays open and a toast
        // is shown.
        input.setText("加我13800000000");
        activity.findViewById(R.id.tv_to_action).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("标签中不能填写联系方式", ShadowToast.getTextOfLatestToast());
        // the refused text is not kept: the corrected text in the same field is taken
        input.setText("抖音号");
        activity.findViewById(R.id.tv_to_action).performClick();
        assertEquals("抖音号", shadowOf(activity).getResultIntent().getStringExtra("RESULT_DATA"));
    }

    @Test
    public void photoViewerClosesOnTapOrWithoutUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferPhotoActivity.class)
                .putExtra("image_url", "http://127.0.0.1:1/a.png");
        TransferPhotoActivity activity = Robolectric.buildActivity(TransferPhotoActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_photo).performClick();
        assertTrue(activity.isFinishing());

        // With no image_url extra, the activity finishes during setup.
        activity = Robolectric.buildActivity(TransferPhotoActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoViewerFailingWithinItsDelayShowsNoSpinner() throws Exception {
        // started as the app starts it: no placeholder (one left by an earlier start would delay the load)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TransferPhotoActivity.start(caller, "http://127.0.0.1:1/a.png", null);
        TransferPhotoActivity activity = Robolectric.buildActivity(TransferPhotoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The failure toast is awaited first. Then 300 ms of looper time pass, so any delayed
        // spinner show would have run, and the bar must still be GONE.
        StandIn.await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void basicInfoRowsShowWithMalformedPersonJson() {
        ArrayList<PersonOtherAdapter.ItemData> rows = new ArrayList<>();
        rows.add(new PersonOtherAdapter.ItemData(PersonOtherAdapter.ItemType.EMAIL, "邮箱", "a@example.com"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonBasicInfoDetailActivity.class)
                .putExtra("extra_cp_id", "{").putParcelableArrayListExtra("extra_info_list", rows);
        PersonBasicInfoDetailActivity activity = Robolectric.buildActivity(PersonBasicInfoDetailActivity.class, intent).setup().get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
    }
}
