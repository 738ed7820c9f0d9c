/*
 * Drives PersonDetailActivity and its settings, basic-info and photo screens as u1001 against the
 * backend started in setUp. The w360dp-h3000dp screen is tall, so lists lay out many rows at once.
 * The helpers do the shared steps: open starts a page and waits for its toolbar title, text and
 * await find a view by exact text, row climbs to the list item holding a view, next idles and
 * takes the application's next started intent, and setProfile writes a ProfileData onto the
 * account to grant membership. Tests chain these: open a page, await loaded text, click inside a
 * row, then check toasts, dialogs or the next intent.
 */
package com.pelrofen.zdao.persondetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.activity.EditProfileActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.RelationData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.constants.PermissionRequestCode;
import com.pelrofen.zdao.eventbus.FocusStatusEvent;
import com.pelrofen.zdao.home.note.NoteDetailActivity;
import com.pelrofen.zdao.im.group.cache.GroupInfoCache;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;
import com.pelrofen.zdao.uploadcontact.ui.AcquaintancePathActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PersonPageJobsTest {
    /**
     * Handle returned by StandIn.start; tearDown needs it to stop the same backend.
     */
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

    /** The test's own grant of membership (and profile): the stand-in never gives it. */
    static void setProfile(String json) {
        // Replaces the whole profile with the parsed object, so fields absent from json take
        // ProfileData's defaults, and each call overrides the previous one.
        AccountManager.getInstance().getAccountEntity().setProfile(GsonHelper.getGson().fromJson(json, ProfileData.class));
    }

    static PersonDetailActivity open(String cpId, String name) throws Exception {
        // start posts to the application context, so the intent is read from the application's
        // shadow, not from an activity.
        PersonDetailActivity.start(RuntimeEnvironment.getApplication(), cpId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PersonDetailActivity activity = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
        // A toolbar title equal to the person's name shows the person data has arrived;
        // contentEquals compares against the CharSequence directly.
        StandIn.await(() -> name.contentEquals(((TextView) activity.findViewById(R.id.tool_bar).findViewById(R.id.tv_title)).getText()));
        return activity;
    }

    /** The first view under root showing exactly this text, null if none. */
    static View text(View root, String text) {
        // Depth-first, with children in index order: a matching view wins before its subtree,
        // otherwise the first match found in tree order is returned, and an empty group yields
        // null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the text appears anywhere in the window, then searches again to return the
     * matching view.
     */
    static View await(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        StandIn.await(() -> text(root, text) != null);
        return text(root, text);
    }

    static Intent next() {
        // Idling first lets clicks queued on the main looper start their activities; the result is
        // null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void personPageShowsSectionsAndGatesOtherUserTypes() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        await(activity, "13800000002");
        await(activity, "物流专线开通");
        await(activity, "张明");
        assertEquals("发消息", ((TextView) activity.findViewById(R.id.tvLeft)).getText().toString());
        // Loading the page also caches the person's group under the cp_id.
        assertEquals("g1", GroupInfoCache.getInstance().get("u1002").getGroupId());

        // Without membership, type 2 starts nothing and shows the join dialog. After setProfile
        // grants is_vip 1, the same type starts the page and passes utype, query_id and
        // extra_record_id.
        PersonDetailActivity.startWithType(activity, "u1002", 2);
        assertNull(next());
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员"));
        setProfile("{\"is_vip\":1}");
        PersonDetailActivity.startWithExtras(activity, "u1002", 2, "q1", "r1");
        Intent intent = next();
        assertEquals(2, intent.getIntExtra("utype", 0));
        assertEquals("q1", intent.getStringExtra("query_id"));
        assertEquals("r1", intent.getStringExtra("extra_record_id"));

        // jobs, schools and a Weibo user's message button, when the server has them
        await(activity, "销售总监  2019-03 - 至今");
        await(activity, "物流管理  2011-09 - 2015-06");
        PersonDetailActivity.startWithType(activity, "u1003", 1);
        // next() only returns the intent, so the page for u1003 is built from it before its
        // message button is awaited.
        await(Robolectric.buildActivity(PersonDetailActivity.class, next()).setup().get(), "微博私信");
    }

    /** The list row holding view. */
    static View row(View view) {
        // The view must lie inside a RecyclerView, since the loop climbs until the direct parent
        // is one and then returns the item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void followToggle() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        TextView follow = activity.findViewById(R.id.person_follow);
        // The unfollowed icon text is captured first. After one click the filled icon is awaited,
        // and after the second the captured text, so the toggle is checked both ways.
        String off = follow.getText().toString();
        follow.performClick();
        StandIn.await(() -> activity.getString(R.string.icon_font_ic_collection_fill).contentEquals(follow.getText()));
        follow.performClick();
        StandIn.await(() -> off.contentEquals(follow.getText()));
    }

    @Test
    public void sendMessageEditOwnProfileAndStealthVisit() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        // chat with u1002 (not a normal user) needs membership, as stealth visits do
        activity.findViewById(R.id.bottomLeftLayout).performClick();
        // Before membership, chat opens the VIP page for the search source and stealth visit opens
        // SettingActivity.
        assertEquals(HttpClient.ApiConfig.getVipUrl("search"), next().getStringExtra("EXTRA_URL"));
        activity.findViewById(R.id.tv_anonymous_bottom).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // Granting is_vip 1 with the logged-in cp_id turns stealth visit on with a toast and lets
        // chat open ChatDetailActivity for u1002.
        setProfile("{\"is_vip\":1,\"cp_id\":\"u1001\"}");
        activity.findViewById(R.id.tv_anonymous_bottom).performClick();
        StandIn.await(() -> "已开启隐身访问".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.bottomLeftLayout).performClick();
        Intent chat = next();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("cp_id"));

        // On one's own page, the left button opens profile editing instead of chat.
        PersonDetailActivity self = open("u1001", "张明");
        assertEquals("编辑资料", ((TextView) self.findViewById(R.id.tvLeft)).getText().toString());
        self.findViewById(R.id.bottomLeftLayout).performClick();
        assertEquals(EditProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareCardChannels() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        // The share dialog is reopened for every channel label, and the looper is idled so both
        // the dialog and the chosen channel run. Copy-link leaves the share URL on the clipboard,
        // and the last channel starts an ACTION_SEND intent whose text holds the name.
        for (String label : new String[]{"微信好友", "朋友圈", "QQ", "复制链接", "更多"}) {
            activity.findViewById(R.id.person_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HttpClient.ApiConfig.getPersonShareUrl("u1002"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent send = next();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("李华"));
    }

    @Test
    public void postsLikeCommentShareAndReloadOnEvents() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        View post = row(await(activity, "物流专线开通"));
        post.findViewById(R.id.tv_like).performClick();
        await(activity, "赞 1");
        // the like's id comes with the posts' next load: until then a second tap is a repeated like
        row(await(activity, "物流专线开通")).findViewById(R.id.tv_like).performClick();
        StandIn.await(() -> activity.getString(R.string.circle_duplicated_comment_and_like_toast).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh page loads the like together with its id, so tapping it there removes the like
        // and the count text disappears.
        PersonDetailActivity again = open("u1002", "李华");
        row(await(again, "赞 1")).findViewById(R.id.tv_like).performClick();
        StandIn.await(() -> text(again.getWindow().getDecorView(), "赞 1") == null);

        View input = activity.findViewById(R.id.layout_input);
        EditText edit = activity.findViewById(R.id.edit);
        row(await(activity, "物流专线开通")).findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        // An empty send leaves the input open. Text with a phone number is refused with a toast
        // and the bar stays, while plain text is sent and the input is hidden.
        activity.findViewById(R.id.tv_send).performClick();
        edit.setText("加我13800000000");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("评论中不能包含联系方式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, input.getVisibility());
        edit.setText("恭喜");
        activity.findViewById(R.id.tv_send).performClick();
        StandIn.await(() -> input.getVisibility() == View.GONE);

        row(await(activity, "物流专线开通")).findViewById(R.id.tv_share).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享动态") != null);

        // a follow made elsewhere shows after the event the page listens to
        ApiClient.getInstance().followPerson("u1002", 0, null);
        // The event is posted again on each check, because the follow may not have reached the
        // backend when an earlier event made the page reload.
        StandIn.await(() -> {
            EventBus.getDefault().post(new FocusStatusEvent("u1002", 0, true));
            return activity.getString(R.string.icon_font_ic_collection_fill).contentEquals(
                    ((TextView) activity.findViewById(R.id.person_follow)).getText());
        });
    }

    @Test
    public void commentWithASensitiveWordIsRefused() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        row(await(activity, "物流专线开通")).findViewById(R.id.tv_comment).performClick();
        EditText edit = activity.findViewById(R.id.edit);
        // the page loads the seed's sensitive words as it opens: once they are kept, the comment stays
        StandIn.await(() -> {
            edit.setText("一起赌博吧");
            activity.findViewById(R.id.tv_send).performClick();
            return "评论中含有敏感词“赌博”，请修改".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("一起赌博吧", edit.getText().toString());
    }

    @Test
    public void alsoViewedAndAcquaintancePath() throws Exception {
        PersonDetailActivity activity = open("u1002", "李华");
        // The also-viewed row for the logged-in user starts a page for u1001.
        row(await(activity, "张明")).performClick();
        Intent other = next();
        assertEquals("u1001", other.getStringExtra("cp_id"));

        // without the contacts permission the section asks for it
        View hint = activity.findViewById(R.id.tv_no_permission_hint);
        row(hint).performClick();
        // Only that some permission was requested is checked, not which one.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // After the grant, reload fetches the page again, so the section shows the acquaintance
        // path row.
        activity.reload();
        row(await(activity, "通过张明认识")).performClick();
        assertEquals(AcquaintancePathActivity.class.getName(), next().getComponent().getClassName());
        // a node's shown name is the server's name, however often the section is bound again
        await(activity, "何静的好友");
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        await(activity, "何静的好友");
    }

    @Test
    public void settingsBlacklistOnlineNotifyNotesAndReportAndBlacklistedFollow() throws Exception {
        PersonDetailActivity page = open("u1002", "李华");
        // The more button opens the settings screen, and the blacklist entry count is awaited
        // before any toggling.
        page.findViewById(R.id.btn_more).performClick();
        PersonSettingActivity activity = Robolectric.buildActivity(PersonSettingActivity.class, next()).setup().get();
        await(activity, "查看全部(1)");
        CompoundButton black = activity.findViewById(R.id.btn_add_blacklist);
        black.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the confirm dialog leaves the blacklist switch unchecked.
        assertFalse(black.isChecked());
        // This time the confirm is accepted, and the online-notify switch is turned on as well.
        black.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((CompoundButton) activity.findViewById(R.id.btn_add_online_notify)).performClick();
        // the page reloads on the settings' refresh event: the follow button now meets the dialog
        StandIn.await(() -> {
            // The click repeats on each check until the reloaded page treats the person as
            // blacklisted and the follow button shows the dialog. Confirming that dialog opens the
            // settings screen.
            page.findViewById(R.id.person_follow).performClick();
            return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你已将该用户拉黑") != null;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = next();
        // The settings intent carries the relation with black status "1".
        assertEquals("1", ((RelationData) settings.getSerializableExtra("relationData")).getBlackStatus());
        // relationData is cleared so the new settings page must load both switch states from the
        // backend, not from the passed object.
        PersonSettingActivity again = Robolectric.buildActivity(PersonSettingActivity.class,
                settings.putExtra("relationData", (RelationData) null)).setup().get();
        StandIn.await(() -> ((CompoundButton) again.findViewById(R.id.btn_add_blacklist)).isChecked()
                && ((CompoundButton) again.findViewById(R.id.btn_add_online_notify)).isChecked());

        assertNotNull(((Toolbar) again.findViewById(R.id.tool_bar)).getNavigationIcon());
        again.findViewById(R.id.ll_note).performClick();
        assertEquals(NoteDetailActivity.class.getName(), next().getComponent().getClassName());
        again.findViewById(R.id.ll_report).performClick();
        assertEquals(HttpClient.ApiConfig.getReportUrl("u1002"), next().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void basicInfoRowsSavedToContactsAndAvatarFullScreen() throws Exception {
        PersonDetailActivity page = open("u1002", "李华");
        // The contact section's row opens the basic-info screen listing the person's email and
        // other contact rows.
        row(await(page, "联系方式")).performClick();
        PersonBasicInfoDetailActivity activity = Robolectric.buildActivity(PersonBasicInfoDetailActivity.class, next()).setup().get();
        await(activity, "lihua@example.com");
        await(activity, "lihua_wx");
        assertNotNull(((Toolbar) activity.findViewById(R.id.tool_bar)).getNavigationIcon());
        // Saving first requests WRITE_CONTACTS. After PersonViewHelper.permissions are granted,
        // the result callback with two zeros (PERMISSION_GRANTED) runs the save and shows its done
        // text.
        await(activity, "保存到通讯录").performClick();
        assertEquals(PermissionRequestCode.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PersonViewHelper.permissions);
        activity.onRequestPermissionsResult(PermissionRequestCode.WRITE_CONTACTS, PersonViewHelper.permissions, new int[]{0, 0});
        await(activity, "已保存到通讯录");

        // Tapping the avatar starts the photo viewer with the person's image URL in image_url.
        page.findViewById(R.id.iv_avatar).performClick();
        Intent photo = next();
        assertEquals("http://127.0.0.1:1/u1002.png", photo.getStringExtra("image_url"));
    }
}
