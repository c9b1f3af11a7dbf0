/*
 * Top-level function letting callers write SemVersion(text), delegating the parsing to
 * SemVersion.parse.
 */
package ly.img.android.pesdk.backend.model.config

/** Shortcut function */
fun SemVersion(version: String): SemVersion {
    return SemVersion.parse(version)
}
