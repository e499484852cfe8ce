package com.ixtafen.tj.logicpic.model.enums

/**
 * Colours of a level list (a book) and of its level cards, found by theme name.
 */
enum class ListThemeEnum(
    val theme: String,
    val color: Int,
    val colorBox: Int,
    val colorBoxLine: Int,
    val colorBoxShadow: Int,
    val colorBoxShadowLine: Int,
) {
    BLUE("blue", 0xFF008EFF.toInt(), 0xFF2088D0.toInt(), 0xFF68BCFF.toInt(), 0xFF005297.toInt(), 0xFF68BCFF.toInt()),
    RED("red", 0xFFF04848.toInt(), 0xFFD03838.toInt(), 0xFFF7A0A0.toInt(), 0xFF8C1F1F.toInt(), 0xFFF7A0A0.toInt());

    companion object {
        /** The theme with this name, else BLUE. */
        fun findTheme(theme: String): ListThemeEnum = values().firstOrNull { it.theme == theme } ?: BLUE
    }
}
