// Stand-in for the extendedMoshi library (not served by Maven Central): reads one JSON object into
// a map of the named fields, each read as its ReadType; other fields are skipped.
package com.github.coneys.extendedMoshi.read

import com.squareup.moshi.JsonReader

enum class ReadType { Int, Double, String, NullableInt, NullableString, NullableBoolean }

class ReadObjectMap(private val values: Map<String, Any?>) {
    private fun value(key: String): Any = values[key] ?: throw NoSuchElementException("Missing JSON field $key")
    fun getInt(key: String) = value(key) as Int
    fun getDouble(key: String) = value(key) as Double
    fun getString(key: String) = value(key) as String
    fun getNullableInt(key: String) = values[key] as Int?
    fun getNullableString(key: String) = values[key] as String?
    fun getNullableBoolean(key: String) = values[key] as Boolean?
}

fun JsonReader.createReadObjectMap(vararg fields: Pair<String, ReadType>): ReadObjectMap {
    val types = fields.toMap()
    val values = mutableMapOf<String, Any?>()
    beginObject()
    while (hasNext()) {
        val name = nextName()
        val type = types[name]
        values[name] = when {
            type == null -> skipValue()
            peek() == JsonReader.Token.NULL -> nextNull<Any>()
            else -> when (type) {
                ReadType.Int, ReadType.NullableInt -> nextInt()
                ReadType.Double -> nextDouble()
                ReadType.String, ReadType.NullableString -> nextString()
                ReadType.NullableBoolean -> nextBoolean()
            }
        }
    }
    endObject()
    return ReadObjectMap(values)
}
