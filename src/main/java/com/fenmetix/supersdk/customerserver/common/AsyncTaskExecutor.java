/*
 * Loads one page of chat history on a background thread and hands the result to an
 * IHistoryMsgListener on the UI thread. doInBackground reads three string params by index:
 * conversation id, start message id (empty means none) and page size. It marks the conversation
 * read, reverses the page and converts each message into a map through HuanXinUtil. Evaluation,
 * text and image messages are converted and all other types are dropped. onPostExecute turns a
 * null page into a one-entry list keyed "fail", so the listener is called in every case.
 */
package com.fenmetix.supersdk.customerserver.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.customerserver.listener.IHistoryMsgListener;
import com.fenmetix.supersdk.customerserver.util.HuanXinUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步获取消息
 */

public class AsyncTaskExecutor extends AsyncTask<String, String, List<Map<String, Object>>> {

    private Map<String, Message> evaluationMap;
    private IHistoryMsgListener mListener;

    public AsyncTaskExecutor(IHistoryMsgListener mListener, Map<String, Message> evaluationMap) {
        this.mListener = mListener;
        this.evaluationMap = evaluationMap;
    }

    @Override
    protected List<Map<String, Object>> doInBackground(String... params) {
        String kefuNumber = params[0];
        String nextId = params[1];
        // Throws NumberFormatException if the third param is not an integer; HuanXinChatManager
        // always passes String.valueOf(pageSize).
        int pageSize = Integer.parseInt(params[2]);
        LogUtil.d("拉取消息; 最新的messageId: " + nextId);

        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(kefuNumber);
        // Messages are marked read before the page is loaded, even when the load then returns
        // null.
        conversation.markAllMessagesAsRead();
        List<Message> messages = conversation.loadMessages(TextUtils.isEmpty(nextId) ? null : nextId, pageSize);

        if (messages == null) {
            return null;
        }

        // Reverses the order the library returned the page in; a single-message or empty list is
        // left as is.
        if (messages.size() > 1) {
            Collections.reverse(messages);
        }

        Map<String, Object> map;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message message : messages) {
            map = null;
            // Evaluation requests are tested before the type switch, so they always go to
            // formatEvalMessage whatever their type. evaluationMap is the same map that
            // HuanXinChatManager.sendEvalMsg later reads by message id.
            if (MessageHelper.getEvalRequest(message) != null) {
                map = HuanXinUtil.formatEvalMessage(message, evaluationMap);
            } else {
                switch (message.getType()) {
                    case TXT: {
                        map = HuanXinUtil.formatTextMessage(message);
                        break;
                    }
                    case IMAGE: {
                        map = HuanXinUtil.formatImageMessage(message);
                        break;
                    }
                }
            }

            if (map != null) {
                list.add(map);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Map<String, Object>> list) {
        // A null page becomes [{"fail": "no history"}], so the listener cannot tell a failed load
        // by the list being null. It has to check for the "fail" key.
        if (list == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("fail", "no history");
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(map);
            mListener.onGetHistoryMsg(data);
        } else {
            mListener.onGetHistoryMsg(list);
        }
    }
}
