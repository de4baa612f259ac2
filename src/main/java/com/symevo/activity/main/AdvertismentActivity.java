/*
 * Shows an advertisement web page inside a WebView. onCreate reads an AdvertisementBean from the
 * launching intent, enables JavaScript, and loads the bean's link with a loading dialog when that
 * link is non-empty. A WebViewClient keeps followed links inside the same WebView, and a
 * WebChromeClient closes the dialog once loading progress reaches 100. The back key steps through
 * the WebView history before it closes the activity. The activity's pause and resume are passed on
 * to the WebView.
 */
package com.symevo.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.symevo.entity.AdvertisementBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.widget.CustomProgress;

public class AdvertismentActivity extends Activity {

    private AdvertismentActivity context;
    private LayoutInflater layoutinflater;
    private AdvertisementBean advertisementInfo;
    private WebView advertisment_webview;
    private CustomProgress dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    //调用父类方法
        setContentView(R.layout.activity_advertisment);

        // The order matters: initOthers sets context and advertisementInfo, which setWidgetData
        // reads, and findWidget must bind the WebView before setWidgetData configures it.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((TextView) findViewById(R.id.txt_title_name)).setText("广告页");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        // This is null when the launching intent has no ADVERTISEMENTINFO extra, and in that case
        // setWidgetData loads no page.
        advertisementInfo = (AdvertisementBean) getIntent().getSerializableExtra("ADVERTISEMENTINFO");
    }

    private void findWidget() {
        advertisment_webview = (WebView) findViewById(R.id.advertisment_webview);
    }

    private void setWidgetData() {
        WebSettings webSettings = advertisment_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (advertisementInfo != null) {
            if (advertisementInfo != null && "".equals(advertisementInfo.getAD_LINK())) {
                //没有广告
            } else {
                // The dialog stays open until onProgressChanged reports a progress of 100.
                dialog = CustomProgress.show(context, "加载中...", true, null);//开启自定义的进度提示框
                advertisment_webview.loadUrl(advertisementInfo.getAD_LINK());
                CommonUtils.showLog("广告地址--->" + advertisementInfo.getAD_LINK());
            }
        }
        advertisment_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app handled the navigation. The link
                // is reloaded here so it opens in this WebView, and with no advertisement bean the
                // navigation is dropped.
                if (advertisementInfo != null) {
                    advertisment_webview.loadUrl(url);
                }
                return true;
            }
        });
        advertisment_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 closes the dialog, so intermediate values such as 40 or 99
                // leave it showing.
                switch (newProgress) {
                    case 100:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
    }

    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    AdvertismentActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //1.webview是否可以返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the pages visited inside the WebView. Only on the first
            // page does it finish the activity, and the event is still handed on to the
            // superclass.
            if (advertisment_webview.canGoBack()) {
                advertisment_webview.goBack();
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        advertisment_webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        advertisment_webview.onResume();
    }
}
