/*
 * A dialog fragment that builds its view in code and starts the download once the views exist. A
 * worker thread streams the package URL into a file in the app's external files folder, or the
 * internal one when external is unavailable, and posts percentages to a main-thread handler.
 * Cancel sets a volatile flag that the worker checks before each read, then dismisses the dialog.
 * When the loop ends, a failed or cancelled download's file is deleted and the result is posted;
 * the install button appears only after a completed download.
 */
package com.symevo.utils.update;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载Constant.UPLOAD_APP_URL处的安装包并显示进度，下载完成后可点"安装"
 */
public class ProDialog extends DialogFragment {
    private ProgressBar progressBar;
    private TextView txtState;
    private Button btnInstall;
    private File apkFile;
    /**
     * Volatile, so the worker thread sees a cancel made on the UI thread at its next loop check.
     */
    private volatile boolean cancelled;
    /**
     * Bound to the main looper because the worker thread must not touch the views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("正在下载新版本");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        txtState = new TextView(getActivity());
        txtState.setText("0%");
        txtState.setGravity(Gravity.CENTER);
        root.addView(txtState);
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setGravity(Gravity.END);
        Button btnCancel = new Button(getActivity());
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                dismiss();
            }
        });
        btnInstall = new Button(getActivity());
        btnInstall.setText("安装");
        btnInstall.setVisibility(View.GONE);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                install();
            }
        });
        buttons.addView(btnCancel);
        buttons.addView(btnInstall);
        root.addView(buttons);
        // Called after the views are created, because showProgress and showResult write to them.
        download();
        return root;
    }

    /** 在后台线程下载安装包 */
    private void download() {
        File dir = getActivity().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead; the same file name is overwritten on each download.
        apkFile = new File(dir != null ? dir : getActivity().getFilesDir(), "judaren.apk");
        final String url = Constant.UPLOAD_APP_URL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length; then no percentages
                    // are posted and the bar stays at 0 until completion sets it to 100.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int n;
                    // The flag is checked before each read, so after a cancel the loop stops
                    // without reading the next chunk.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The long multiply avoids int overflow on large files: 30,000,000 ×
                            // 100 exceeds the int range. For example, 4 MB done of 16 MB posts 25.
                            showProgress(done * 100L / total);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // ok is true only when the loop reached end of stream without a cancel; an
                    // exception skips this and leaves it false.
                    ok = !cancelled;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!ok) {
                    // Deleting here means a failed or cancelled download leaves no partial package
                    // behind.
                    apkFile.delete();
                }
                showResult(ok);
            }
        }).start();
    }

    private void showProgress(final long percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress((int) percent);
                txtState.setText(percent + "%");
            }
        });
    }

    private void showResult(final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog may have been cancelled or detached before this runnable runs, and
                // then its views are no longer shown.
                if (cancelled || !isAdded()) {
                    return;
                }
                if (ok) {
                    progressBar.setProgress(100);
                    txtState.setText("下载完成");
                    btnInstall.setVisibility(View.VISIBLE);
                } else {
                    txtState.setText("下载失败");
                }
            }
        });
    }

    /** 打开系统安装界面 */
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            dismiss();
        } catch (RuntimeException e) {
            CommonUtils.showToast(getActivity(), "无法打开安装程序");
        }
    }
}
