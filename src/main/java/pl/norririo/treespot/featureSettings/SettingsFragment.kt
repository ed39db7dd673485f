/*
 * Binds the settings screen's controls to stored preferences and navigation actions. onCreateView
 * inflates and keeps the binding, and onViewCreated reads it, so the binding is valid only after
 * onCreateView. Language flags dim every language except the current one and reload the app on a
 * switch. The high-contrast toggle recreates the host activity, and each other switch or row
 * writes a preference or opens a page.
 */
package pl.norririo.treespot.featureSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.featureSettings.databinding.FragmentSettingsBinding

/**
 * The app's settings: language (the app starts again in it), high contrast, offline data and
 * sync over Wi-Fi, the about, privacy and accessibility pages and the app's version.
 */
class SettingsFragment : Fragment() {

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        val navigation = appNavigationProvider.appNavigation
        // Each flag is paired with its language. The current language is drawn fully opaque and
        // the others at 0.4 alpha.
        mapOf(languagePl to LanguageManager.Language.Pl, languageEn to LanguageManager.Language.En, languageDe to LanguageManager.Language.De)
            .forEach { (flag, language) ->
                flag.alpha = if (language == LanguageManager.currentLocale.language) 1f else 0.4f
                flag.onClick { switchLanguage(language) }
            }

        val applicationPreferences = ApplicationPreferences()
        highContrast.isChecked = applicationPreferences.highContrastEnabled
        // The value is saved before recreate, so the new activity can read the setting once it
        // starts.
        highContrast.setOnCheckedChangeListener { _, checked ->
            applicationPreferences.highContrastEnabled = checked
            requireActivity().recreate()
        }

        val synchronizationPreferences = SynchronizationPreferences(requireContext())
        overWifi.isChecked = synchronizationPreferences.overWifi
        // This only stores the flag; nothing is restarted here.
        overWifi.setOnCheckedChangeListener { _, checked -> synchronizationPreferences.overWifi = checked }

        compoundClick(aboutApp, aboutAppArrow) { navigation.openAboutApp() }
        compoundClick(policyPrivacy, policyPrivacyArrow) { navigation.openPolicyPrivacy() }
        compoundClick(accessibilitySettings, accessibiltyIcon) { navigation.openAccessibilityStatement() }

        val context = requireContext()
        // Reads versionName for this app's own package. With flags 0, getPackageInfo returns only
        // basic information.
        applicationVersion.text = getString(R.string.settings_version, context.packageManager.getPackageInfo(context.packageName, 0).versionName)

        // The menu opens only when the context is a DrawerMenuView; otherwise the click does
        // nothing.
        bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        bottomAppBar.prepareColor()
    }

    /**
     * Tapping the flag that is already lit returns at once, so the app is not reloaded. Any other
     * language shows progress, stores the new language and then reloads the app.
     */
    private fun switchLanguage(@LanguageManager.SupportedLanguages language: String) {
        if (language == LanguageManager.currentLocale.language) return
        binding.progressView.showView()
        LanguageManager(requireActivity()).setLanguage(requireContext(), language)
        appNavigationProvider.appNavigation.reloadApp()
    }
}
