/*
 * Builds the update dialog in code, with no layout resource: a vertical, padded layout holding the
 * message text and one button that opens the download link through an ACTION_VIEW intent.
 */
package com.h5.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h5.bean.UpdateBean;

/**强制更新：显示更新信息，按钮打开新版本的下载地址，不可取消*/
public class UpdataDialog extends Dialog {

	public UpdataDialog(final Context context, final UpdateBean bean) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The button does not dismiss it either, so nothing the user does closes it;
		// H5Game.onDestroy dismisses it.
		setCancelable(false);
		// 16 dp in pixels: at density 2.0 this gives 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView msg = new TextView(context);
		msg.setText(bean.getMsg());
		layout.addView(msg);
		Button update = new Button(context);
		update.setText("Update");
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getData())));
			}
		});
		layout.addView(update);
		setContentView(layout);
	}
}
