// Stand-in for a click callback of the DraraTix ad SDK (ad service, not rebuilt), under the name that the
// first commit's click dispatcher com.applovin.impl.a.a.b_2 (mode 24) names.
package click;

public interface ClickCallback {
}
