package pl.norririo.library.kotlinUtils.languages

/** The languages the app is translated into, by ISO 639-1 code. */
enum class Language(val code: String) {
    POLISH("pl"), ENGLISH("en"), GERMAN("de"), CZECH("cs"), FRENCH("fr"),
    RUSSIAN("ru"), SLOVAK("sk"), UKRAINIAN("uk"), LITHUANIAN("lt");

    companion object {
        fun fromCode(code: String): Language? = values().firstOrNull { it.code.equals(code, ignoreCase = true) }
    }
}
