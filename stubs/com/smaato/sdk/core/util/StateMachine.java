// Stand-in for the Smaato SDK (ad service, not rebuilt): a type that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.core.util;

public class StateMachine {
}
