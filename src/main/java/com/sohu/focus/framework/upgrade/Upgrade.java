/*
 * Shows an upgrade dialog. When the user confirms, it downloads the package from the given url on
 * a background thread and hands the finished file to BaseNavigator.openFile. UpgradeDialogBuilder
 * collects the url and the title icon, start builds the dialog, and download streams the body to a
 * file while posting progress to the main thread through one Handler. The listener gets true for
 * cancel or a failed download, and false after a successful download.
 */
package com.sohu.focus.framework.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.home.client.navigation.BaseNavigator;
import com.sohu.focus.res.R2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级: 显示升级对话框, 下载新版本安装包并交给系统安装程序
 */
public class Upgrade {

	public interface UpgradeListener {
		/**
		 * @param isIgnore 用户选择了下次再说, 或下载失败
		 */
		void onUpgradeResult(boolean isIgnore);
	}

	public static class UpgradeDialogBuilder {

		private final Context context;
		/**
		 * Bound to the main looper, so the download thread can post progress and the final result
		 * to code that touches views.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private String downloadUrl;
		private int icon;

		public UpgradeDialogBuilder(Context context) {
			this.context = context;
		}

		public UpgradeDialogBuilder setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
			return this;
		}

		public UpgradeDialogBuilder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		/**
		 * setDownloadUrl must be called before the user can confirm, because download splits that
		 * url to name the file.
		 */
		public void start(final UpgradeListener listener) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R2.Layout.upgrade_dialog);
			((TextView) dialog.findViewById(R2.Id.up_titles)).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			final ProgressBar progress = (ProgressBar) dialog.findViewById(R2.Id.lib_pb);
			final TextView content = (TextView) dialog.findViewById(R2.Id.upgrade_content);
			dialog.findViewById(R2.Id.upgrade_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onUpgradeResult(true);
				}
			});
			dialog.findViewById(R2.Id.upgrade_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the button keeps a second tap from starting another download into
					// the same file.
					v.setEnabled(false);
					progress.setVisibility(View.VISIBLE);
					download(dialog, progress, content, listener);
				}
			});
			dialog.show();
		}

		private void download(final Dialog dialog, final ProgressBar progress, final TextView content,
				final UpgradeListener listener) {
			// Prefers the app's external files folder, and falls back to the internal cache when
			// getExternalFilesDir returns null.
			final File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getCacheDir();
			// The file name is the text after the last slash, e.g. a url ending in /client.apk
			// gives client.apk. With no slash, lastIndexOf gives -1 and the whole url is used.
			final File apk = new File(dir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean done = false;
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
						// This is -1 when the server sends no length, and percent then stays 0.
						final int total = connection.getContentLength();
						try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
							byte[] buffer = new byte[8192];
							int read;
							int count = 0;
							while ((read = in.read(buffer)) != -1) {
								out.write(buffer, 0, read);
								count += read;
								// Integer percent, e.g. 4,096,000 of 8,192,000 bytes gives 50.
								final int percent = total > 0 ? count * 100 / total : 0;
								// Posted once per read of up to 8192 bytes, because the progress
								// bar and text may only be changed on the main thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										progress.setProgress(percent);
										content.setText(percent + "%");
									}
								});
							}
						}
						done = true;
					} catch (Exception e) {
						// Any failure, including an error status that makes getInputStream throw,
						// deletes the partial file, so an incomplete package is never opened.
						apk.delete();
					}
					// Copied into a final local because the posted Runnable can only capture
					// effectively final values.
					final boolean completed = done;
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (completed) {
								new BaseNavigator(context).openFile(apk);
							}
							// Reports true (ignore) whenever the download did not complete.
							listener.onUpgradeResult(!completed);
						}
					});
				}
			}).start();
		}
	}
}
