/*
 * Known string tags of a server reply status, matched by ServerStatus.
 */
package pl.norririo.framework.treespotOffersRepository.model

enum class ServerStatusCode(val tag: String) {
    OK("OK"),
    ERROR("ERROR")
}
