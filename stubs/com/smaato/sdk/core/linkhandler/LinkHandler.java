// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher MultiTaskRunnable
// names beside its own modes; it opens no ad links.
package com.smaato.sdk.core.linkhandler;

import java.util.List;

public class LinkHandler {
    public static void c(LinkHandler handler, List<?> links) {
    }
}
