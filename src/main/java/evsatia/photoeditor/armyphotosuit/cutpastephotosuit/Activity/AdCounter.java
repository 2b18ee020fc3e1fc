/*
 * Reads and writes a single int under "count" in the private "ad_counter" preferences; getCount
 * gives 0 before any save, and saveCount's apply writes to disk asynchronously.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.content.Context;

/** The number of ads shown so far, kept across starts. */
public class AdCounter {
    private static final String PREFS = "ad_counter";
    private static final String KEY = "count";

    public static int getCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
    }

    public static void saveCount(Context context, int count) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, count).apply();
    }
}
