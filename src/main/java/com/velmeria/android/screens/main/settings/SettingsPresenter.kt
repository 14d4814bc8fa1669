/*
 * Empty class with no members; SettingModule.presenter constructs it directly.
 */
package com.velmeria.android.screens.main.settings

class SettingsPresenter
