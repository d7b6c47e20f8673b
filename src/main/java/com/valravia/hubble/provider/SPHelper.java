/*
 * Static client for a preference store that lives behind a ContentProvider. Each getter puts the
 * value type and key into a content URI and reads the answer from ContentResolver.getType. Saves
 * go through update with a single "value" column, and clear and remove go through delete. init
 * must run first, because nearly every method calls checkContext on the shared static context;
 * getString catches that failure instead of throwing. String sets travel as their bracketed
 * toString form, with commas inside elements replaced by a placeholder, and getAll and
 * getStringSet reverse that encoding.
 */
package com.valravia.hubble.provider;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.valravia.hubble.utils.CrashReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SPHelper {
	/**
	 * Stands in for commas inside set elements, because a set is stored as "[a, b]" and later
	 * split on ", ". For example, the element "x, y" is stored as "x__COMMA__y".
	 */
	public static final String COMMA_REPLACEMENT = "__COMMA__";

	/**
	 * Application context shared by every method that builds a ContentResolver call; it stays null
	 * until init runs.
	 */
	public static Context context;

	/**
	 * Throws IllegalStateException when init has not run yet.
	 */
	public static void checkContext() {
		if (context == null) {
			throw new IllegalStateException("context has not been initialed");
		}
	}

	public static void clear() {
		checkContext();
		context.getContentResolver().delete(
				Uri.parse("content://.bjhl.sphelper/clean"), null, null);
	}

	public static boolean contains(String key) {
		checkContext();
		String result = context
				.getContentResolver()
				.getType(Uri.parse("content://.bjhl.sphelper/contain/" + key));
		// The provider answers through getType, so both a null reply and the literal text "null"
		// count as absent.
		if (result == null || result.equals("null")) {
			return false;
		} else {
			return Boolean.parseBoolean(result);
		}
	}

	/**
	 * Builds a map from the get_all cursor, one entry per row, keyed by the name column. The
	 * result is an empty map when the cursor is null or has no rows. The cursor is closed only
	 * when it had at least one row.
	 */
	public static Map<String, ?> getAll() {
		checkContext();
		Cursor c = null;
		c = context.getContentResolver().query(
				Uri.parse("content://.bjhl.sphelper/get_all"), null, null,
				null, null);
		Map<String, Object> map = new HashMap<String, Object>();
		Object finalValue = null;
		if (c != null && c.moveToFirst()) {
			int nIndex = c.getColumnIndex("cursor_name");
			int tIndex = c.getColumnIndex("cursor_type");
			int vIndex = c.getColumnIndex("cursor_value");
			String name = null;
			String type = null;
			do {
				name = c.getString(nIndex);
				type = c.getString(tIndex);
				// Reset for each row so a row with an unknown type maps to null instead of the
				// previous row's value.
				finalValue = null;
				if (type.equalsIgnoreCase("string")) {
					String value = c.getString(vIndex);
					finalValue = value;
					// A string is turned back into a set only when it holds the placeholder and is
					// bracketed. For example, "[a__COMMA__b, c]" becomes {"a, b", "c"}. A
					// bracketed string without the placeholder stays a plain String.
					if (value.contains(COMMA_REPLACEMENT)
							&& value.matches("\\[.*\\]")) {
						String[] tmpArray = value.substring(1,
								value.length() - 1).split(", ");
						Set<String> set = new HashSet<String>();
						for (String s : tmpArray) {
							set.add(s.replace(COMMA_REPLACEMENT, ", "));
						}
						finalValue = set;
					}
				} else if (type.equalsIgnoreCase("boolean")) {
					// Boolean values come back as their String form, not as a Boolean object.
					finalValue = c.getString(vIndex);
				} else if (type.equalsIgnoreCase("int")) {
					finalValue = c.getInt(vIndex);
				} else if (type.equalsIgnoreCase("long")) {
					finalValue = c.getLong(vIndex);
				} else if (type.equalsIgnoreCase("float")) {
					finalValue = c.getFloat(vIndex);
				} else if (type.equalsIgnoreCase("string_set")) {
					// Rows typed string_set stay as raw strings here and are not parsed into a
					// Set.
					finalValue = c.getString(vIndex);
				}
				map.put(name, finalValue);
			} while (c.moveToNext());
			c.close();
		}
		return map;
	}

	/**
	 * Gives defValue only when the reply is absent. Any other reply goes through
	 * Boolean.parseBoolean, so any text other than "true" (ignoring case) yields false.
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		checkContext();
		String result = context
				.getContentResolver()
				.getType(
						Uri.parse("content://.bjhl.sphelper/boolean/" + key));
		if (result == null || result.equals("null")) {
			return defValue;
		} else {
			return Boolean.parseBoolean(result);
		}
	}

	public static float getFloat(String key, float defValue) {
		checkContext();
		String result = context.getContentResolver().getType(
				Uri.parse("content://.bjhl.sphelper/float/" + key));
		if (result == null || result.equals("null")) {
			return defValue;
		} else {
			// A non-numeric reply makes parseFloat throw NumberFormatException, which is not
			// caught here; getInt and getLong behave the same way.
			return Float.parseFloat(result);
		}
	}

	public static int getInt(String key, int defValue) {
		checkContext();
		String result = context.getContentResolver().getType(
				Uri.parse("content://.bjhl.sphelper/int/" + key));
		if (result == null || result.equals("null")) {
			return defValue;
		} else {
			return Integer.parseInt(result);
		}
	}

	public static long getLong(String key, long defValue) {
		checkContext();
		String result = context.getContentResolver().getType(
				Uri.parse("content://" + ".bjhl.sphelper/long/" + key));
		if (result == null || result.equals("null")) {
			return defValue;
		} else {
			return Long.parseLong(result);
		}

	}

	/**
	 * Reads a string from the application's manifest meta-data. It returns "" after reporting the
	 * error when the package lookup fails, null when Bundle.getString gives null, and otherwise
	 * the trimmed value.
	 */
	public static String getMetaData(Context context, final String key) {
		ApplicationInfo info = null;

		String value = null;
		try {
			info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			CrashReporter.postCatchedException(e);
			value = "";
		}
		if (value == null) {
			return null;
		}
		value = value.trim();
		return value;

	}

	// Queries each known app's provider in turn and returns the first value found.
	public static String getString(String key, String defValue) {
		// Any Throwable is printed and reported, including an uninitialized context. Every failure
		// or miss ends in the empty string, not defValue.
		try {
			checkContext();
			ContentResolver localContentResolver = context
					.getContentResolver();
			String[] tmpArr = {"com.dralania.student", "com.callaria.superclass", "com.valravia.xiaozao",
				"com.valravia.arithmetic", "com.valravia.weishi",
				"com.valravia.jinyou", "com.valravia.zhikaotong"};
			for (String s : tmpArr) {
				String result = localContentResolver
						.getType(Uri
								.parse("content://"+s+".bjhl.sphelper/string"
										+ "/" + key));
				// The first package in array order with a non-absent answer wins, and later
				// packages are not queried.
				if (result != null && !result.equals("null")) {
					return result;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			CrashReporter.postCatchedException(e);
		}
		return "";
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Set<String> getStringSet(String key, Set<String> defValue) {
		checkContext();
		String result = context
				.getContentResolver()
				.getType(
						Uri.parse("content://.bjhl.sphelper/string_set/" + key));
		if (result == null || result.equals("null")) {
			return defValue;
		}
		// Parses the bracketed form. For example, "[a, b__COMMA__c]" becomes {"a", "b, c"}. A
		// stored empty set "[]" yields a set holding one empty string, because splitting "" gives
		// one element. A reply without brackets falls back to defValue.
		if (result.matches("\\[.*\\]")) {
			String[] tmpArray = result.substring(1, result.length() - 1).split(
					", ");
			Set<String> set = new HashSet<String>();
			for (String s : tmpArray) {
				set.add(s.replace(COMMA_REPLACEMENT, ", "));
			}
			return set;
		} else {
			return defValue;
		}
	}

	public static void init(Context context) {
		// Keeps the application context rather than the caller's context, so the static field does
		// not hold on to a shorter-lived component.
		SPHelper.context = context.getApplicationContext();
	}

	public static void remove(String key) {
		checkContext();
		context.getContentResolver().delete(
				Uri.parse("content://" + ".bjhl.sphelper/long/" + key), null,
				null);
	}

	/**
	 * All save overloads are static synchronized methods on the class, so writes from this process
	 * run one at a time. Each sends its value under the "value" column.
	 */
	public synchronized static void save(String key, Boolean value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		Uri localUri = Uri.parse("content://" + ".bjhl.sphelper/boolean/"
				+ key);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("value", value);
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	public synchronized static void save(String key, String value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		// The provider authority is built from the PACKAGE_NAME meta-data value read through
		// getMetaData.
		Uri localUri = Uri.parse("content://"
				+ getMetaData(context, "PACKAGE_NAME") + "..bjhl.sphelper/string"
				+ "/" + key);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("value", value);
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	public synchronized static void save(String key, Integer value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		Uri localUri = Uri.parse("content://" + ".bjhl.sphelper/int/" + key);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("value", value);
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	public synchronized static void save(String key, Long value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		Uri localUri = Uri.parse("content://" + ".bjhl.sphelper/long/" + key);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("value", value);
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	public synchronized static void save(String key, Float value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		Uri localUri = Uri.parse("content://" + ".bjhl.sphelper/boolean/"
				+ key);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("value", value);
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	public synchronized static void save(String key, Set<String> value) {
		checkContext();
		ContentResolver localContentResolver = context.getContentResolver();
		Uri localUri = Uri.parse("content://"
				+ ".bjhl.sphelper/string_set/" + key);
		ContentValues localContentValues = new ContentValues();
		Set<String> set = new HashSet<String>();
		// Commas are encoded before toString, so the ", " separators that toString adds stay the
		// only real delimiters. Element order in the stored text follows HashSet iteration order.
		for (String s : value) {
			set.add(s.replace(",", COMMA_REPLACEMENT));
		}
		localContentValues.put("value", set.toString());
		localContentResolver.update(localUri, localContentValues, null, null);
	}

}
