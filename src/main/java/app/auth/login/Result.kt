/*
 * Sealed outcome of an operation carrying an optional value, code and exception; ErrorResult
 * always stores a null value, keeping only its code and exception.
 */
package app.auth.login

sealed class Result<T>(val value: T? = null, val code: Int? = null, val exception: Exception? = null) {

    class SuccessResult<T>(value: T? = null, code: Int? = null, exception: Exception? = null) : Result<T>(value, code, exception)

    class ErrorResult<T>(message: String, code: Int, data: Boolean, exception: Exception? = null) : Result<T>(null, code, exception)

    class FailureResult<T>(value: T?, code: Int?, exception: Exception?) : Result<T>(value, code, exception)

}
