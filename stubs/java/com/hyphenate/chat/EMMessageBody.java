package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK: the body of a message (text or image).
 */
public abstract class EMMessageBody {
}
