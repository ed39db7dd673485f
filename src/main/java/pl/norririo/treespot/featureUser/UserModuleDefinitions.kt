/*
 * Builds the Koin module for the user feature. HTTP-backed repositories and the user manager are
 * registered as singletons under their interfaces, and the screens' view models are registered for
 * injection. Koin fills each constructor's parameters from this graph when an instance is first
 * requested. One shared Ktor HttpClient sends JSON through the common serializer, logs headers,
 * and passes every request through the device interceptor and, if one resolves, the authentication
 * interceptor.
 */
package pl.norririo.treespot.featureUser

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.featureUser.account.UserAccountViewModel
import pl.norririo.treespot.featureUser.account.history.HttpPointsAcquiredHistoryRepository
import pl.norririo.treespot.featureUser.account.history.PointsAcquiredHistoryRepository
import pl.norririo.treespot.featureUser.account.manager.HttpUserManager
import pl.norririo.treespot.featureUser.account.manager.UserManager
import pl.norririo.treespot.featureUser.httpClient.AndroidDeviceInterceptor
import pl.norririo.treespot.featureUser.httpClient.AuthenticationInterceptor
import pl.norririo.treespot.featureUser.ranking.RankingViewModel
import pl.norririo.treespot.featureUser.ranking.repository.HttpRankingRepository
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository
import pl.norririo.treespot.featureUser.signIn.SignInViewModel
import pl.norririo.treespot.featureUser.signUp.SignUpViewModel
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel

object UserModule {

    /**
     * Each call builds a new Module instance.
     */
    fun invoke(): Module = module {

        // bind lets consumers ask for RankingRepository instead of the Http class.
        singleOf(::HttpRankingRepository) bind RankingRepository::class
        singleOf(::HttpUserManager) bind UserManager::class

        viewModelOf(::RankingViewModel)

        viewModelOf(::UserPanelViewModel)

        viewModelOf(::SignInViewModel)

        viewModelOf(::SignUpViewModel)

        viewModelOf(::UserAccountViewModel)

        singleOf(::AndroidDeviceInterceptor)

        singleOf(::HttpPointsAcquiredHistoryRepository) bind PointsAcquiredHistoryRepository::class

        single {
            val deviceInterceptor = get<AndroidDeviceInterceptor>()
            // Optional: a failed lookup leaves it null
            val authenticationInterceptor = runCatching { get<AuthenticationInterceptor>() }.getOrNull()

            HttpClient(OkHttp) {
                install(ContentNegotiation) {
                    json(Serialization.commonJson)
                }
                engine {
                    val loggingInterceptor = HttpLoggingInterceptor().apply {
                        // HEADERS logs request and response lines and headers, not bodies.
                        level(HttpLoggingInterceptor.Level.HEADERS)
                    }
                    config {
                        addInterceptor(loggingInterceptor)
                        retryOnConnectionFailure(true)
                    }
                }
                defaultRequest {
                    // The device interceptor runs first, so anything the authentication
                    // interceptor sets on the same builder is applied after it.
                    deviceInterceptor.intercept(this)
                    authenticationInterceptor?.intercept(this)
                }
            }
        }
    }
}
