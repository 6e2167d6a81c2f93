/*
 * Keeps one user record as a JSON string under the key "userinfo" in the private "user.db"
 * preferences file, and reads it back as a User through JSONUtil. Writes and removals use commit,
 * so they finish before the method returns.
 */
package com.cybeno.parent.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybeno.parent.bean.User;
import com.cybeno.parent.util.DevLog;
import com.cybeno.parent.util.JSONUtil;

public class UserInfoDB {
	private SharedPreferences sp;
	static final String regularEx = "|";

	public UserInfoDB(Context context) {
		sp = context.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
	}

	public void setUserInfo(String userinfo) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userinfo", userinfo);
		editor.commit();
	}

	public User getUserInfo() {
		String strinfo = sp.getString("userinfo", "");
		// An absent key returns the "" default, so a missing record and an empty stored string
		// both give null, as does a string that JSONUtil turns into null.
		if (!"".equals(strinfo)&&null!=strinfo) {
			User user = (User) (JSONUtil.getInstance().getObject(strinfo,
					User.class));
			if (user != null) {
				DevLog.e("非空");
				return user;
			}
			return null;
		}else{
			return null;
		}

	}

	public void removeUserInfo(){
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("userinfo");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SharedPreferences getSp() {
		return sp;
	}

}
