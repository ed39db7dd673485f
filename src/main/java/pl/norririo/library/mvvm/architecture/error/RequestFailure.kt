package pl.norririo.library.mvvm.architecture.error

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** A failed request; it tells whether the cause was a missing connection. */
class RequestFailure(val throwable: Throwable) : Exception(throwable) {

    val noInternetConnection: Boolean
        get() = generateSequence(throwable) { it.cause }.any {
            it is UnknownHostException || it is ConnectException || it is SocketTimeoutException
        }
}
