/*
 * Server reply status, compared with ServerStatusCode tags; code optionally carries the server's
 * error code.
 */
package pl.norririo.framework.treespotOffersRepository.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerStatus(val status: String, val code: String? = null) {
    fun isOK() = status == ServerStatusCode.OK.tag
    fun isError() = status == ServerStatusCode.ERROR.tag
}
