/*
 * Carries the fields of one request report; errorMessage has no default, so each caller must pass
 * it, even as null.
 */
package app.util2

data class DataRequestInfo(
    val url: String? = null,
    val errorMessage: String?,
    val errorType: Int? = null,
    val errorCode: String? = null,
    val requestPage: String? = null,
    val responseData: String? = null,
) {
    companion object
}
