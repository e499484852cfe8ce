// Stand-in for the Smaato SDK (ad service, not rebuilt): a type that the first commit's dispatchers
// CompositeCallback and i_2 name beside their own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.core.log;

public interface Logger {
}
