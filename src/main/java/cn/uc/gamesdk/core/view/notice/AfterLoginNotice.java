/*
 * Notice shown after login. Its follow-up step marks the after-login type as already handled, then
 * reports the login result carried in args and finishes the login flow.
 */
package cn.uc.gamesdk.core.view.notice;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import cn.uc.gamesdk.core.result.LoginResultCtrl;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.core.view.notice.NoticeController.NoticeCode;

public class AfterLoginNotice extends AbstractNotice{

	public AfterLoginNotice(Bundle args) {
		super(args);
	}

	@Override
	public String getType() {
		return LoginNoticeType.AFTER_LOGIN;
	}

	@Override
	protected SparseArray<String> createStatIds() {
		statIds = new SparseArray<String>();
		statIds.put(NoticeCode.CLOSE, "st_notice_afterLogin_close_c");
		statIds.put(NoticeCode.SHOWN, "st_notice_afterLogin_p");
		return statIds;
	}

	@Override
	public void performShow(Context context) {
		// Missing keys give 0 and null from the Bundle; NoticeFactory guarantees args itself is
		// non-null.
		int code = args.getInt("code");
		String msg = args.getString("msg");
		NoticeController.registerKey(context, LoginNoticeType.AFTER_LOGIN);
		LoginResultCtrl.notifyResult(code,msg);
		LoginResultCtrl.finishLogin();
	}

}
