package com.applovin.exoplayer2.g.f;

import java.io.File;
import java.util.Comparator;

public final class e_2 {
    /** Oldest file first, so a trimmed cache keeps its newest half. */
    public static final Comparator<File> h = (a, b) -> Long.compare(a.lastModified(), b.lastModified());
}
