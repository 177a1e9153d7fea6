/*
 * Builds the login dialog with account and password fields and a login button, keeping static
 * state for the current dialog. create increases SdkViewController's reference count and marks it
 * held. close releases that reference once, and reset clears state without releasing it, for use
 * after finish has zeroed the count. The showing flag only changes through setShowing and reset,
 * and it controls whether onKeyDown consumes the back key.
 */
package cn.uc.gamesdk.core.view.widget.loginwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.account.AccountService;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 登录小部件：账号、密码输入框和登录按钮的对话框，返回键关闭。显示期间持有activity的一个引用
 */
public class LoginWidget {
	private static final String TAG = "LoginWidget";
	/**
	 * The dialog most recently built by create; reset sets it back to null.
	 */
	private static Dialog dialog = null;
	/**
	 * Set from outside through setShowing, because create neither shows the dialog nor sets this
	 * flag.
	 */
	private static boolean showing = false;
	/** 是否持有SdkViewController的activity引用 */
	private static boolean holding = false;

	/**
	 * 创建登录对话框
	 * 
	 * @param viewType
	 *            登录界面类型(UCLoginFaceType的序号)
	 * @param activity
	 *            所在的activity
	 * @return 登录对话框
	 */
	public static Dialog create(int viewType, Activity activity) {
		Logger.debug(TAG, "create", "viewType=" + viewType);
		final EditText account = new EditText(activity);
		account.setHint("账号");
		account.setSingleLine(true);
		final EditText password = new EditText(activity);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button loginButton = new Button(activity);
		loginButton.setText("登录");
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read at click time, so the text typed just before the click is
				// what gets sent.
				LoginVo vo = new LoginVo();
				vo.account = account.getText().toString();
				vo.password = password.getText().toString();
				// Passes the entered credentials to AccountService.login and calls onResult(null)
				// on what it returns.
				AccountService.login(vo).onResult(null);
			}
		});

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(password);
		layout.addView(loginButton);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The comparison filters out dismissals of a dialog that is no longer current.
				// reset sets dialog to null after calling dismiss, so a dismissal that reset
				// started does not call close again, while a dismissal by the user does.
				if (d == dialog) {
					close();
				}
			}
		});
		// Taken while the dialog exists so the activity stays open; close gives it back.
		SdkViewController.getInstance().increaseRefCount();
		holding = true;
		return dialog;
	}

	/**
	 * 处理activity的按键：显示中按返回键时关闭登录框
	 */
	public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// Returns true to consume the back key only while showing; otherwise the activity handles
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
			close();
			return true;
		}
		return false;
	}

	public static boolean isShowing() {
		return showing;
	}

	public static void setShowing(boolean isShowing) {
		showing = isShowing;
	}

	/**
	 * 关闭登录框并交还activity的引用（引用计数减到0时关闭activity）
	 */
	public static void close() {
		// Captured before reset, which clears the flag.
		boolean held = holding;
		// After create, the first close decreases the count once; a second close finds held false
		// and does nothing more.
		reset();
		if (held) {
			SdkViewController.getInstance().decreaseRefCount();
		}
	}

	/**
	 * 关闭登录框并重置状态，不交还引用：SdkViewController.finish()已把引用计数清零后调用它
	 */
	public static void reset() {
		// Cleared first, so any close reached from the dismiss listener cannot decrease the count
		// again.
		holding = false;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		showing = false;
	}
}
