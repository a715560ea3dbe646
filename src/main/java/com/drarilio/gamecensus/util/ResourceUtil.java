package com.drarilio.gamecensus.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's package at run time; 0 when there is none.
 */
public class ResourceUtil {

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// A name with no match gives 0 rather than an exception, so callers must check the id
		// before using it.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
