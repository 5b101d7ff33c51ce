package app.hotfix.util

import android.content.Context
import app.json.JsonProvider
import com.cytavel.hotfix.entity.PatchInfo

/**
 * Stores the current patch, the one being installed and the last one that failed, as JSON in the
 * app's preferences.
 */
object PatchPrefs {
    private const val PREFS = "hotfix_patch"
    private const val KEY_PATCH = "patch"
    private const val KEY_TMP = "tmp_patch"
    private const val KEY_FAILED = "failed_patch"

    /**
     * A missing key gives null; the JSON is parsed with the app's shared converter.
     */
    private fun read(context: Context, key: String): PatchInfo? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)
            ?.let { JsonProvider.getConverter().fromJson(it, PatchInfo::class.java) }

    private fun write(context: Context, key: String, patch: PatchInfo?) {
        val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        // Null removes the key rather than storing a JSON null.
        if (patch == null) editor.remove(key) else editor.putString(key, JsonProvider.getConverter().toJson(patch))
        // apply writes to disk in the background; a read right after already sees the new value.
        editor.apply()
    }

    /** The installed patch; an empty one when none is. */
    fun getPatch(context: Context): PatchInfo = read(context, KEY_PATCH) ?: PatchInfo()

    fun savePatch(context: Context, patch: PatchInfo) = write(context, KEY_PATCH, patch)

    fun clearPatches(context: Context) {
        // Removes every key in this preferences file, the failed patch record included.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /** The downloaded patch handed to Tinker and waiting for its result; an empty one when none is. */
    fun getTmpPatch(context: Context): PatchInfo = read(context, KEY_TMP) ?: PatchInfo()

    fun saveTmpPatch(context: Context, patch: PatchInfo) = write(context, KEY_TMP, patch)

    fun clearTmpPatch(context: Context) = write(context, KEY_TMP, null)

    /**
     * Unlike the getters above, this gives null, not an empty patch, when none was recorded.
     */
    fun getLatestFailedPatch(context: Context): PatchInfo? = read(context, KEY_FAILED)

    fun saveLatestFailedPatch(context: Context, patch: PatchInfo) = write(context, KEY_FAILED, patch)
}
