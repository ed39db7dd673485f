/*
 * Picks the app's display locale once per process and applies it to Java's default locale and to a
 * context's resources. It also lets callers switch language later. On first construction, the init
 * block uses the saved language, then the device locale if it is supported, then Polish.
 * setLanguage applies a new choice and persists it. Both paths go through setCurrentLocale, which
 * replaces unsupported languages with Polish and updates the shared currentLocale. The result is
 * then posted to the stream exposed as data.
 */
package pl.norririo.framework.core_database.language

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringDef
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class LanguageManager(
    activity: FragmentActivity
) : Preferences(
    PREFERENCES_NAME,
    DatabaseApplication.application.applicationContext
) {
    @Suppress("SameParameterValue")
    private var localeFromMemory by StringPref(LOCALE_KEY, "")

    private val defaultLocale = Locale(Language.Pl)

    @SupportedLanguages
    private val supportedLocales: List<Locale> = Language.languages.map { Locale(it) }

    init {
        // initialized lives in the companion, so only the first LanguageManager in the process
        // chooses and posts a locale. Later instances skip this block and keep the existing
        // currentLocale.
        if (!initialized) {
            val currentLocale = Locale.getDefault()

            val currentLocaleSupported = isSupported(currentLocale)

            // For example, if nothing is saved and the device is set to "fr", the result is
            // French. A device set to "es" is unsupported and gives Polish. A saved "de" wins over
            // both.
            val newCurrentLocale: Locale = when {
                localeFromMemory.isNotEmpty() -> { //set from memory
                    Locale(localeFromMemory)
                }
                !currentLocaleSupported -> { //set default - polish
                    defaultLocale
                }
                else -> { // this locale is supported - set this
                    currentLocale
                }
            }
            // Passing false keeps the automatically chosen locale out of preferences, so a later
            // change of device language is still picked up.
            setCurrentLocale(
                activity,
                newCurrentLocale,
                false
            )
            postEvent(mutableLocaleData, newCurrentLocale)
            initialized = true
        }
    }

    fun setLanguage(context: Context, @SupportedLanguages language: String) {
        val newLocale = Locale(language)
        setCurrentLocale(
            context,
            newLocale,
            true
        )
        postEvent(mutableLocaleData, newLocale)
    }

    private fun setCurrentLocale(context: Context, newCurrentLocale: Locale, saveToCache: Boolean) {
        currentLocale = if (!isSupported(newCurrentLocale)) {
            defaultLocale
        } else {
            newCurrentLocale
        }
        updateBaseContextLocale(context)
        if (saveToCache) {
            localeFromMemory = currentLocale.language ?: defaultLocale.language
        }
    }

    private fun isSupported(locale: Locale): Boolean =
        locale.language in supportedLocales.map { it.language }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        // The created context is not used here. Callers get the original context, whose resources
        // were updated in place above.
        context.createConfigurationContext(configuration)
        return context
    }

    /**
     * Sets the JVM default locale and returns a context for currentLocale. Callers should use the
     * returned context, because on N and above it is a new configuration context.
     */
    fun updateBaseContextLocale(context: Context): Context {
        val locale = currentLocale
        Locale.setDefault(locale)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else updateResourcesLocaleLegacy(context, locale)
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        Language.En,
        Language.Pl,
        Language.Ru,
        Language.De,
        Language.Lt,
        Language.Cs,
        Language.Fr,
        Language.Sk,
        Language.Uk
    )
    annotation class SupportedLanguages

    interface Language {

        companion object {

            const val En = "en"

            const val Pl = "pl"

            const val Ru = "ru"

            const val De = "de"

            const val Lt = "lt"

            const val Cs = "cs"

            const val Fr = "fr"

            const val Sk = "sk"

            const val Uk = "uk"

            /**
             * This order becomes the order of supportedLocales, though isSupported only checks
             * membership.
             */
            val languages: List<String> =
                listOf(Pl, En, De, Cs, Fr, Ru, Sk, Uk, Lt)
        }
    }

    companion object {

        /**
         * Shared by all instances and holds Polish until the first manager or a setLanguage call
         * changes it.
         */
        var currentLocale = Locale(Language.Pl)

        private var initialized = false

        private const val PREFERENCES_NAME = "language_memory"

        private const val LOCALE_KEY = "locale_key"

        private val mutableLocaleData = MutableLiveData<LifecycledObject<Locale>>()

        val data: LiveData<LifecycledObject<Locale>> = mutableLocaleData
    }
}
