/*
 * Keeps the login role, password and user id as strings in one private SharedPreferences file,
 * reading and writing each through a handle fetched from the held Context. Login state is derived
 * from the stored user id.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ApplicationPrefs {

	public static final String PREF_NAME = "Education";

	private static final String USER_ID = "userId";
	private static final String LOGINAS = "loginas";
	private static final String PASSWORD = "password";
	
	/**
	 * Created on the first getInstance call and reused afterwards, so later context arguments are
	 * ignored.
	 */
	private static ApplicationPrefs prefsT;
	boolean isLogin;
	protected Context context;
	
	public ApplicationPrefs(Context context) {
		this.context = context;
	}
	
	public static ApplicationPrefs getInstance(Context context) {
		if (prefsT == null) {
			prefsT = new ApplicationPrefs(context);
		}
		return prefsT;
	}
	
	public void setLoginAS(String loginAs) {
		final Editor editor = getPrefsEditor();
		editor.putString(LOGINAS, loginAs);
		// commit writes synchronously before returning, so the matching getter then sees the new
		// value.
		editor.commit();
	}
	
	public String getLoginAs() {
		return getPrefs().getString(LOGINAS, null);
	}
	
	public void setPASSWORD(String password) {
		final Editor editor = getPrefsEditor();
		editor.putString(PASSWORD, password);
		editor.commit();
	}
	
	public String getPASSWORD() {
		return getPrefs().getString(PASSWORD, null);
	}
	
	public void setUserId(String userId) {
		final Editor editor = getPrefsEditor();
		editor.putString(USER_ID, userId);
		editor.commit();
	}
	
	public String getUserId() {
		return getPrefs().getString(USER_ID, null);
	}
	
	public boolean isLogin() {
		// A user id that is missing, empty or only spaces, such as "  ", counts as logged out.
		if (getUserId() != null && getUserId().trim().length() > 0) {
			return true;
		}
		return false;
	}

	public void clear() {
		final Editor editor = getPrefsEditor();
		// Removes every key in this file, so isLogin turns false afterwards.
		editor.clear();
		editor.commit();
	}
	
	protected SharedPreferences getPrefs() {
		return this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getPrefsEditor() {
		return getPrefs().edit();
	}
}
