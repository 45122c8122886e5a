package com.norvetra.app.utils;

/**
 * Hands a chosen word (a tapped suggestion, a recognised phrase) to the caller.
 */
public interface DoClickListener {
    void onClick(String word);
}
