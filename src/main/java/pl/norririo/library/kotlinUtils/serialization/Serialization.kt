package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/** The JSON setup shared by the app: fields it does not know are skipped. */
object Serialization {
    val commonJson: Json = Json { ignoreUnknownKeys = true }

    fun commonJsonWithSerializersModule(module: SerializersModule): Json = Json(commonJson) { serializersModule = module }
}
