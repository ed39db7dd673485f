/*
 * Builds a Koin module that wires up the offers layer. It provides a Retrofit-created OffersApi, a
 * network OffersRepository and an OffersRepository for used offers kept in SharedPreferences, each
 * as a singleton.
 */
package pl.norririo.framework.treespotOffersRepository

import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.treespotOffersRepository.repository.NetworkOffersRepository
import pl.norririo.framework.treespotOffersRepository.repository.OffersRepository
import pl.norririo.framework.treespotOffersRepository.repository.PreferencesUsedOffersRepository
import pl.norririo.framework.treespotOffersRepository.repository.UsedOffersRepository
import retrofit2.Retrofit

object TreespotOffersRepositoryModule {

    /**
     * With createdAtStart false, each singleton is built on first request, so the Retrofit it
     * needs must be registered by then.
     */
    operator fun invoke(): Module = module(createdAtStart = false) {
        single<OffersApi> { get<Retrofit>().create(OffersApi::class.java) }
        // Both get() calls are resolved by type from the Koin graph, and bind lets callers ask for
        // the OffersRepository interface.
        single { NetworkOffersRepository(androidApplication(), get(), get()) }.bind(OffersRepository::class)

        single {
            // Used offers persist in this named preferences file, so renaming it would lose the
            // entries already stored.
            val preferences = androidApplication().getSharedPreferences(
                "used_offers_preferences",
                Context.MODE_PRIVATE
            )
            PreferencesUsedOffersRepository(preferences)
        }.bind(UsedOffersRepository::class)
    }
}
