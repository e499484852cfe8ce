// Stand-in for Google's datatransport runtime that Firebase uses (not rebuilt): a type that the first
// commit's dispatcher i_2 names beside its own modes.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
