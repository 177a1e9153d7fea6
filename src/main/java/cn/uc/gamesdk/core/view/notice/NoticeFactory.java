/*
 * Maps the before-login and after-login type strings to their notice classes; any other type, null
 * included, gives null.
 */
package cn.uc.gamesdk.core.view.notice;

import android.os.Bundle;

import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;

public class NoticeFactory {
	public static AbstractNotice create(String type,Bundle args){
		// A null Bundle is replaced with an empty one, so subclasses can read args without a null
		// check.
		if(args==null){
			args=new Bundle();
		}
		if(LoginNoticeType.BEFORE_LOGIN.equals(type)){
			return new BeforeLoginNotice(args);
		}
		if(LoginNoticeType.AFTER_LOGIN.equals(type)){
			return new AfterLoginNotice(args);
		}
		return null;
	}
}
