/*
 * Alias that makes the mvvm flow EventChannel available under this package.
 */
package pl.norririo.library.architecture.event

typealias EventChannel<T> = pl.norririo.library.mvvm.architecture.flow.EventChannel<T>
