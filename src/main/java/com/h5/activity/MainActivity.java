/*
 * Hosts the H5 game in a full-screen WebView. onCreate looks up views by name, configures the
 * WebView with a JavaScript bridge, hands it to H5Game, registers a reload broadcast and takes a
 * wake lock. A splash ImageView covers the page until a page finishes loading. Lifecycle events go
 * to the WebView, to Sjyx and to H5Game, and pause and resume are also passed into the page as
 * JavaScript calls while the wake lock is released and taken again.
 */
package com.h5.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h5.js.JsSijiuSdk;
import com.h5.normal.H5Game;
import com.h5.utils.Utils;
import com.h5.view.UpdataDialog;
import com.sijiu7.common.Sjyx;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MainActivity extends Activity {
	
	public UpdataDialog updateDialog;
	private GameBrocast gameBrocast;
	private WebView mWebView;
	private TextView textView;
	/**
	 * Created in onCreate only when isWakeLock is true; it is not reference counted, so one
	 * release undoes any number of acquires.
	 */
	PowerManager.WakeLock wakeLock;
	private ProgressBar mProgressBar;
	/**
	 * Gates every wake-lock step; when false, wakeLock stays null and each guarded call is
	 * skipped.
	 */
	boolean isWakeLock = true;
	private ImageView imageView;
	private JsSijiuSdk sijiuSdk;
	private ViewGroup rootView;
	
	/**
	 * Views are found by name through resourceId, so the layout must contain webView1, test_atr,
	 * pb and iv_bg; a missing name gives id 0, findViewById returns null and the imageView call
	 * below fails at once.
	 */
	private void initView(){
		mWebView = findViewById(resourceId(this,"webView1", "id"));
		textView = findViewById(resourceId(this, "test_atr", "id"));
		mProgressBar = findViewById(resourceId(this,"pb","id"));
		imageView = findViewById(resourceId(this,"iv_bg","id"));
		// After 1.5 seconds the splash image switches to the drawable named main_bg, also looked
		// up by name.
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(resourceId(MainActivity.this, "main_bg", "drawable"));
			}
		},1500);
		rootView = (ViewGroup) getWindow().getDecorView();
	}
	
	private void initWebview(){
		// Remote debugging of page contents is enabled only on API 19 and later and only when the
		// app is built debuggable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
		// The bridge object is exposed to page script under the name sjyx, so page code reaches
		// its public methods through that global.
		sijiuSdk = new JsSijiuSdk(this);
        mWebView.addJavascriptInterface(sijiuSdk, "sjyx");
        mWebView.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		super.onProgressChanged(view, newProgress);
        		// Progress runs 0 to 100; at 100 the bar is hidden, and nothing in this client
        		// shows it again.
        		mProgressBar.setProgress(newProgress);
        		if(newProgress ==100)
        			mProgressBar.setVisibility(View.GONE);
        	}
        	
        	@Override
        	public void onReceivedTitle(WebView view, String title) {
        		super.onReceivedTitle(view, title);
        	}

        });
        mWebView.setWebViewClient(new WebViewClient(){
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		// Every finished load hides the splash through closeView; showView is the only way
        		// it comes back.
        		closeView();
        	}
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        	}
		
        	// Every link is loaded in this same WebView instead of leaving the app; returning true
        	// marks the load as handled here.
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		mWebView.loadUrl(url);
        		return true;
        	}
		
		});
	}
	
	public void closeView(){
		imageView.setVisibility(View.GONE);
	}
	public void showView(){
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sjyx.onActivityResult(this, requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// Back does not finish the activity; what happens is left to H5Game's exit.
		H5Game.getInstance().exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		H5Game.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sjyx.onCreate(this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, which is why it precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(Utils.getResource(this, "activity_main_h5", "layout"));
		// initView must run before initWebview, which uses mWebView and mProgressBar, and both
		// must run before H5Game.init receives the WebView and text view.
		initView();
		initWebview();
		H5Game.getInstance().init(this, this.mWebView, textView);
		if (gameBrocast == null) {
			gameBrocast = new GameBrocast();
		}
		// Listens for the com.game.huluwa action; the matching unregisterReceiver is in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.game.huluwa");
		registerReceiver(gameBrocast, intentFilter);
		if(isWakeLock){//保持屏幕常亮
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// A dim-screen wake lock keeps the screen from turning off while the game runs.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		unregisterReceiver(gameBrocast);
		if(mWebView != null){
			mWebView.resumeTimers();
			mWebView.destroy();
		}
		Sjyx.applicationDestroy(this);
		Sjyx.onDestroy(this);
		H5Game.getInstance().onDestroy();
		if(isWakeLock){
			wakeLock.release();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sjyx.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// The WebView pauses first, then the wake lock is released, Sjyx is told, and the page's
		// global on_pause function is called.
		mWebView.onPause();
		super.onPause();
		if(isWakeLock){
			wakeLock.release();
		}
		Sjyx.onPause(this);
		if(mWebView!=null){
			mWebView.loadUrl("javascript:on_pause();");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sjyx.onRestart(this);
	}

	@Override
	protected void onResume() {
		// Mirrors onPause in reverse: the WebView resumes, the wake lock is taken again, Sjyx is
		// told, and on_resume is called in the page.
		mWebView.onResume();
		super.onResume();
		if(isWakeLock){
			wakeLock.acquire();
		}
		Sjyx.onResume(this);
		if(mWebView!=null){
			mWebView.loadUrl("javascript:on_resume();");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sjyx.onstop(this);
	}
	
	
	/**
	 * On the com.game.huluwa broadcast, H5Game.init is called again with the same WebView and a
	 * null text view, which reloads the game.
	 */
	class GameBrocast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.game.huluwa".equals(intent.getAction())) {
				Log.i("kk","try to reload game");
				H5Game.getInstance().init(MainActivity.this, mWebView, null);
				
			}
		}

	}
	
	/**
	 * 获取资源id
	 */
	public int resourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app's
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
