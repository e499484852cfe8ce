/*
 * Holds compile-time int identifiers for Android raw resources, read through
 * Resources.openRawResource; a private constructor blocks instantiation.
 */
package com.ixtafen.ad.core;

public final class R$raw {

  private R$raw() {
  }

  public static final int ew_policy_cn_policy = 2131886086;

  public static final int ew_policy_cn_terms = 2131886087;

  public static final int ew_policy_gp_policy = 2131886088;

  public static final int ew_policy_gp_terms = 2131886089;

  public static final int html_player_vast = 2131886090;
}
