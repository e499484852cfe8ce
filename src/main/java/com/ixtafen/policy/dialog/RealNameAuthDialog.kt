/*
 * Shows a real-name verification dialog that takes a name and a resident ID number, checks the
 * number locally, and then either accepts it locally or hands it to a background DispatchRunnable.
 * Text watchers keep nameValid and idCardValid current, and the submit button is enabled only
 * while both are true. RealNameAuthFragment builds and wires the dialog, resolves the app id, and
 * wraps the caller's AuthListener with remote-config switches. It turns results into toasts,
 * stored preferences, analytics properties and play-time scheduling. Every outcome passes through
 * the companion's showFailure and finishAuth, which re-post themselves to the main thread before
 * touching views or listeners.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.prefs.LongFlags
import app.dispatch.DispatchRunnable
import logging.LogPrinter
import logging.LogConfig
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.AuthMode
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.exception.EwPolicyException
import com.ixtafen.policy.util.DebugFlags
import com.ixtafen.policy.util.IdCardUtils
import com.ixtafen.policy.util.PolicyDefaults
import com.ixtafen.policy.util.PolicyPrefs
import com.ixtafen.policy.util.PolicySafeSharedPreferences
import com.ixtafen.policy.util.ToastUtils
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import listener.AuthCallback
import listener.AuthListener
import listener.AuthResultListener

class RealNameAuthDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), TextView.OnEditorActionListener, TextWatcher {
    /**
     * msg goes to the error log and toastMsg, when set, replaces the generic failure toast. Both
     * are var, so a change to an entry such as SERVE_ERROR stays in place for every later use of
     * that entry.
     */
    enum class AuthFailedMsg(var msg: String, var toastMsg: String? = null) {
        REX_ERROR("身份证号码长度字符等不合法"),
        AGE_ERROR("身份证年龄不合法"),
        CHECK_CODE_ERROR("身份证最后一位校验码不正确"),
        SERVE_CHECK_ERROR("服务器验证不通过"),
        SERVE_CONNECT_ERROR("服务器连接出错"),
        SERVE_ERROR("服务器故障")
    }

    /**
     * Set by buildDialog to the wrapper that also consults remote config. submitIdCard asks it
     * whether the server check can be skipped.
     */
    internal var authChecker: AuthListener? = null
    private var submitButton: Button? = null
    private var nameInput: TextView? = null
    private var idCardInput: TextView? = null
    var resultListener: AuthResultListener? = null
    private var progressBar: ProgressBar? = null
    /**
     * True while both inputs are highlighted as wrong. The next edit of the ID field clears the
     * highlight.
     */
    private var errorShown = false
    internal var stateFragment: StateDialogFragment? = null

    /**
     * Assigned in buildDialog before the dialog is shown. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    private var nameValid = false
    private var idCardValid = false
    /**
     * Bound to the main looper, so showFailure and finishAuth can be called from any thread and
     * still update views on the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Writes isEnabled only when it differs from the current value, so repeated keystrokes do not
     * reset the button needlessly.
     */
    private fun updateSubmitState() {
        val enabled = idCardValid && nameValid
        if (submitButton?.isEnabled != enabled) submitButton?.isEnabled = enabled
    }

    fun handleServerError(
        result: JSONObject,
        birthday: Long,
        isGirl: Boolean,
        msg: String,
        toastMsg: String? = "当前服务器繁忙，请您稍后再试"
    ) {
        val preferences: PolicySafeSharedPreferences = PolicyPrefs.getPrefs(context)
        // The counter is persisted, so it accumulates across runs. flagServerError is
        // process-wide, so at most one increment happens per process.
        var errorTimes = preferences.getInt("server_error_times", 0)
        // count at most one server error per process
        if (!flagServerError) {
            errorTimes++
            val editor = preferences.edit()
            editor.putInt("server_error_times", errorTimes)
            editor.apply()
            flagServerError = true
        }
        // Once the stored count exceeds the remote threshold (default 10), the user passes without
        // a server check. For example, a stored 10 becomes 11 on the first error of a run, which
        // is more than 10, so finishAuth accepts the user as LocalIDCardNoAuth.
        if (errorTimes > result.optInt("autoPassOnServerError", 10)) finishAuth(this, AuthMode.LocalIDCardNoAuth, birthday, isGirl)
        else {
            // Overwrites the shared SERVE_ERROR entry's texts before reporting, so the toast shows
            // the message supplied by the caller.
            AuthFailedMsg.SERVE_ERROR.let {
                it.msg = msg
                it.toastMsg = toastMsg
                showFailure(this, it)
            }
        }
    }

    fun submitIdCard() {
        // A visible progress bar means a submission is in flight. Every failure path hides it
        // again through showFailure, which re-enables submitting.
        if (progressBar?.visibility == View.VISIBLE) return
        val idCard = idCardInput?.text?.toString() ?: return
        val userName = nameInput?.text?.toString() ?: return
        // The busy state is shown before validation, so local failures also display the spinner
        // until showFailure runs after its 2000 ms delay.
        submitButton?.setText(R.string.ew_policy_submitting)
        progressBar?.visibility = View.VISIBLE
        if (!IdCardUtils.isValidIdCard(idCard)) {
            showFailure(this, AuthFailedMsg.REX_ERROR, 2000)
            return
        }
        // the birthday part must be a real date that is not in the future
        val birthdayText = idCard.substring(6, 14)
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val dateValid = try {
            val date = format.parse(birthdayText)
            // Lenient parsing rolls impossible dates forward, so the text is formatted back and
            // compared. For example, 19990231 parses to 3 March 1999 and formats as 19990303,
            // which does not match, so the date is rejected.
            if (date != null && !date.after(Date())) format.format(date) == birthdayText else false
        } catch (e: ParseException) {
            false
        }
        if (!dateValid) {
            showFailure(this, AuthFailedMsg.AGE_ERROR, 2000)
            return
        }
        // check ID code validation
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val checkCodes = intArrayOf(1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2)
        val checkCodeValid = try {
            var sum = 0
            // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks
            // the expected last character from checkCodes, where 10 stands for X. For example, a
            // sum of 189 gives 189 % 11 = 2, and checkCodes[2] = 10, so the ID must end in x or X.
            for (i in 0 until 17) sum += idCard[i].toString().toInt() * weights[i]
            val expected = checkCodes[sum % 11]
            val last = idCard[17]
            if (last == 'x' || last == 'X') expected == 10 else last.toString().toInt() == expected
        } catch (e: NumberFormatException) {
            false
        }
        if (!checkCodeValid) {
            showFailure(this, AuthFailedMsg.CHECK_CODE_ERROR, 2000)
            return
        }
        // When skipping is enabled, the ID is accepted locally: birthday and sex are taken from
        // the number, with 0 and false used when IdCardUtils returns null.
        if (authChecker?.isServerSkipEnabled() == true) {
            finishAuth(
                this,
                AuthMode.LocalIDCardNoAuth,
                IdCardUtils.getBirthdayMillis(idCard) ?: 0L,
                IdCardUtils.isFemale(idCard) ?: false,
                2000
            )
            return
        }
        // The server round trip runs off the main thread. Its results come back through
        // showFailure, finishAuth or handleServerError, all of which post to uiHandler.
        Thread(DispatchRunnable(this, userName, idCard, 5)).start()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false lets the IME go on with its default handling of the action after
        // submitting.
        if (actionId == EditorInfo.IME_ACTION_DONE && idCardValid && nameValid) submitIdCard()
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Only the ID field is wired to this watcher. The name field has its own watcher in
     * buildDialog.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        if (errorShown) {
            errorShown = false
            nameInput?.isSelected = false
            idCardInput?.isSelected = false
        }
        idCardValid = false
        for (c in s)
            if (c !in '0'..'9' && c != 'x' && c != 'X')
                return run { updateSubmitState() }
        // The ID becomes valid only at exactly 18 characters, all digits or x/X. An entry of 17
        // characters, or one containing a letter such as A, keeps submit disabled.
        if (s.length == 18) idCardValid = true
        updateSubmitState()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun show() {
        // The popup event is logged before the dialog is actually shown.
        EwEventSDK.logEvent(context, "popup_window", mapOf("popup_id" to "realName_Auth"))
        super.show()
    }

    class RealNameAuthFragment(context: Context) : DialogBuilder(context, DialogEnum.instance.realNameAuth) {
        internal var listener: AuthCallback? = null
        internal var authChecker: AuthListener? = null

        /**
         * The two listeners cannot go into a Bundle, so they are kept in slots 2 and 3 of the
         * shared dialogContent array. The typed texts are copied into the bundle so buildDialog
         * can refill the inputs.
         */
        override fun saveState(): Bundle {
            val args = instance.standalone.dialogContent
            args[2] = listener
            args[3] = authChecker
            (fragment?.dialog as? RealNameAuthDialog)?.let {
                it.idCardInput?.text?.toString()?.also { id -> bundle.putString("IDCardNo", id) }
                it.nameInput?.text?.toString()?.also { name -> bundle.putString("IDCardName", name) }
            }
            return super.saveState()
        }

        override fun restoreState(savedSate: Bundle?): Boolean {
            val args = instance.standalone.dialogContent
            (args[2] as? AuthCallback)?.let { listener = it }
            (args[3] as? AuthListener)?.let { authChecker = it }
            return super.restoreState(savedSate)
        }

        override fun buildDialog(bundle: Bundle) = RealNameAuthDialog(context).let { dialog ->
            dialog.stateFragment = fragment
            // The app id comes from the bundle first, then from the manifest meta-data
            // ixtafen_app_id. If neither has one, building fails with EwPolicyException.
            val appId = (if (bundle.containsKey("AppId")) bundle.getString("AppId") else null)
                ?: context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.getString("ixtafen_app_id")
                ?: throw EwPolicyException("未配置应用的数据中台app Id")
            // Written back so that a rebuild from the same bundle skips the package-manager
            // lookup.
            bundle.putString("AppId", appId)
            val closeAuthMode = bundle.getBoolean("CloseAuthMode", false)
            val outerChecker = this.authChecker
            // Combines the caller's listener with remote-config switches. Server skipping is on if
            // the caller or ew_skip_server_auth says so, and auth skipping is on if the caller,
            // the debug flag or ew_skip_auth says so.
            val authChecker = object : AuthListener {
                override fun isServerSkipEnabled(): Boolean {
                    if (outerChecker?.isServerSkipEnabled() == true) return true
                    return EwConfigSDK.getBooleanValue("ew_skip_server_auth", false)
                }

                override fun isAuthSkipEnabled(): Boolean {
                    if (outerChecker?.isAuthSkipEnabled() != true && !DebugFlags.isSkipAuthEnabled()) {
                        return EwConfigSDK.getBooleanValue("ew_skip_auth", false)
                    }
                    return true
                }
            }
            dialog.authChecker = authChecker
            dialog.appId = appId
            listener.let { listener ->
                dialog.resultListener = object : AuthResultListener {
                    override fun onAuthFailed(msg: AuthFailedMsg) {
                        val logger = LogConfig
                        val message = logger.buildMessage("认证失败", msg.msg)
                        if (LogPrinter.LIB_LOG) IxtafenLog.logLibError(LogConfig.tag, message)
                        if (logger.isLoggable()) Log.e(LogConfig.tag, message)
                        msg.toastMsg?.let { toastMsg ->
                            Toast(context).also {
                                it.setGravity(Gravity.CENTER, 0, 0)
                                // A duration of 1 is Toast.LENGTH_LONG.
                                it.duration = 1 //设置显示时间
                                val k = LayoutInflater.from(context).inflate(
                                    R.layout.ew_policy_toast,
                                    null
                                ) as TextView
                                k.text = toastMsg
                                it.view = k
                                it.show()
                            }
                        } ?: ToastUtils.showLongToast(context, R.string.ew_policy_auth_failed)
                    }

                    override fun onAuthSucceeded(
                        authMode: AuthMode,
                        birthday: Long,
                        isGirl: Boolean
                    ) {
                        ToastUtils.showLongToast(
                            context,
                            R.string.ew_policy_auth_succeed
                        )
                        val policyState = LongFlags(context, "policy_state")
                        // Bit value 4 is added to the persisted policy_state flags, and the
                        // in-memory PolicyDefaults config is then copied from them.
                        policyState.addFlags(4L)
                        PolicyDefaults.config.copyFrom(policyState)
                        PolicyPrefs.putLong(context, "user_birthday", birthday)
                        val editor = context.getSharedPreferences("ew_policy", 0).edit()
                        editor.putBoolean("user_sex", isGirl)
                        editor.apply()
                        listener?.onAuthSuccess(authMode)
                        PolicyPrefs.putInt(context, "auth_state", authMode._value)
                        EwEventSDK.also {
                            it.setUserProperty(context, "age", if (IdCardUtils.isUnderage(birthday)) "underage" else "majority")
                            if (!closeAuthMode) it.setUserProperty(context, "auth_mode", authMode.name)
                            it.setUserProperty(context, "gender", if (isGirl) "girl" else "boy")
                        }
                        // Play time is scheduled only once at a time and only for an underage
                        // user. The age is computed from the debug base time if one is set,
                        // otherwise from the birthday just stored.
                        if (!EwPolicySDK.playTimeScheduled && IdCardUtils.isUnderage(DebugFlags.getAgeBaseTime() ?: PolicyPrefs.getLong(context, "user_birthday", 0L))) {
                            val c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA).also {
                                it.time = Date(EwPolicySDK.currentTime())
                            }
                            val h = c.get(Calendar.HOUR_OF_DAY)
                            // On a day of the week outside playDaysOfWeek, scheduling goes ahead
                            // only if today's GMT+8 date, as yyyyMMdd, appears in the remote
                            // ewHolidays string.
                            if (c[Calendar.DAY_OF_WEEK] !in EwPolicySDK.playDaysOfWeek) {
                                // day-of-month holiday mask is empty, so only the remote holiday list counts
                                val holiday = if (((1L shl c[Calendar.DAY_OF_MONTH]) and 0L) != 0L) true
                                else {
                                    val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).apply { timeZone = c.timeZone }.format(c.time)
                                    EwConfigSDK.remoteSource.getStringValue("ewHolidays", "[]").contains(today)
                                }
                                if (!holiday) {
                                    // Empties the shared slots before leaving early, the same
                                    // cleanup that runs at the end of this method.
                                    instance.standalone.dialogContent.fill(null)
                                    return
                                }
                            }
                            // The flag is set only before 21:00 GMT+8, and a timer clears it
                            // later. A separate h == 20 branch is needed because (20 - h) is zero
                            // at h = 20, which would make the delay negative.
                            if (h < 21) {
                                EwPolicySDK.playTimeScheduled = true
                                if (h == 20)
                                    // GMT+8 is a whole-hour offset, so currentTime % 3600000 is
                                    // the time into the current local hour. At 20:15 the delay is
                                    // 3600000 - 900000 = 2700000 ms, so the reset fires at 21:00.
                                    Handler(Looper.getMainLooper()).postDelayed(
                                            {
                                                EwPolicySDK.playTimeScheduled =
                                                    false
                                            },
                                            3600000L - EwPolicySDK.currentTime() % 3600000L
                                        )
                                else
                                    Handler(Looper.getMainLooper()).postDelayed(
                                            {
                                                EwPolicySDK.playTimeScheduled =
                                                    false
                                            },
                                            (20 - h) * 3600000L - EwPolicySDK.currentTime() % 3600000L
                                        )
                            }
                        }
                        // Clears the listener and authChecker kept in slots 2 and 3 by saveState,
                        // since authentication has finished.
                        instance.standalone.dialogContent.fill(null)
                    }

                    override fun onClosed() {
                        // Closing counts as a skip only when skipping is enabled. Otherwise the
                        // typed inputs are saved and control moves to PolicyDialogState.
                        if (authChecker.isAuthSkipEnabled()) {
                            EwEventSDK.setUserProperty(context, "age", "skip")
                            if (!closeAuthMode) EwEventSDK.setUserProperty(context, "auth_mode", AuthMode.SkippedAuth.name)
                            listener?.onSkipped()
                            val mode = AuthMode.SkippedAuth
                            PolicyDefaults.authMode = mode
                            PolicyPrefs.putInt(
                                context,
                                "auth_state",
                                mode._value
                            )
                            instance.standalone.dialogContent.fill(null)
                        } else {
                            dialog.idCardInput?.text?.toString()?.run { bundle.putString("IDCardNo", this) }
                            dialog.nameInput?.text?.toString()?.run { bundle.putString("IDCardName", this) }
                            // Copies the saved inputs into the builder's own bundle, which is then
                            // passed to the policy dialog as its arguments.
                            this@RealNameAuthFragment.bundle.putAll(bundle)
                            DialogEnum.instance.exitConfirm.shown = false
                            PolicyDialog.PolicyDialogState(context).also {
                                it.onPopResultListener = listener
                                // The policy dialog gets the caller's original AuthListener, not
                                // the wrapper with remote-config switches.
                                it.authChecker = outerChecker
                                it.setArguments(this@RealNameAuthFragment.bundle)
                                it.show()
                            }
                        }
                    }
                }
            }
            dialog.setContentView(R.layout.ew_policy_dialog_real_name_auth)
            dialog.findViewById<View>(R.id.ew_policy_close)
                ?.setOnClickListener {
                    // The dialog is dismissed before onClosed runs, so the skip or follow-up
                    // dialog starts with this one already gone.
                    dialog.dismiss()
                    dialog.resultListener?.onClosed()
                }
            dialog.progressBar = dialog.findViewById<View>(R.id.ew_policy_progress_bar)
                    as ProgressBar?
            dialog.submitButton = dialog.findViewById<View>(R.id.ew_policy_submit) as Button?
            dialog.submitButton?.isEnabled = false
            dialog.submitButton?.setOnClickListener { dialog.submitIdCard() }
            dialog.nameInput = dialog.findViewById<View>(R.id.ew_policy_name_input) as TextView?
            dialog.idCardInput = dialog.findViewById<View>(R.id.ew_policy_id_card_input) as TextView?
            dialog.idCardInput?.setOnEditorActionListener(dialog)
            dialog.nameInput?.setOnEditorActionListener(dialog)
            dialog.idCardInput?.addTextChangedListener(dialog)
            dialog.nameInput?.addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any non-empty name counts as valid. Name edits do not clear an error
                    // highlight, since only the ID watcher does that.
                    dialog.nameValid = !s.isNullOrEmpty()
                    dialog.updateSubmitState()
                }
            })
            dialog.setCanceledOnTouchOutside(false)
            // the back key must not close the dialog
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            // Setting the text fires the watchers, so restored inputs recompute idCardValid and
            // nameValid, and a complete restored form is submittable at once.
            if (bundle.containsKey("IDCardNo")) dialog.idCardInput?.text = bundle.getString("IDCardNo")
            if (bundle.containsKey("IDCardName")) dialog.nameInput?.text = bundle.getString("IDCardName")
            dialog
        }

        /**
         * Builds from the builder's own bundle, so the AppId written back by buildDialog persists
         * for later rebuilds.
         */
        override fun createDialog(): Dialog = buildDialog(bundle)
    }

    companion object {
        /**
         * Process-wide. It limits handleServerError to one persisted increment per process.
         */
        var flagServerError = false

        var cachedAppId: String? = null

        /**
         * With autoHide set (the default), the call only schedules itself on uiHandler,
         * immediately or after delay, and the re-entered call with autoHide false does the work.
         */
        fun showFailure(
            dialog: RealNameAuthDialog,
            msg: AuthFailedMsg,
            delay: Long = 0,
            autoHide: Boolean = true
        ) {
            if (!autoHide) {
                dialog.progressBar?.visibility = View.INVISIBLE
                dialog.submitButton?.setText(R.string.ew_policy_submit)
                when (msg) {
                    // Server and connection errors re-enable submit so the user can retry without
                    // editing.
                    AuthFailedMsg.SERVE_ERROR -> dialog.submitButton?.isEnabled = true
                    AuthFailedMsg.SERVE_CONNECT_ERROR -> dialog.submitButton?.isEnabled = true
                    else -> {
                        // Validation errors highlight both fields and keep submit disabled until
                        // the ID text changes and passes the watcher's check again.
                        dialog.errorShown = true
                        dialog.nameInput?.isSelected = true
                        dialog.idCardInput?.isSelected = true
                        dialog.submitButton?.isEnabled = false
                    }
                }
                dialog.resultListener?.onAuthFailed(msg)
            } else if (delay == 0L)
                dialog.uiHandler.post { showFailure(dialog, msg, autoHide = false) }
            else
                dialog.uiHandler.postDelayed({ showFailure(dialog, msg, autoHide = false) }, delay)
        }

        /**
         * Follows the same deferral pattern as showFailure. The listener runs before dismissal.
         */
        fun finishAuth(
            dialog: RealNameAuthDialog,
            authMode: AuthMode,
            birthday: Long,
            isGirl: Boolean,
            delay: Long = 0,
            autoHide: Boolean = true
        ) {
            if (!autoHide) {
                dialog.resultListener?.onAuthSucceeded(authMode, birthday, isGirl)
                // Dismisses through the state fragment when one is attached. When stateFragment is
                // null, the dialog is dismissed directly.
                dialog.stateFragment?.dismissSafely() ?: dialog.dismiss()
            } else if (delay == 0L)
                dialog.uiHandler.post { finishAuth(dialog, authMode, birthday, isGirl, autoHide = false) }
            else
                dialog.uiHandler.postDelayed({ finishAuth(dialog, authMode, birthday, isGirl, autoHide = false) }, delay)
        }
    }
}
