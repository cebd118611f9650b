package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the helpdesk SDK: the agent queue (skill group) a message is routed to.
 */
public class QueueIdentityInfo implements Content {
    private String queueName = "";

    public QueueIdentityInfo queueName(String queueName) {
        this.queueName = queueName;
        return this;
    }

    @Override
    public String toString() {
        return "queue{" + queueName + "}";
    }
}
