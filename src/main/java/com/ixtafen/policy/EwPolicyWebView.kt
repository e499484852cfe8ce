package com.ixtafen.policy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view that shows the policy and terms texts. */
class EwPolicyWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
