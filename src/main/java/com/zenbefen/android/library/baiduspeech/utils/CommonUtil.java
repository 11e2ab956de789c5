/*
 * Lets this library call helper classes in another package by looking them up by name with
 * reflection, so it builds without a compile-time link to them. Each nested helper loads a class
 * with Class.forName, finds a static method or field, and invokes it with a null receiver. Any
 * exception in the lookup, the call or the result cast is swallowed, and a fallback value is
 * returned instead. The fallback is null, an empty map, an empty string, the unscaled input, or no
 * action, depending on the helper, so callers must handle each of these.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

public class CommonUtil {
	public static class Util{
		/**
		 * Returns true for null, "", "null" in any letter case, and "[]"; for example "NULL" gives
		 * true, but " " gives false because nothing is trimmed.
		 */
		public static boolean isEmpty(String data) {
			return TextUtils.isEmpty(data) || data.equalsIgnoreCase("null")
					|| data.equals("[]");
		}
		public static FinalDb getFinalDb(){
			// Stays null when the class or method cannot be found or the call fails.
			FinalDb db = null;
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Util");
				Method method = clazz.getMethod("getFinalDb",new Class[]{});
				db = (FinalDb)method.invoke(null,new Object[]{});
			} catch (Exception e) {
				
			}
			return db;
		}

		public static Map<String, String> getMXUReqHeader(Context context) {
			// The map starts empty, so a failed lookup returns an empty map rather than null; a
			// null result from the target is still returned as null.
			Map<String, String> headersMap = new HashMap<String, String>();
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Util");
				Method method = clazz.getMethod("getRequestHeader",new Class[]{Context.class});
				headersMap = (Map<String, String>)method.invoke(null,new Object[]{context});
			} catch (Exception e) {

			}
			return headersMap;
		}
	}
	
	

	public static class JsonUtil{
		public static Map<String, String> getShareMap(JSONObject jsonObject){
			// Returns null on any failure.
			Map<String, String> shareMap = null;
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.json.JsonUtil");
				Method method = clazz.getMethod("getShareMap",new Class[]{JSONObject.class} );
				shareMap = (Map<String, String>)method.invoke(null, new Object[]{jsonObject});
			} catch (Exception e) {
				
			}
			return shareMap;
		}
				
	}

	public static class ConfigureUtils{
		public static Object getStaticField(String fieldName) {
			Object result = null;
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.ConfigureUtils");
				// getDeclaredField does not search superclasses, and a private or non-static field
				// makes field.get throw, so such fields return null.
				Field field = clazz.getDeclaredField(fieldName);
				result = field.get(clazz);
			} catch (Exception e) {
			}

			return result;
		}

		public static String getUrl(Map<String, String> apis, String key) {
			// Returns "" when the lookup or call fails.
			String url = "";
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.ConfigureUtils");
				Method method = clazz.getMethod("getUrl", new Class[]{Map.class,String.class});
				url = (String)method.invoke(null, new Object[]{apis , key});
			} catch (Exception e) {

			}

			return url;
		}

		public static String getMultiValue(Map<String, String> map, String key, String encoding) {
			// Returns "" when the lookup or call fails.
			String multiValue="";
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.ConfigureUtils");
				Method method = clazz.getMethod("getMultiValue",new Class[]{Map.class , String.class , String.class});
				multiValue = (String)method.invoke(null, new Object[]{map , key, encoding});
			} catch (Exception e) {
				
			}
			
			return multiValue;
		}
		
	}
	public static class Variable{
		public static int getWidth(){
			return ReflectUtil.getInt("com.zenbefen.android.factory.variable.Variable", "WIDTH");
		}
	}

	public static class ThemeUtil{
		public static int dip2px(float dipValue) {
		 	int dip = 0;
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Util");
				Method method = clazz.getMethod("dip2px", new Class[]{float.class});
				// If the target returns a non-Integer, the cast throws inside the try, and the
				// fallback below is used.
				dip = (Integer) method.invoke(null,new Object[]{dipValue});
			} catch (Exception e) {
				// On failure the dip value is truncated without scaling; for example, 2.7f gives
				// 2.
				dip = (int)dipValue;
			}

			return dip;
		}

		public static int toDip(float value) {
		   int dip = 0;
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Util");
				Method method = clazz.getMethod("toDip", new Class[]{float.class});
				dip = (Integer) method.invoke(null,new Object[]{value});
			} catch (Exception e) {
				// The same unscaled fallback applies here; for example, 3.9f gives 3.
				dip = (int)value;
			}

			return dip;
		}

		/**
		 * On failure the ImageView keeps its current image.
		 */
		public static void setImageResource(Context context, ImageView iv,int id){
			try {
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.ui.ThemeUtil");
				Method method = clazz.getMethod("setImageResource", new Class[]{Context.class,ImageView.class,int.class});
				method.invoke(null,new Object[]{context,iv,id});
			} catch (Exception e) {

			}
		}

	}

	public static class FloatViewUtil{
		/**
		 * On failure this silently does nothing, so the float view and service stay as they were.
		 */
		public static void closeFloatViewAndSerivce(Context context){
			try
			{
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil");
				Method method = clazz.getMethod("closeFloatViewAndSerivce", new Class[]{Context.class});
				method.invoke(null, new Object[]{context});
			}
			catch (Exception e)
			{
			}
		}
	}

	public static class Go2Util
	{
		/**
		 * All four link arguments and the bundle are forwarded unchanged; on failure no navigation
		 * happens and no error reaches the caller.
		 */
		public static void goTo(Context context, String defaultOutLink, String outLink, String configOutLink, Bundle bundle)
		{
			try
			{
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Go2Util");
				Method method = clazz.getMethod("goTo", new Class[] { Context.class, String.class, String.class, String.class, Bundle.class });
				method.invoke(null, new Object[] { context, defaultOutLink, outLink, configOutLink, bundle });
				return;
			}
			catch (Exception e) {
			}

		}

		public static String join(String sign, String className, Map<String, String> args)
		{
			// Returns "" when the lookup or call fails.
			String join = "";
			try
			{
				Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Go2Util");
				Method method = clazz.getMethod("join", new Class[] { String.class, String.class, Map.class });
				join = (String) method.invoke(null, new Object[] { sign, className, args });
			}
			catch (Exception e)
			{
			}

			return join;
		}
	}


}
