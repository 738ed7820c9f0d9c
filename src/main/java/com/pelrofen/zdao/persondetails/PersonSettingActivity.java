/*
 * Shows the settings screen for one contact, whose id arrives in the launching Intent: a blacklist
 * switch, an online-reminder switch, a note-count row, a report entry and a tip shown when system
 * notifications are off. onCreate reads the extras and wires the views. It then either binds the
 * RelationData passed in or fetches it, and it always fetches the reminder status. onResume
 * refreshes the note count and the permission tip on every return to the screen. Whenever code
 * sets a switch, that switch's listener is detached first, so server state is not sent back as a
 * user action.
 */
package com.pelrofen.zdao.persondetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.RelationData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.home.note.NoteDetailActivity;
import com.pelrofen.zdao.home.note.NoteDetailList;
import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;
import com.pelrofen.zdao.persondetails.entity.PersonOnlineNotifyStatus;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ForegroundHelper;
import com.pelrofen.zdao.util.HighlightUtil;
import com.pelrofen.zdao.util.RefreshEvent;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.dialog.CommonDialog;
import com.pelrofen.zdao.webview.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关系管理界面
 */
public class PersonSettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String cpId;
    /**
     * Cleared right after each confirmation dialog is shown and set only by its positive button.
     * The dialog's dismiss listener reads it to decide whether to turn the blacklist switch back
     * off.
     */
    private boolean blacklistConfirmed;//决策是否成功，如果在确认框没确认，则修改开关
    /**
     * Read from the "utype" extra with default 0, and used only when fetching relation data.
     */
    private int utype;

    /**
     * Sent to postRelationAction when the blacklist is switched on and confirmed, and echoed as
     * the extra string of the WebNotificationData posted on success.
     */
    public static String ACTION_SET = "set";
    /**
     * Sent when the blacklist switch is turned off; no confirmation is asked.
     */
    public static String ACTION_RESET = "reset";

    private FloatLoadingView loadingView;

    private SwitchCompat blacklistSwitch;
    private SwitchCompat onlineNotifySwitch;

    private LinearLayout noteLayout;

    private TextView noteCountView;

    private TextView permissionTipView;


    /**
     * Maps the switch state to "open" or "close" and sends it at once. The callback overrides
     * nothing, so this code shows no loading view and does not revert the switch.
     */
    private CompoundButton.OnCheckedChangeListener onlineNotifyListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setOnlineNotify(isChecked ? "open" : "close");
        }
    };


    /**
     * A remindStatus of "1" checks the switch, and any other value, null included, unchecks it.
     * The listener is removed around setChecked, so syncing from the server does not call
     * setOnlineNotify. Only success is handled; otherwise the switch keeps its layout state.
     */
    private void loadOnlineNotifyStatus() {
        ApiClient.getInstance().getOnlineNotifyStatus(cpId, new ApiCallback<PersonOnlineNotifyStatus>() {

            @Override
            public void onSuccess(BaseEntity<PersonOnlineNotifyStatus> entity) {
                if(entity.getData() != null) {
                    onlineNotifySwitch.setOnCheckedChangeListener(null);
                    onlineNotifySwitch.setChecked(TextUtils.equals(entity.getData().getRemindStatus(), "1"));
                    onlineNotifySwitch.setOnCheckedChangeListener(onlineNotifyListener);
                }
            }
        });
    }


    /**
     * Runs only when no RelationData came with the Intent. The loading view shows on start and is
     * hidden on error, success and failure alike; only a network error shows a toast.
     */
    private void loadRelationData() {
        ApiClient.getInstance().getRelationData(cpId, utype, new ApiCallback<RelationData>() {
            @Override
            public void onStart() {
                loadingView.show();
            }

            @Override
            public void onError(Throwable ex) {
                CommonUtil.showToast(R.string.net_work_err);
                loadingView.hide();
            }

            @Override
            public void onSuccess(BaseEntity<RelationData> entity) {
                loadingView.hide();
                bindRelationData(entity.getData());
            }

            @Override
            public void onFailure(int status, ErrorData error) {
                loadingView.hide();
            }
        });
    }
    /**
     * Opens the system details page for this app through a "package:" URI. Any exception from
     * startActivity, such as no activity handling the intent, is printed and ignored.
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onResume, so the tip disappears once the user turns notifications on in settings
     * and comes back.
     */
    private void refreshPermissionTip() {
        if(ForegroundHelper.areNotificationsEnabled(this)) {
            permissionTipView.setVisibility(View.GONE);
        } else {
            permissionTipView.setVisibility(View.VISIBLE);
            // Tapping the highlighted phrase opens the app's settings page; updateDrawState drops
            // the default link underline.
            ClickableSpan spanListener = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    openNotificationSettings();
                }
            };
            Spanned span = HighlightUtil.getHighLightSpanned("您已在系统中关闭了找到APP的通知。打开APP通知权限", "打开APP通知权限", CommonUtil.getColor(R.color.color_576b95), false, spanListener);
            permissionTipView.setText(span);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            permissionTipView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Runs on every resume, so the count follows notes added on the note screen. The label uses
     * the size of the returned list: 3 entries give "查看全部(3)", and a null or empty list gives
     * "仅自己可见". A null entity or null data leaves the text unchanged.
     */
    private void loadNoteCount() {
        ApiClient.getInstance().getNoteList(cpId, 1, new ApiCallback<NoteDetailList>() {

            @Override
            public void onSuccess(BaseEntity<NoteDetailList> entity) {
                super.onSuccess(entity);
                if(entity != null && entity.getData() != null) {
                    List list = entity.getData().getNoteDetailList();
                    if(list == null || list.size() == 0) {
                        noteCountView.setText("仅自己可见");
                    } else {
                        noteCountView.setText("查看全部(" + list.size() + ")");
                    }
                }
            }
        });
    }


    /**
     * Sends the reminder change without handling the outcome.
     */
    private void setOnlineNotify(String action) {
        ApiClient.getInstance().updateOnlineNotify(cpId, action, new ApiCallback<>());
    }

    /**
     * Used only for the blacklist. On success it posts a WebNotificationEvent of type "friends"
     * carrying the action, then a RefreshEvent, so listeners elsewhere can update. On error or
     * failure it only hides the loading view; the switch keeps the state the user chose.
     */
    private void submitRelationAction(String action, String type) {
        ApiClient.getInstance().postRelationAction(cpId, action, type, new ApiCallback<com.google.gson.JsonElement>() {
            @Override
            public void onStart() {
                loadingView.show();
            }

            @Override
            public void onError(Throwable ex) {
                CommonUtil.showToast(R.string.net_work_err);
                loadingView.hide();
            }

            @Override
            public void onSuccess(BaseEntity<com.google.gson.JsonElement> entity) {
                loadingView.hide();
                WebNotificationData data = new WebNotificationData();
                data.setType("friends");
                data.setExtraString(action);
                EventBus.getDefault().post(new WebNotificationEvent(data));
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailure(int status, ErrorData error) {
                loadingView.hide();
            }
        });
    }


    /**
     * Null data is ignored, which covers a fetch that succeeds with no data. A blackStatus of "1"
     * checks the switch, and anything else, null included, unchecks it; "1".equals avoids a null
     * dereference. The listener is detached meanwhile, because onCheckedChanged would otherwise
     * open the confirmation dialog or submit a reset.
     */
    private void bindRelationData(final RelationData data) {
        if (data == null) {
            return;
        }
        //绑定黑名单
        blacklistSwitch.setOnCheckedChangeListener(null);
        if ("1".equals(data.getBlackStatus())) {
            blacklistSwitch.setChecked(true);
        } else {
            blacklistSwitch.setChecked(false);
        }
        blacklistSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Returns without launching when cpId is null or empty. The RelationData extra may be null, in
     * which case the screen fetches it itself.
     */
    public static void start(Context context, String cpId, int utype, RelationData data) {
        if (TextUtils.isEmpty(cpId)) {
            return;
        }
        Intent intent = new Intent(context, PersonSettingActivity.class);
        intent.putExtra("cp_id", cpId);
        intent.putExtra("relationData", data);
        intent.putExtra("utype", utype);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the blacklist switch is routed here; the reminder switch has its own listener.
        if(buttonView == blacklistSwitch) {
            if(!AccountManager.getInstance().checkLogin(this, "person_detail_blacklist")) {
                blacklistSwitch.setChecked(!isChecked);
                return;
            }
            // Switching on asks for confirmation before anything is sent, while switching off
            // submits a reset at once.
            if (isChecked) {
                //展示二级确认框
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle(R.string.person_detail_setting_black);
                dialog.setMessage(R.string.add_blacklist_dialog_content);
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setPositiveButton(R.string.ok_1, new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        blacklistConfirmed = true;
                        submitRelationAction(ACTION_SET, "black");
                    }
                });
                // If the dialog closes without confirmation, the switch goes back to off. The
                // listener is detached for that step, so the revert does not submit ACTION_RESET.
                dialog.setOnDismissListener(new CommonDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!blacklistConfirmed) {
                            blacklistSwitch.setOnCheckedChangeListener(null);
                            blacklistSwitch.setChecked(false);
                            blacklistSwitch.setOnCheckedChangeListener(PersonSettingActivity.this);
                        }
                    }
                });
                dialog.show();
                // Clears any confirmation left from an earlier dialog, so dismissing this one
                // without confirming reverts the switch.
                blacklistConfirmed = false;
            } else {
                submitRelationAction(ACTION_RESET, "black");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation click also arrives here and reaches the default branch, which
        // closes the screen.
        switch (v.getId()) {
            case R.id.ll_report:
                // The report click is logged even when the login check then fails.
                LogAgent.action("account_setting", "click_report", LogAgent.json().add("report_cp_id", cpId).get());
                if(AccountManager.getInstance().checkLogin(this, "person_detail_tipoff")) {
                    WebViewActivity.start(this, HttpClient.ApiConfig.getReportUrl(cpId));
                }
                break;
            case R.id.ll_note:
                NoteDetailActivity.launcher.start(this, cpId, 1);
                break;

            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cpId = getIntent().getStringExtra("cp_id");
        RelationData relationData = (RelationData) getIntent().getSerializableExtra("relationData");
        utype = getIntent().getIntExtra("utype", 0);
        if (TextUtils.isEmpty(cpId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_personsetting);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(this);
        TextView tvCenter = findViewById(R.id.tv_toolbar_center);
        tvCenter.setText(R.string.person_detail_setting);
        loadingView = findViewById(R.id.loading_view);
        blacklistSwitch = findViewById(R.id.btn_add_blacklist);
        blacklistSwitch.setOnCheckedChangeListener(this);
        onlineNotifySwitch = findViewById(R.id.btn_add_online_notify);
        onlineNotifySwitch.setOnCheckedChangeListener(onlineNotifyListener);
        findViewById(R.id.ll_report).setOnClickListener(this);
        noteLayout = findViewById(R.id.ll_note);
        noteLayout.setOnClickListener(this);
        noteCountView = findViewById(R.id.tvNum);
        // A RelationData extra supplied by the caller skips the network fetch.
        if (relationData == null) {
            loadRelationData();
        } else {
            bindRelationData(relationData);
        }
        loadOnlineNotifyStatus();
        StatusBarUtil.setStatusBar(this, false, true);
        permissionTipView = findViewById(R.id.tvPermission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAgent.pageView("account_setting");
        loadNoteCount();
        refreshPermissionTip();
    }
}
