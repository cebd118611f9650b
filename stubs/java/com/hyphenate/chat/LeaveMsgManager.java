package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.ValueCallBack;

/**
 * Stand-in for the helpdesk SDK's ticket (leave message) manager: the logged-in visitor's
 * tickets and their comments on the helpdesk stand-in (KefuDesk), answered as JSON in the
 * background.
 */
public class LeaveMsgManager {

    private final ChatClient client;

    LeaveMsgManager(ChatClient client) {
        this.client = client;
    }

    public void getLeaveMsgs(String projectId, String imNumber, int page, int size, ValueCallBack<String> callback) {
        call(callback, user -> KefuDesk.get().tickets(user, projectId, page, size));
    }

    public void getLeaveMsgDetail(String projectId, String imNumber, String ticketId, ValueCallBack<String> callback) {
        call(callback, user -> KefuDesk.get().ticket(user, projectId, ticketId).toString());
    }

    public void createLeaveMsg(String body, String projectId, String imNumber, ValueCallBack<String> callback) {
        call(callback, user -> KefuDesk.get().createTicket(user, projectId, body));
    }

    public void getLeaveMsgComments(String projectId, String ticketId, String imNumber, ValueCallBack<String> callback,
                                    int page, int size) {
        call(callback, user -> KefuDesk.get().comments(user, projectId, ticketId, page, size));
    }

    public void createLeaveMsgComment(String projectId, String ticketId, String imNumber, String body,
                                      ValueCallBack<String> callback) {
        call(callback, user -> KefuDesk.get().createComment(user, projectId, ticketId, body));
    }

    private interface Request {
        String answer(String user) throws KefuDesk.DeskException;
    }

    private void call(final ValueCallBack<String> callback, final Request request) {
        KefuDesk.get().run(() -> {
            String user = client.currentUserName();
            if (user == null) {
                callback.onError(ChatClient.ERROR_NOT_LOGIN, "not logged in");
                return;
            }
            String answer;
            try {
                answer = request.answer(user);
            } catch (KefuDesk.DeskException e) {
                callback.onError(e.code, e.getMessage());
                return;
            }
            callback.onSuccess(answer);
        });
    }
}
