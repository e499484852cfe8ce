package com.ixtafen.sdkx

/** How a show ended: not shown, shown to the end, or shown with the reward earned. */
enum class AdResult {
    FAIL, COMPLETE, REWARD
}
