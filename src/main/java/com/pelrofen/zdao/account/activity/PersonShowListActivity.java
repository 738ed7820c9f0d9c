/*
 * Shows a user's photo list in a two-column grid and lets the current user add photos or open an
 * editor. The list arrives through the intent and is reloaded from AccountManager when its
 * listener reports item type 3. To add a photo, the user grants permissions and picks an image;
 * the image is copied to the cache directory and uploaded. An atomic counter tracks uploads still
 * in flight, and the last upload to finish sends every collected URL to the server in one request.
 * On success the new URLs are put at the front of the shared list and the adapter is refreshed.
 */
package com.pelrofen.zdao.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.adapter.PersonShowEditAdapter;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.UploadMultimediaData;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.im.msgdetail.activity.PhotoPreviewActivity;
import com.pelrofen.zdao.net.UploadCallback;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.FileCopier;
import com.pelrofen.zdao.util.PhotoSelectCallback;
import com.pelrofen.zdao.util.PhotoSelectConfig;
import com.pelrofen.zdao.view.LoadingDialog;
import com.pelrofen.zdao.view.decoration.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.permission.core.request.PermissionHelper;
import lib.photo.picker.PhotoSelector;
import lib.photo.picker.builder.PhotoSelectBuilder;

import org.json.JSONObject;

public class PersonShowListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView rightToolbarText;
    private RecyclerView recyclerView;
    private PersonShowEditAdapter adapter;
    private boolean isCurrentUser;
    /**
     * The single list instance handed to the adapter, the preview screen and the edit screen. Its
     * size also drives the 9-item limit and the toolbar colour.
     */
    private ArrayList<String> showList = new ArrayList<>();
    /**
     * Collects the URLs of successful uploads until the batch completes; it is cleared after being
     * copied for the save call.
     */
    private List<String> pendingUrls = new ArrayList<>();
    /**
     * Set to the number of selected files before their uploads start and counted down by each
     * success or error.
     */
    private AtomicInteger pendingUploadCount = new AtomicInteger(0);
    private LoadingDialog loadingDialog = null;
    /**
     * Any other item type is ignored; type 3 rebuilds the list from the account data.
     */
    private AccountManager.AccountListener personShowListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountUpdated(AccountInfo accountInfo, int itemType) {
            if (itemType == 3) {
                reloadShowList();
            }
        }
    };

    /**
     * Sends the uploaded URLs to the server. The loading dialog is shown on start and dismissed on
     * every outcome, and toasts and list changes are skipped once the activity is finishing.
     */
    private void savePersonShows(final ArrayList<String> urls) {
        ApiClient.getInstance().addPersonShows(urls, new ApiCallback<JSONObject>() {
            @Override
            public void onStart() {

                super.onStart();
                showLoading();
            }

            @Override
            public void onError(Throwable t) {

                super.onError(t);
                dismissLoading();
                if (!CommonUtil.isActivityFinishing(PersonShowListActivity.this)) {
                    CommonUtil.showToast(R.string.net_work_err);
                }
            }

            @Override
            public void onSuccess(BaseEntity<JSONObject> baseEntity) {

                super.onSuccess(baseEntity);
                dismissLoading();
                if (!CommonUtil.isActivityFinishing(PersonShowListActivity.this)) {
                    // Requests a fresh copy of the account data. If that later reports type 3, the
                    // listener rebuilds the list from AccountManager's data.
                    AccountManager.getInstance().refreshUserAllData();
                    // Prepends the new URLs: an existing [a, b] plus an upload of [c] becomes [c,
                    // a, b].
                    showList.addAll(0, urls);
                    adapter.setNewData(showList);
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData data) {

                super.onFailure(errorCode, data);
                dismissLoading();
                if (!CommonUtil.isActivityFinishing(PersonShowListActivity.this)) {
                    CommonUtil.showToast(R.string.handle_error);
                }
            }
        });
    }

    private void decrementPendingCount() {
        // Skips the decrement when the count is already zero, so a stray callback does not push it
        // negative.
        if (pendingUploadCount.get() == 0) {
            return;
        }
        pendingUploadCount.decrementAndGet();
    }

    /**
     * Without an intent or a list, the user flag stays false and the list stays empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            isCurrentUser = intent.getBooleanExtra("EXTRA_CURRENT_USER", false);
            ArrayList<String> list = intent
                    .getStringArrayListExtra("EXTRA_SHOW_LIST");
            if (!CommonUtil.isEmptyList(list)) {
                showList.addAll(list);
            }
        }
    }

    private void initToolbar() {
        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Title and edit-button visibility both depend on whether the list belongs to the current
        // user.
        TextView top = findViewById(R.id.tv_toolbar_center);
        if (isCurrentUser) {
            top.setText(R.string.own_person_show_title);
        } else {
            top.setText(R.string.other_person_show_title);
        }
        rightToolbarText = findViewById(R.id.tv_toolbar_right);
        // Called before the visibility is set, so the colour already reflects whether the list
        // starts empty.
        refreshRightTextColor();
        if (isCurrentUser) {
            rightToolbarText.setVisibility(View.VISIBLE);
        } else {
            rightToolbarText.setVisibility(View.GONE);
        }
        rightToolbarText.setText(R.string.edit);
        rightToolbarText.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // Runs the toolbar setup first, which assigns rightToolbarText before anything here or
        // later refreshes its colour.
        initToolbar();
        TextView addView = findViewById(R.id.person_show_add);
        addView.setOnClickListener(this);
        if (isCurrentUser) {
            addView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.person_show_list_recycler_view);
        adapter = new PersonShowEditAdapter(this, false, R.layout.item_person_show_edit, showList);
        // Two images per row, with 5 dp of spacing on every side of each item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(CommonUtil.dp2px(5.0F), SpacingItemDecoration.FLAG_ALL));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only taps on the image child open the preview, at the tapped position and with
                // the delete option turned off.
                if (view.getId() == R.id.person_img_show_edit) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_SHOW_DELETE_VIEW", false);
                    PhotoPreviewActivity.startPreview(PersonShowListActivity.this, bundle, position, showList);
                }
            }
        });
    }

    /**
     * The current-user flag controls whether the add and edit controls appear on the new screen.
     */
    public static void launch(Activity activity, boolean isCurrentUser, ArrayList<String> showList) {

        Intent launchIntent = new Intent(activity, PersonShowListActivity.class);
        launchIntent.putExtra("EXTRA_CURRENT_USER", isCurrentUser);
        launchIntent.putStringArrayListExtra("EXTRA_SHOW_LIST", showList);
        activity.startActivity(launchIntent);
    }


    private void uploadFile(File file) {
        // Each file is uploaded separately; the batch is considered finished when the shared
        // counter reaches zero.
        ApiService.getInstance().uploadMultimedia(AccountManager.getInstance().getToken(), file,
                0L, new UploadCallback<UploadMultimediaData>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(UploadMultimediaData uploadMultimediaData, long id) {

                        // Counts down before checking, so the callback that brings the counter to
                        // zero triggers the save. A success without a URL still counts as
                        // finished.
                        decrementPendingCount();
                        if (uploadMultimediaData != null) {
                            if (!CommonUtil.isEmpty(uploadMultimediaData.getUrl())) {
                                pendingUrls.add(uploadMultimediaData.getUrl());
                            }
                        }
                        if (pendingUploadCount.get() == 0) {
                            finishUpload();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                        // A failed upload still counts down, so one error does not block saving
                        // the URLs that did upload.
                        decrementPendingCount();
                        if (pendingUploadCount.get() == 0) {
                            finishUpload();
                        }
                    }

                    // Called once every selected file has finished uploading
                    private void finishUpload() {

                        // Dismisses the dialog even if nothing uploaded; with no URLs collected
                        // nothing is saved.
                        dismissLoading();
                        if (pendingUrls.size() > 0) {
                            DelayedTaskRunner.getExecutor()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Passes a copy so that clearing pendingUrls right
                                            // after does not empty the list handed to the save
                                            // call.
                                            savePersonShows(
                                                    new ArrayList<String>(pendingUrls));
                                            pendingUrls.clear();
                                        }
                                    });
                        }
                    }
                });
    }

    private void uploadFiles(final List<File> files) {
        // Expects pendingUploadCount to have been set to files.size() first, as the picker
        // callback does; otherwise the first callback could find zero too early.
        showLoading();
        for (File f : files) {
            uploadFile(f);
        }
    }

    private void refreshRightTextColor() {
        // Dark text when there is something to edit, grey when the list is empty.
        if (showList.size() > 0) {
            rightToolbarText.setTextColor(CommonUtil.getColor(R.color.color_212121));
        } else {
            rightToolbarText.setTextColor(CommonUtil.getColor(R.color.color_999999));
        }
    }

    private void reloadShowList() {
        // Clears and refills the same list instance the adapter holds, then redraws the grid and
        // the toolbar colour.
        showList.clear();
        if (!CommonUtil
                .isEmptyList(AccountManager.getInstance().getPersonShowList())) {
            showList.addAll(AccountManager.getInstance().getPersonShowList());
        }
        adapter.setNewData(showList);
        refreshRightTextColor();
    }

    public void dismissLoading() {
        // Does nothing once the activity is finishing, or when the dialog was never created or is
        // already hidden.
        if (!CommonUtil.isActivityFinishing(PersonShowListActivity.this)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showLoading() {
        if (!CommonUtil.isActivityFinishing(PersonShowListActivity.this)) {
            // The dialog is created once and reused, and it cannot be dismissed by the user while
            // work runs.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(PersonShowListActivity.this);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.person_show_add:
                // With 9 or more photos already in the list, adding is refused before any
                // permission is asked for.
                if (showList.size() >= 9) {
                    CommonUtil.showToast(R.string.add_own_person_show_limit_tip);
                    return;
                }
                String[] perm = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                PermissionHelper.Companion.requestPermissions(PersonShowListActivity.this, perm, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean allGranted) {
                        // A null result is treated like a grant; only an explicit false stops the
                        // picker.
                        if (allGranted != null) {
                            if (!allGranted) {
                                return null;
                            }
                        }
                        PhotoSelectBuilder builder = PhotoSelector.create(PersonShowListActivity.this, true, false, PhotoSelectConfig.DEFAULT);
                        // One photo per pick, from the album only.
                        builder.setMaxCount(1);
                        builder.setShowCamera(false);
                        builder.setFileProviderAuthority(ZDaoApplicationLike.getAppContext().getPackageName() + ".fileprovider");
                        builder.setPhotoSelectCallback(new PhotoSelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
                                List<File> fileList = new ArrayList<>();
                                for (int i = 0; i < photos.size(); i++) {
                                    Photo photo = photos.get(i);
                                    // Each picked photo is copied into the app cache directory
                                    // under its own name, and that copy is uploaded.
                                    fileList.add(FileCopier.copy(PersonShowListActivity.this, photo.uri, CacheFileManager.getInstance().getCacheDir().getAbsolutePath(), photo.name));
                                }
                                // The counter must equal the file count before any upload starts,
                                // because each completion counts it down toward zero.
                                pendingUploadCount.set(fileList.size());
                                uploadFiles(fileList);
                            }
                        });
                        return null;
                    }
                });
                break;
            case R.id.tv_toolbar_right:
                // Opens the editor only when there is at least one photo.
                if (showList.size() > 0) {
                    EditPersonShowListActivity.launch(this, showList);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_show_list);
        // Registered before the list is loaded and removed in onDestroy, so account updates are
        // heard for the lifetime of the screen.
        AccountManager.getInstance().addListener(personShowListener);
        readIntentExtras();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        AccountManager.getInstance().removeListener(personShowListener);
    }
}
