package pl.norririo.treespot.forumKoszalin

import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import retrofit2.Retrofit

/**
 * The client of the app's server, built on first use so that it takes the baseUrl setting then.
 */
val retrofitModule = module {
    single { Retrofit.Builder().baseUrl(TreespotApplication.baseUrl).build() }
}
