// Stand-in for an internal of Firebase (a Google service, not rebuilt): the member that the first commit's
// main-thread task TaskRunnable names beside its own modes.
package com.google.firebase.installations;

public class FirebaseInstallations {
    public void a(boolean forceRefresh) {
    }
}
