package com.eclipsesource.tabris.android.internal.toolkit.view;

/**
 * Marks a focus change that a FocusTarget is going through.
 */
public interface FocusChanging {
}
