// Stand-in for a data type of the DraraTix ad SDK (an ad service, not rebuilt) that the first
// commit's click dispatcher m_2 names.
package com.draratix.android.sdk.api.data;

public class o_2 {
}
