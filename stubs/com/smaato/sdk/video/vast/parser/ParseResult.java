// Stand-in for the Smaato SDK (ad service, not rebuilt): a type that the first commit's dispatcher i_2 names
// beside its own modes.
package com.smaato.sdk.video.vast.parser;

public class ParseResult {
}
