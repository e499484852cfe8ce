// Stand-in for the ironSource SDK (ad service, not rebuilt): a type that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.ironsource.sdk.controller;

public class h_2 {
}
