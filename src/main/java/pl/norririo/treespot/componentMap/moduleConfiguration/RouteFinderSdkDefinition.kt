/*
 * Supplies a Koin definition that creates an HTTP-backed RouteFinderSdk from the scope's
 * HttpClient and a fixed endpoint string.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import io.ktor.client.HttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import routing.sdk.RouteFinderSdk

internal val RouteFinderSdkDefinition: Scope.(params: ParametersHolder) -> RouteFinderSdk =
     { RouteFinderSdk.http(get<HttpClient>(), "http://services.example/route-finder") }
