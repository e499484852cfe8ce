package com.ixtafen.tj.logicpic.model.enums

/**
 * Colours of a board theme, found by the theme name that the level list passes on.
 */
enum class GameThemeEnum(
    val theme: String,
    val color: Int,
    val colorDeep: Int,
    val colorShadowDeep: Int,
    val colorTip: Int,
    val colorIcon: Int,
    val colorIconLine: Int,
    val colorIconOff: Int,
) {
    BLUE("blue", 0xFF008EFF.toInt(), 0xFF005297.toInt(), 0xFF00284B.toInt(), 0xFFFFDA00.toInt(), 0xFF008EFF.toInt(), 0xFF68BCFF.toInt(), 0xFF006CCA.toInt()),
    YELLOW("yellow", 0xFFFFB300.toInt(), 0xFF9C6500.toInt(), 0xFF4D3200.toInt(), 0xFF00C8FF.toInt(), 0xFFFFB300.toInt(), 0xFFFFD97A.toInt(), 0xFFCC8A00.toInt()),
    GREEN("green", 0xFF2EB82E.toInt(), 0xFF1B6B1B.toInt(), 0xFF0C330C.toInt(), 0xFFFFDA00.toInt(), 0xFF2EB82E.toInt(), 0xFF8FE08F.toInt(), 0xFF239023.toInt()),
    RED("red", 0xFFF04848.toInt(), 0xFF8C1F1F.toInt(), 0xFF420E0E.toInt(), 0xFFFFDA00.toInt(), 0xFFF04848.toInt(), 0xFFF7A0A0.toInt(), 0xFFC03030.toInt());

    companion object {
        /** The theme with this name, else BLUE. */
        fun findTheme(theme: String): GameThemeEnum = values().firstOrNull { it.theme == theme } ?: BLUE
    }
}
