package com.torvovel.lib;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper {

	public static String getLanguageSuffix() {
		// Locale language "sv" gives "-sv", so root "title" is first tried as "title-sv".
		return "-"+Locale.getDefault().getLanguage();
	}

	public static String parseString(JSONObject jo, String root){
		// first try the key with the current language suffix, then the plain key
		String result = null;
		try {
			result = jo.getString(root+getLanguageSuffix());
		} catch (JSONException e) {
			try {
				result = jo.getString(root);
			} catch (JSONException e1) {}
		}
		// When both keys are missing, callers get an empty string, never null.
		if(result==null){
			result = "";
		}
		return result;
	}
}
