// Stand-in for the DraraTix ad SDK (ad service, not rebuilt): the member that the first commit's click
// dispatcher com.applovin.impl.a.a.b_2 names beside its own modes.
package com.draratix.android.sdk.graphics;

import android.view.View;

import click.ClickCallback;

public class d_2 {
    public static void a(ClickCallback callback, View view) {
    }
}
