package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the helpdesk SDK: creates the contents a message can carry.
 */
public class ContentFactory {

    public static VisitorInfo createVisitorInfo(String attributes) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String attributes) {
        return new QueueIdentityInfo();
    }
}
