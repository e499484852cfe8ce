package launch

import com.ixtafen.sdkx.LaunchAction

/** Result of the launch flow: the last action run and whether every action passed. */
fun interface SdkLaunchCallback {
    fun onResult(action: LaunchAction, success: Boolean)
}
