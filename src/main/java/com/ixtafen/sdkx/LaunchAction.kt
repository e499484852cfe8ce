package com.ixtafen.sdkx

/** Steps of the launch flow, run in the order given. */
enum class LaunchAction {
    SHOW_POLICY, CHECK_REAL_NAME, CHECK_GAME_TIME, CHECK_PERMISSIONS, LOGIN
}
