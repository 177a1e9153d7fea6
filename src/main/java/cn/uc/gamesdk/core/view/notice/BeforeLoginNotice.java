/*
 * Notice shown before login. Its follow-up step marks the before-login type as handled and then
 * starts the login flow.
 */
package cn.uc.gamesdk.core.view.notice;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import cn.uc.gamesdk.core.login.LoginCtrl;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.core.view.notice.NoticeController.NoticeCode;

public class BeforeLoginNotice extends AbstractNotice{

	public BeforeLoginNotice(Bundle args) {
		super(args);
	}

	@Override
	public String getType() {
		return LoginNoticeType.BEFORE_LOGIN;
	}

	@Override
	protected SparseArray<String> createStatIds() {
		statIds = new SparseArray<String>();
		statIds.put(NoticeCode.CLOSE, "st_notice_beforeLogin_close_c");
		statIds.put(NoticeCode.SHOWN, "st_notice_beforeLogin_p");
		return statIds;
	}

	@Override
	public void performShow(Context context) {
		// Registering the key first makes the next config check for this type return false once,
		// so it is skipped instead of shown again.
		NoticeController.registerKey(context,
				LoginNoticeType.BEFORE_LOGIN);
		LoginCtrl.startLogin();		
	}

}
