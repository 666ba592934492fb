/*
 * Runs the game screen's start-up from one process-wide instance. init passes the activity and
 * WebView to Sdk, whose result is only logged. It also starts an update check and signs in through
 * Sjyx, whose callback asks Sdk to load the game with the appid and gameId from the assets
 * property files. Callbacks can arrive after the activity is gone, so each one rereads the
 * activity field and stops once onDestroy has cleared it. An update offer becomes an UpdataDialog,
 * built on the UI thread and kept in MainActivity.updateDialog for onDestroy to dismiss.
 */
package com.h5.normal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.TextView;

import com.h5.activity.MainActivity;
import com.h5.bean.UpdateBean;
import com.h5.http.ApiRequestListener;
import com.h5.http.Sdk;
import com.h5.utils.LogShow;
import com.h5.utils.Utils;
import com.h5.view.UpdataDialog;
import com.sijiu7.common.Sjyx;
import com.tencent.smtt.sdk.WebView;

public class H5Game {

	/**
	 * Shared by every MainActivity; each init call replaces activity and webView.
	 */
	private static H5Game h5Game;
	private MainActivity activity;
	private WebView webView;

	public static synchronized H5Game getInstance() {
		if (h5Game == null) {
			h5Game = new H5Game();
		}
		return h5Game;
	}

	/**上报启动，检查更新，登录后加载游戏页面*/
	public void init(MainActivity activity, WebView webView, final TextView textView) {
		this.activity = activity;
		this.webView = webView;
		Sdk.getInstance().init(activity, webView, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				LogShow.getInstance().debug("init result=" + obj);
			}

			@Override
			public void onFail(int statusCode) {
				LogShow.getInstance().error("init failed, statusCode=" + statusCode);
			}
		});
		Sdk.getInstance().update(activity, new ApiRequestListener() {
			@Override
			public void onSuccess(final Object obj) {
				// Reads the field rather than the init argument, so an answer after onDestroy
				// finds null and shows nothing; results other than UpdateBean also show nothing.
				final MainActivity current = H5Game.this.activity;
				if (!(obj instanceof UpdateBean) || current == null) {
					return;
				}
				// runOnUiThread builds the dialog on the UI thread whichever thread delivers the
				// result, and runs it at once when that is already the UI thread.
				current.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						current.updateDialog = new UpdataDialog(current, (UpdateBean) obj);
						current.updateDialog.show();
					}
				});
			}

			@Override
			public void onFail(int statusCode) {
				LogShow.getInstance().error("update failed, statusCode=" + statusCode);
			}
		});
		Sjyx.login(activity, new Sjyx.LoginCallback() {
			@Override
			public void onSuccess(String token, String uid, String time) {
				MainActivity current = H5Game.this.activity;
				if (current == null) {
					return;
				}
				// Uses the webView field for the same reason; appid comes from
				// sijiu_h5game.properties and gameId from h5_game.properties, each null when
				// absent.
				Sdk.getInstance().login(current, H5Game.this.webView, textView, token, uid, time,
						Utils.getProperty(current, "sijiu_h5game.properties", "appid"),
						Utils.getProperty(current, "h5_game.properties", "gameId"));
			}
		});
	}

	/**返回键：确认后退出*/
	public void exit() {
		// Captured so that OK finishes the activity the dialog was opened on, even if onDestroy
		// clears the field meanwhile.
		final MainActivity current = activity;
		new AlertDialog.Builder(current)
				.setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						current.finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Sjyx.onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		// Dismisses a still-open update dialog, then drops both references so that late callbacks
		// see null instead of a destroyed activity.
		if (activity != null && activity.updateDialog != null) {
			activity.updateDialog.dismiss();
			activity.updateDialog = null;
		}
		activity = null;
		webView = null;
	}
}
