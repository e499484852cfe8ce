package com.ixtafen.tj.logicpic.model.enums

/**
 * The switches of the settings list.
 */
enum class SettingEnum {
    Music,
    Sound,
    Vibration,
}
