/*
 * Stores and reads an OfferId in a Bundle as an int under one key; a missing key reads back as
 * OfferId(0).
 */
@file:JvmName("OfferIdKt")

package pl.norririo.framework.treespotOffersRepository.model

import android.os.Bundle

fun Bundle.putOfferId(id: OfferId) = this.also { it.putInt("offer_id", id.rawValue) }
fun Bundle.getOfferId() = OfferId(getInt("offer_id"))
