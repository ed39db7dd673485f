/*
 * Defines the preferences store name used by SettingDataProvider.
 */
@file:JvmName("SettingDataProviderKt")

package pl.norririo.treespot.commonModel.configuration.settings

const val SETTING_DATA_PROVIDER_NAME = "setting_data_provider"
