package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the helpdesk SDK: extra content a message carries (visitor info, queue).
 */
public interface Content {
}
