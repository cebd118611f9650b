package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.KefuDesk;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;

/**
 * Stand-in for the helpdesk SDK: reads the helpdesk parts of a message and sends a rating.
 */
public class MessageHelper {

    /** The evaluation invitation the message carries, or null. */
    public static EvaluationInfo getEvalRequest(Message message) {
        return message.evalRequest();
    }

    /** The agent who wrote the message, or null for the visitor's own. */
    public static AgentInfo getAgentInfo(Message message) {
        return message.agentInfo();
    }

    public static void sendEvalMessage(Message message, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, Callback callback) {
        KefuDesk.get().evaluate(message.evalRequest(), content, degree, tags, callback);
    }
}
