/*
 * Downloads one chat attachment and opens it with another app. start packs the url, name, size and
 * message id into the intent, and onCreate shows the icon, name and size and wires one button. A
 * tap opens the file if it is already in the download folder. Otherwise download streams it into a
 * .part file and renames it, and finishDownload records the path under the message id before
 * switching back to the main thread. The call field, shared by the click handler, the callback and
 * onDestroy, marks a transfer in progress.
 */
package com.pelrofen.zdao.im.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.database.manager.DbManager;
import com.pelrofen.zdao.im.entity.FileLocalPathMap;
import com.pelrofen.zdao.im.file.util.FileSizeUtil;
import com.pelrofen.zdao.im.file.util.FileTypeUtil;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A chat file not yet on this device: name, size, and a button that downloads it into
 * DOWNLOAD_DIR (recording the path under the message id) and then opens it with another app.
 */
public class FilePreviewActivity extends AppCompatActivity {
    /**
     * Computed once, when the class loads, from the application context, so that context must
     * already be available before this class is first used.
     */
    public static final String DOWNLOAD_DIR =
            new File(ZDaoApplicationLike.getAppContext().getFilesDir(), "download").getAbsolutePath();

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "file_name";
    private static final String EXTRA_SIZE = "file_size";
    private static final String EXTRA_MSG_ID = "msg_id";

    /**
     * One static client serves every instance, so its connections and threads are reused across
     * downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * OkHttp calls back on a background thread, so every view change is posted through this
     * handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView tvAction;
    private ProgressBar progressBar;
    private File target;
    /**
     * Non-null while a download runs. It is set before enqueue and cleared on the main thread,
     * which stops a second tap from starting a parallel download.
     */
    private Call call;

    public static void start(Context context, String url, String fileName, long fileSize, String msgId) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, fileName);
        intent.putExtra(EXTRA_SIZE, fileSize);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        String fileName = getIntent().getStringExtra(EXTRA_NAME);
        long fileSize = getIntent().getLongExtra(EXTRA_SIZE, 0L);
        final String msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        ((ImageView) findViewById(R.id.img_pic)).setImageResource(FileTypeUtil.getIconRes(fileName));
        ((TextView) findViewById(R.id.tv_file_name)).setText(fileName);
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileSizeUtil.formatSize(fileSize));
        progressBar = findViewById(R.id.progress_download);
        tvAction = findViewById(R.id.tv_action);
        // the name comes from the message: only its last part is used, so the file stays in the dir
        target = new File(DOWNLOAD_DIR, new File(fileName == null ? "file" : fileName).getName());
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during a transfer does nothing, because both branches need call to be
                // null. With no transfer running, an existing target opens and a missing one
                // downloads.
                if (target.exists() && call == null) {
                    open();
                } else if (call == null) {
                    download(url, msgId);
                }
            }
        });
    }

    private void open() {
        Intent intent = FileIntentUtil.getOpenFileIntent(target.getAbsolutePath());
        // resolveActivity returns null when no installed app handles the type, which would
        // otherwise make startActivity throw.
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            CommonUtil.showMessage("无可用的打开方式");
        }
    }

    private void download(String url, final String msgId) {
        if (url == null || url.isEmpty()) {
            CommonUtil.showMessage("文件地址无效");
            return;
        }
        tvAction.setText("下载中");
        progressBar.setVisibility(View.VISIBLE);
        // Assigned before enqueue so the click listener already sees a transfer in progress.
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finishDownload(false, msgId);
            }

            @Override
            public void onResponse(Call c, Response response) {
                boolean ok = false;
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    File dir = new File(DOWNLOAD_DIR);
                    // Bytes go to name.part and are renamed to the target only after the whole
                    // stream is written, so target.exists() never reports a half-written file.
                    File part = new File(DOWNLOAD_DIR, target.getName() + ".part");
                    // If the folder cannot be made, the FileOutputStream below throws IOException
                    // and ok ends false.
                    dir.mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // contentLength is -1 when the server sends no length, and then percent
                        // stays 0 throughout.
                        long total = body.contentLength();
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For example, total 2,000,000 and done 500,000 give
                            // 500,000*100/2,000,000 = 25. The multiply is done in long before
                            // dividing.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(percent);
                                }
                            });
                        }
                        out.flush();
                        ok = part.renameTo(target);
                    } catch (IOException e) {
                        ok = false;
                    }
                }
                // Closed on every path, including a non-success status.
                response.close();
                finishDownload(ok, msgId);
            }
        });
    }

    private void finishDownload(final boolean ok, final String msgId) {
        // Runs on the OkHttp thread. insertOrReplace with a null id lets the unique messageId
        // index replace an older row for the same message, so each message keeps one path.
        if (ok && msgId != null) {
            DbManager.getDaoSession().getFileLocalPathMapDao()
                    .insertOrReplace(new FileLocalPathMap(null, msgId, target.getAbsolutePath()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared here, on the main thread, so the next tap sees no transfer.
                call = null;
                progressBar.setVisibility(View.GONE);
                if (ok) {
                    tvAction.setText("用其他应用打开");
                    open();
                } else {
                    tvAction.setText("下载");
                    CommonUtil.showMessage("下载失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a running transfer when the screen closes; the callback then ends with ok false.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
