// Stand-in for the extendedMoshi library (not served by Maven Central): only the members the app calls.
package com.github.coneys.extendedMoshi.creation

import com.squareup.moshi.JsonReader
import java.io.InputStream
import okio.buffer
import okio.source

fun InputStream.toJsonReader(): JsonReader = JsonReader.of(source().buffer())
