package policy

import android.content.Context
import android.graphics.Color
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.exception.EwPolicyException
import com.ixtafen.policy.util.ColorFormatter
import com.ixtafen.policy.util.RawResourceReader

class PolicyBuilder(val context: Context) {

    private var account: EwPolicySDK.PolicyAccount? = null

    private var accountName: String? = null
    private var email: String? = null
    private var mainlandChina: Boolean = false
    var foreColor = 0x3D3D3D
    var bgColor = Color.WHITE
    /**
     * 1 selects the policy text and any other value selects the terms text.
     */
    var policyType = 1

    fun setCustomAccount(account: String, email: String, mainlandChina: Boolean = false): PolicyBuilder {
        this.accountName = account
        this.email = email
        this.mainlandChina = mainlandChina
        return this
    }

    fun setAccount(account: EwPolicySDK.PolicyAccount): PolicyBuilder {
        this.account = account
        // A later setCustomAccount call overrides this mainland flag.
        this.mainlandChina = EwPolicySDK.PolicyAccount.MAINLAND_CHINA == account
        return this
    }

    fun buildHtml(): String {
        // A name from setCustomAccount wins over the PolicyAccount's name; with neither set, building
        // throws.
        val accountName = accountName ?: account?.accountName
            ?: throw EwPolicyException("未配置PolicyAccount或CustomPolicyAccount属性，以便设置隐私条款的账户主体")

        // [website] must be replaced before [ixtafen] so the inserted link's placeholder is filled
        // too. The link is added only when no explicit account name was set; this checks the
        // field, not the local.
        val content = (if (mainlandChina && policyType == 1) {
            (RawResourceReader.readRaw(context, R.raw.ew_policy_cn_policy) ?: "")
                .replace("[website]", if (this.accountName == null) "（<a target=\"_blank\" href=\"https://www.studio.example/\">[ixtafen]</a>）" else "")
                .replace("[ixtafen]", accountName)
        } else if (mainlandChina) {
            (RawResourceReader.readRaw(context, R.raw.ew_policy_cn_terms) ?: "")
                .replace("[ixtafen]", accountName)
        } else if (policyType == 1){
            (RawResourceReader.readRaw(context, R.raw.ew_policy_gp_policy) ?: "")
                .replace("[ixtafen]", accountName)
        } else {
            (RawResourceReader.readRaw(context, R.raw.ew_policy_gp_terms) ?: "")
                .replace("[ixtafen]", accountName)
        }).replace("[ewForeColor]", ColorFormatter.toHexColor(foreColor))
            .replace("[ewBgColor]", ColorFormatter.toHexColor(bgColor))

        // A configured email replaces the default contact address throughout the text.
        return email?.let {content.replace("Privacy@ixtafen.cc", it) } ?: content
    }

    companion object
}
