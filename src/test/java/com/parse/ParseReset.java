package com.parse;

/** Test helper: Parse.destroy() is package-private, and each test's application initialises Parse anew. */
public final class ParseReset {
    public static void reset() {
        Parse.destroy();
    }
}
