/*
 * Displays a web page passed by the launching intent, with an optional title, in a
 * JavaScript-enabled WebView that keeps followed links inside itself and denies file access.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.StringUtils;

public class ArticleDetailActivity extends Activity {
	private WebView webview;
	private TextView systv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);
		webview = (WebView)findViewById(R.id.webview);
		systv = (TextView)findViewById(R.id.systv);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		 // Without a title extra, the layout's own text stays.
		 if(!StringUtils.isEmpty(title)){
			 systv.setText(title);
		 }
		webview.loadUrl(url);
		webview.setWebViewClient(new webViewClient());
	}
	private class webViewClient extends WebViewClient{
		//重写WebViewClient的shouldOverrideUrlLoading方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in the same view and returning true keeps the system browser from
			// handling it.
			view.loadUrl(url);
			return true;//不调用系统的网页加载组件
		}
	}
	public void buttonClick(View view) {
		// Any other view is ignored. The back button injects a back key on a worker thread,
		// because Instrumentation won't inject synchronously from the main thread.
		if (view.getId() != R.id.go_back_btn)
			return;		
        new Thread(new Runnable(){
			
			@Override
			public void run(){
				Instrumentation inst = new Instrumentation();
				inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			}
		}).start();
		
	}
}
