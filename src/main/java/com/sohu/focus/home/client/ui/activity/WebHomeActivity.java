/*
 * Shows a fixed web page in a WebView with JavaScript enabled, with a progress bar from each page
 * start until that page finishes, under a title bar whose back action closes the screen.
 */
package com.sohu.focus.home.client.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.utils.TitleBar;

public class WebHomeActivity extends BaseActivity {
	private ProgressBar progressBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_layout);
		progressBar = (ProgressBar) findViewById(R.id.web_home_progress_bar);
		webView = (WebView) findViewById(R.id.web_home_webview);
		// Page script may open new windows; without multiple windows they load in this view.
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webView.getSettings().setSupportMultipleWindows(false);
		// Page titles are received and ignored, so the title bar keeps its fixed text.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		// The bar is shown on every page start and hidden on every page finish.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
		});
		// Download requests from the page reach this empty listener, so no download is started
		// here.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
			}
		});
		// Loaded once on creation; nothing in this class reloads it afterwards.
		webView.loadUrl("http://m.decor.example/home/");
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("示例家装", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}

}
