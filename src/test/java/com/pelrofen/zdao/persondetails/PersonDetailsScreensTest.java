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

import com.pelrofen.zdao.persondetails.adapter.PersonBasicInfoDetailAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter;
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper;
import com.pelrofen.zdao.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailsScreensTest {

    @Test
    public void selectCategoryReturnsPresetOrCustomText() {
        SelectCategoryActivity activity = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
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
        input.setText("加我13800000000");
        activity.findViewById(R.id.tv_to_action).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("标签中不能填写联系方式", ShadowToast.getTextOfLatestToast());
        // the refused text stays the choice until the input is focused again
        input.clearFocus();
        input.requestFocus();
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

        activity = Robolectric.buildActivity(TransferPhotoActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRowSavesPersonToLocalContacts() {
        ActivityController<SelectCategoryActivity> controller = Robolectric.buildActivity(SelectCategoryActivity.class).setup();
        Activity activity = controller.get();
        ArrayList<PersonOtherAdapter.ItemData> items = new ArrayList<>();
        items.add(new PersonOtherAdapter.ItemData(PersonOtherAdapter.ItemType.PHONE, "手机", "13900000001"));
        items.add(new PersonOtherAdapter.ItemData(PersonOtherAdapter.ItemType.EMAIL, "邮箱", "a@b.cn"));
        String json = "{\"base_info\":{\"cp_id\":\"c1\",\"name\":\"张三\"},"
                + "\"contact_info\":{\"phone\":\"13900000001\",\"email\":\"a@b.cn\"}}";
        PersonBasicInfoDetailAdapter adapter = new PersonBasicInfoDetailAdapter(activity, items, json);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(list);
        layout(list);

        TextView save = list.getChildAt(0).findViewById(R.id.tv_save_to_local_contact);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("保存到通讯录", save.getText().toString());
        assertEquals("13900000001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_save_to_local_contact).getVisibility());

        // without the permission nothing is saved; once granted, the answer saves the person
        adapter.onRequestPermissionResult(new PersonViewHelper.PermissionGrantedEvent());
        assertTrue(shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PersonViewHelper.permissions);
        adapter.onRequestPermissionResult(new PersonViewHelper.PermissionGrantedEvent());
        // raw contact, name, phone, e-mail
        assertEquals(4, shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
        layout(list);
        save = list.getChildAt(0).findViewById(R.id.tv_save_to_local_contact);
        assertEquals("已保存到通讯录", save.getText().toString());
        assertFalse(save.isEnabled());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }
}
