/*
 * Small string helpers for user input: concatenation, an 11-digit mobile number check and a
 * password rule check.
 */
package cn.evvevo.v1_5.util;

import android.text.Editable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * A null element is appended as the text null, and no arguments give an empty string.
	 */
	public static String appendStr(String... strs) {
		StringBuilder str = new StringBuilder();
		for (String dempStr : strs) {
			str.append(dempStr);
		}
		return str.toString();
	}

	/****
	 * 验证手机号码
	 */
	public static boolean isMobileNO(Editable phone) {
		// Accepts 11 digits starting with 13 and any third digit, 15 or 17 with any third digit
		// except 4, or 18 with any except 1. The pattern is compiled on every call.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(17[^4,\\D])|(18[0,2-9]))\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/****
	 * 判断密码是否不合法：8~20位纯数字、纯字母或纯符号，或含有汉字
	 */
	public static boolean isUnLegalPwd(Editable password) {
		String digitsOnlyRegex = "^\\d{8,20}$";
		String lettersOnlyRegex = "^[a-zA-Z]{8,20}$";
		String symbolsOnlyRegex = "^\\W{8,20}$";
		String hanCharRegex = "[\u4e00-\u9fa5]";

		Pattern p = Pattern.compile(digitsOnlyRegex);
		Matcher m = p.matcher(password);
		boolean isNumber = m.matches();

		Pattern p1 = Pattern.compile(lettersOnlyRegex);
		Matcher m1 = p1.matcher(password);
		boolean isAllLetters = m1.matches();

		Pattern p2 = Pattern.compile(symbolsOnlyRegex);
		Matcher m2 = p2.matcher(password);
		boolean isAllSymbols = m2.matches();

		Pattern p3 = Pattern.compile(hanCharRegex);
		Matcher m3 = p3.matcher(password);
		boolean isHanzi = m3.find();

		return isNumber || isAllLetters || isAllSymbols || isHanzi;
	}
}
