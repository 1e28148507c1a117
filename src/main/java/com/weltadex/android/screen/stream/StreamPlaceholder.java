/*
 * An empty final class that holds no fields, methods or behaviour.
 */
package com.weltadex.android.screen.stream;

public final class StreamPlaceholder {}
