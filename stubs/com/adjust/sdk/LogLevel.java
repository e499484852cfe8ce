package com.adjust.sdk;

/** Stand-in for Adjust's log levels (see Adjust). */
public enum LogLevel {
    VERBOSE
}
