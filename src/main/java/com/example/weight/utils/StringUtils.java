/*
 * Static helpers for string checks, phone number masking and validation, logging, toasts and
 * opening a URL in a browser. Login state and a token live in one private SharedPreferences file.
 * Every save and read opens that same file by name, so values written by one helper are visible to
 * the others. Missing keys read back as "", 0 or false.
 */
package com.example.weight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    static boolean isLogCat = true;

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, and so does the literal text "null" in any
        // letter case.
        return str == null || str.trim().length() == 0 || str.toUpperCase().equals("NULL");
    }
    /**
     * 功能：获取会员ID<br>
     */
    public static String getMembreId(Context context) {

        return getStringSharedPreferences(context, "member_id");
    }

    public static boolean isLogin(Context context) {

        // A missing member_id reads back as "", so the user counts as logged out until an ID is
        // saved.
        return !isEmpty(getMembreId(context));

    }

    public static String getToken(Context context) {
        return getStringSharedPreferences(context, "token");
    }

    public static void saveToken(Context context, String token) {
        saveStringSharePerferences(context, "token", token);
    }
    /*电话号加密处理*/
    public static String telSecret(String phonenumber) {
        // Keeps the first 3 and last 4 characters, so "12345678901" becomes "123****8901". Input
        // shorter than 4 characters makes substring throw.
        return phonenumber.substring(0, 3) + "****" + phonenumber.substring(phonenumber.length() - 4, phonenumber.length());
    }
    public static void logCat(String msg) {
        // isLogCat is a non-final static, so logging can be switched off at run time.
        if (isLogCat)
            Log.d("applog", msg);
    }
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void saveStringSharePerferences(Context context,
                                                  String key, String value) {

        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();// 获取编辑器对象
        editor.putString(key, value);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }



    public static void saveBooleanSharePerferences(Context context, String key,
                                                   boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();// 获取编辑器对象
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static void saveLongSharePerfrences(Context context, String key,
                                               long value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();// 获取编辑器对象
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 功能：获取字符串类型本地数据<br>
     */
    public static String getStringSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        // A missing key returns "" rather than null, which isEmpty also treats as empty.
        return preferences.getString(key, "");
    }

    public static long getLongSharePrefrences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public static boolean getBooleanSharePrefrences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static void saveIntegerShareferences(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();// 获取编辑器对象
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "IXSARIO_ONLINE_EDUCATION", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /*使用正则表达式验证手机号的合法性*/
    public static boolean isValidPhoneNum(String strPhoneNum) {
        // Matches exactly 11 digits that start with 13, 14, 17, 15 other than 154, or 18 other
        // than 184. The pattern is compiled again on every call.
        String strPattern = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-35-9]))\\d{8}$";
        Pattern p = Pattern.compile(strPattern);  //编译正则表达式
        Matcher m = p.matcher(strPhoneNum);  //将编译好的正则表达式赋值给Matcher并准备进行匹配
        return m.matches();
    }
    /**
     *
     * @param context   上下文
     * @param url       打开的地址
     */
    public static  void openBrowser(Context context, String url){
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        context.startActivity(intent);
    }
}
