package com.ixrerex.md.strings;

import android.content.Context;

/**
 * The SDK's texts by key, from the string resources named "md_&lt;key&gt;", so that an app can
 * override them with its own resources.
 */
public final class ExternalStrings {
    private ExternalStrings() {
    }

    public static String getExternalString(Context context, String key) {
        int id = context.getResources().getIdentifier("md_" + key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
