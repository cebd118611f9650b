/*
 * Wraps the Hyphenate helpdesk ChatClient around a single service number. It covers sending text,
 * image and evaluation messages, paging history, counting unread items, relaying incoming
 * messages, and listing and creating leave messages (tickets) with their comments. initParams must
 * run first. It reads IM_SERVICE_NUMBER and IM_PROJECT_ID from ArgumentStore, binds the chat and
 * registers the receive listener. evalMsgMap is passed to HuanXinUtil.formatEvalMessage both here
 * and in AsyncTaskExecutor; sendEvalMsg looks evaluation messages up in it by id. Incoming
 * messages go to the IChatListener when one is set, otherwise the game listener only gets a
 * "newMsg" flag.
 */
package com.fenmetix.supersdk.customerserver.customer;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.customerserver.common.ArgumentStore;
import com.fenmetix.supersdk.customerserver.common.AsyncTaskExecutor;
import com.fenmetix.supersdk.customerserver.executor.impl.ThreadExecutor;
import com.fenmetix.supersdk.customerserver.interactors.base.AbstractInteractor;
import com.fenmetix.supersdk.customerserver.listener.GameMessageListener;
import com.fenmetix.supersdk.customerserver.listener.IChatListener;
import com.fenmetix.supersdk.customerserver.listener.IHistoryMsgListener;
import com.fenmetix.supersdk.customerserver.listener.ILeaveMsgListener;
import com.fenmetix.supersdk.customerserver.listener.ISendMsgListener;
import com.fenmetix.supersdk.customerserver.listener.IUnReadMsgNumListener;
import com.fenmetix.supersdk.customerserver.model.LeaveMsg;
import com.fenmetix.supersdk.customerserver.model.LeaveMsgCommit;
import com.fenmetix.supersdk.customerserver.util.CommonUtils;
import com.fenmetix.supersdk.customerserver.util.FileUtils;
import com.fenmetix.supersdk.customerserver.util.HuanXinUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.NewCommentBody;
import com.hyphenate.helpdesk.domain.NewTicketBody;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天类，主要用于本地消息接收和发送
 */
public class HuanXinChatManager {

    /**
     * Both ids stay empty strings until initParams runs. Most methods below pass them straight to
     * the chat client, so calls made earlier use empty ids.
     */
    private String imServiceNumber = "", imProjectId = "";
    /**
     * Evaluation request messages keyed by message id. sendEvalMsg reads entries here and removes
     * one only after its evaluation is sent successfully.
     */
    private final Map<String, Message> evalMsgMap = new HashMap<>();

    /**
     * While this is null, received messages are not delivered as content; notifyMessage only
     * signals the game listener that something arrived.
     */
    private IChatListener chatListener;

    private HuanXinChatManager() {
    }

    private static class Instance {
        private final static HuanXinChatManager instance = new HuanXinChatManager();
    }

    public static HuanXinChatManager getInstance() {
        return Instance.instance;
    }

    /*
     * 初始化参数
     */
    public void initParams() {
        imServiceNumber = ArgumentStore.instance().get("IM_SERVICE_NUMBER");
        imProjectId = ArgumentStore.instance().get("IM_PROJECT_ID");

        // 必须绑定技能组账号
        ChatClient.getInstance().chatManager().bindChat(imServiceNumber);

        // Each call adds another anonymous listener instance to the chat manager.
        receiveMessageListener();
    }

    /*
     * 配置监听器
     */
    public void setChatListener(IChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public IChatListener getChatListener() {
        return chatListener;
    }

    /**
     * 标记该条消息为已读
     */
    public void markRead(String messageId) {
        LogUtil.d("标记消息已读: " + messageId);
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(imServiceNumber);
        conversation.markMessageAsRead(messageId);
    }

    /**
     * 获取未读消息数量
     */
    public void unreadMsgNum(IUnReadMsgNumListener sdkUnReadMsgNumListener) {
        ChatManager chatManager = ChatClient.getInstance().chatManager();
        Conversation conversation = chatManager.getConversation(imServiceNumber);
        int unreadMsgNumber = conversation.unreadMessagesCount();
        LogUtil.d(String.format("会话未读消息数量：%d", unreadMsgNumber));

        // The count of tickets that FileUtils keeps in shared preferences is added to the chat's
        // unread count. For example, 3 unread chat messages and 2 stored tickets are reported as
        // "5".
        int leaveUnreadMsgNumber = FileUtils.getTicketListFromSP().size();
        LogUtil.d(String.format("留言未读消息数量：%d", leaveUnreadMsgNumber));
        unreadMsgNumber += leaveUnreadMsgNumber;
        sdkUnReadMsgNumListener.onGetUnReadMsgNum(String.valueOf(unreadMsgNumber));
    }

    /**
     * 标记所有消息为已读
     */
    public void markAllMsgAsRead() {
        ChatManager chatManager = ChatClient.getInstance().chatManager();
        chatManager.markAllConversationsAsRead();
    }

    /**
     * 分页获取历史消息
     *
     * @param nextId     历史消息id
     * @param pageSize   每页数量
     * @param jsListener 回调
     */
    public void pullMessage(String nextId, int pageSize, IHistoryMsgListener jsListener) {
        LogUtil.d(String.format("拉取消息; 最新的messageId: %s; 数量：%d", nextId, pageSize));
        String params[] = new String[]{imServiceNumber, nextId, String.valueOf(pageSize)};
        // The params must stay in this order because AsyncTaskExecutor reads them by index. A new
        // task is built per call because an AsyncTask instance can execute only once.
        new AsyncTaskExecutor(jsListener, evalMsgMap).execute(params);
    }


    /**
     * 发送消息评价
     */
    public void sendEvalMsg(Map<String, Object> evaluationInfo, ISendMsgListener sdkSendMsgListener) {
        // A rejected evaluation returns without calling sdkSendMsgListener at all, whether the ids
        // differ, no degree matches or the message id is unknown.
        int degree = CommonUtils.getIntByKey(evaluationInfo, "degree", -1);
        String content = CommonUtils.getDataByKey(evaluationInfo, "content", "");
        String messageId = CommonUtils.getDataByKey(evaluationInfo, "message_id", "");
        String inviteId = CommonUtils.getDataByKey(evaluationInfo, "invite_id", "");
        String sessionId = CommonUtils.getDataByKey(evaluationInfo, "session_id", "");
        ArrayList<String> listTags = CommonUtils.getArrayByKey(evaluationInfo, "tag");

        // The message_id must match an entry in evalMsgMap, or nothing is sent.
        Message message = evalMsgMap.get(messageId);
        if (message == null) {
            LogUtil.d("未找到评价消息: " + messageId);
            return;
        }
        EvaluationInfo evaluationInfo2 = MessageHelper.getEvalRequest(message);
        LogUtil.d(String.format("评价分数为： %d; 评价内容： %s", degree, content));

        // equalsIgnoreCase ignores case, and it returns false when the request's invite or session
        // id is null, which rejects the evaluation.
        if (!inviteId.equalsIgnoreCase(evaluationInfo2.getInviteId()) || !sessionId.equalsIgnoreCase(evaluationInfo2.getSessionId())) {
            LogUtil.d("inviteId或sessionId不一样");
            return;
        }

        // 根据星级取到对应的Degree
        EvaluationInfo.Degree dg = evaluationInfo2.getDegree(degree);
        if (dg == null) {
            LogUtil.d("degree不能为空");
            return;
        }


        // 如果输入的标签不为空，就找到对应的标签来进行评价
        List<EvaluationInfo.TagInfo> tags = new ArrayList<>();
        // Each tag offered by the chosen degree is kept only if its id, as a string, is in the
        // supplied list. For example, offered ids 11 and 12 with supplied ["12", "99"] keep only
        // tag 12. Unknown ids are ignored, and a null list sends no tags.
        if (listTags != null) {
            List<EvaluationInfo.TagInfo> allTags = dg.getAppraiseTag();
            String tagId;
            for (EvaluationInfo.TagInfo tagInfo : allTags) {
                tagId = String.valueOf(tagInfo.getId());
                if (listTags.contains(tagId)) {
                    tags.add(tagInfo);
                }
            }
        }

        // On success the message is removed from both the local conversation and evalMsgMap, so a
        // second send of the same evaluation fails the lookup above. On error the entry stays and
        // the evaluation can be retried.
        MessageHelper.sendEvalMessage(message, content, dg, tags, new Callback() {
            @Override
            public void onSuccess() {
                LogUtil.d("发送评价成功: " + message.messageId());
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(imServiceNumber);
                conversation.removeMessage(message.messageId());
                evalMsgMap.remove(message.messageId());
                // Success reports an empty map, unlike sendMsg, which reports the sent message id.
                sdkSendMsgListener.onSuccess(Collections.<String, String>emptyMap());
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.d("发送评价失败");
                sdkSendMsgListener.onFail(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /*
     * 发送纯文本消息
     */
    public void sendTextWithVisitorInfo(String text, Map<String, Object> visitorInfo, ISendMsgListener sendMsgListener) {
        LogUtil.d("native发送文本信息：" + text);
        Message message = Message.createTxtSendMessage(text, imServiceNumber);
        // Visitor info and the optional group are attached in sendMsgWithExt before sending.
        sendMsgWithExt(message, visitorInfo, sendMsgListener);
    }

    /*
     * 发送图片消息
     */
    public void sendImageWithVisitorInfo(final Activity activity, final String filename, final String msg, final Map<String, Object> visitorInfo, final ISendMsgListener sendMsgListener) {
        // Decoding and writing the image happen on ThreadExecutor, off the caller's thread.
        // sendMsg then queues a separate task for the network send.
        ThreadExecutor.getInstance().execute(new AbstractInteractor() {
            @Override
            public void run() {
                // msg must contain a comma. The text between the first and second comma is treated
                // as base64, as in "data:image/png;base64,<data>". Without a comma, the index
                // throws inside the task and the listener is never called.
                String imageData = msg.split(",")[1];// imageData type is base64
                File file = activity.getExternalFilesDir(null);
                File image = new File(file, filename);
                // Rejects a filename that resolves outside the app's external files directory, for
                // example one containing "../". This check runs before any bytes are written.
                if (!isInsideDir(file != null ? file : new File(""), image)) {
                    LogUtil.d("图片文件名无效: " + filename);
                    return;
                }
                FileUtils.decodeBase642Image(imageData, image);

                String path = image.getAbsolutePath();
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                }
                Message message = Message.createImageSendMessage(path, true, imServiceNumber);
                sendMsgWithExt(message, visitorInfo, sendMsgListener);
            }
        });
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks, so the prefix test sees the real location.
     * The appended separator keeps a sibling from matching. For base /a/files, the target
     * /a/files2/x fails because it does not start with "/a/files/". Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Visitor info is attached to every message even when all its fields are empty. A queue
     * identity is added only for a non-empty group.
     */
    private void sendMsgWithExt(Message message, Map<String, Object> visitorInfo, ISendMsgListener sendMsgListener) {
        if (message == null) {
            LogUtil.d("message 不能为null");
            return;
        }

        // 1. 拿到group和visitor
        String group = CommonUtils.getDataByKey(visitorInfo, "group", "");
        String nickName = CommonUtils.getDataByKey(visitorInfo, "nick_name", "");
        String name = CommonUtils.getDataByKey(visitorInfo, "name", "");
        String qq = CommonUtils.getDataByKey(visitorInfo, "qq", "");
        String phone = CommonUtils.getDataByKey(visitorInfo, "phone", "");
        String company_name = CommonUtils.getDataByKey(visitorInfo, "company_name", "");
        String email = CommonUtils.getDataByKey(visitorInfo, "email", "");
        String desc = CommonUtils.getDataByKey(visitorInfo, "desc", "");

        LogUtil.d(String.format("消息：%s; 昵称：%s; 名字:%s; qq：%s; 手机号: %s；公司: %s; 邮箱：%s; 描述：%s", message, nickName, name, qq, phone, company_name, email, desc));

        // 2. 展示访客信息
        message.addContent(createVisitorInfo(nickName, name, qq, phone, company_name, email, desc));
        // 3. 关联会话组
        if (!TextUtils.isEmpty(group)) {
            QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
            queueIdentityInfo.queueName(group);
            message.addContent(queueIdentityInfo);
        }

        sendMsg(message, sendMsgListener);
    }

    /**
     * The callback reports success as a map from "sendMessages" to the message id, and failure
     * with the library's code and text. Progress updates are ignored.
     */
    private void sendMsg(final Message message,  final ISendMsgListener sendMsgListener) {
        ThreadExecutor.getInstance().execute(new AbstractInteractor() {
            @Override
            public void run() {
                ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {

                    @Override
                    public void onSuccess() {
                        Map<String, String> map = new HashMap<>();
                        map.put("sendMessages", message.getMsgId());

                        // 成功发送消息，返回Json
                        sendMsgListener.onSuccess(map);
                    }

                    @Override
                    public void onError(int i, String s) {
                        sendMsgListener.onFail(i, s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        });
    }

    private VisitorInfo createVisitorInfo(String nickName, String name, String qq, String phone, String company_name, String email, String desc) {
        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        visitorInfo.nickName(nickName).name(name).qq(qq).phone(phone).companyName(company_name).email(email).description(desc);
        return visitorInfo;
    }

    private void receiveMessageListener() {
        // Only onMessage forwards anything. Cmd messages are just logged, and status updates and
        // sent notices produce no callback to listeners.
        ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                LogUtil.d("收到消息");
                for (Message message : messages) {
                    handleMessage(message);
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                LogUtil.d("收到Cmd消息 " + messages);
            }

            @Override
            public void onMessageStatusUpdate() {
            }

            @Override
            public void onMessageSent() {
                LogUtil.d("消息发送成功");
            }
        });
    }

    /**
     * Evaluation requests win over the message type. Text is split by isNotificationMessage into
     * leave messages and chat text, images have their own name, and every other type is dropped.
     * The name tells the listener which kind of map it is getting.
     */
    private void handleMessage(Message message) {

        Map<String, Object> map = null;
        String name = "";

        if (MessageHelper.getEvalRequest(message) != null) {
            map = HuanXinUtil.formatEvalMessage(message, evalMsgMap);
            name = "receiveEval";
            notifyMessage(map, name);
            return;
        }

        Message.Type type = message.getType();

        // 文本消息，需要区分是留言还是会话
        if (type == Message.Type.TXT) {
            if (message.isNotificationMessage()) {
                // 留言
                map = HuanXinUtil.formatLeaveMessage(message);
                name = "receiveLMessage";
            } else {
                // 会话消息
                map = HuanXinUtil.formatTextMessage(message);
                name = "receiveText";
            }
        } else if (type == Message.Type.IMAGE){
            map = HuanXinUtil.formatImageMessage(message);
            name = "receiveImage";
        } else {
            // 其他类型的消息不通知
            return;
        }

        notifyMessage(map, name);
    }

    /**
     * A null map from a formatter is dropped. A set chat listener receives the full map. Otherwise
     * the game listener, if present, only hears that a new message exists, and with neither
     * listener the message is not delivered anywhere.
     */
    private void notifyMessage(Map<String, Object> map, String name) {
        if (map == null) {
            LogUtil.d("消息参数为空 无需通知");
            return;
        }

        LogUtil.d("发送给web和游戏的消息：" + map);
        if (chatListener == null) {
            GameMessageListener gameMessageListener = ArgumentStore.instance().getGameListener();
            if (gameMessageListener != null) {
                gameMessageListener.onReceive("newMsg", "true");
            }
        } else {
            chatListener.onGetMsg(map, name);
        }
    }

    /**
     * 获取该技能组的所有留言
     * @param page        加载页数
     * @param pageSize    每页数量
     * @param msgListener 获取留言监听器
     */
    public void getAllLeaveMessage(int page, int pageSize, final ILeaveMsgListener msgListener) {

        // Adapts the library callback to ILeaveMsgListener, turning the int error code into a
        // string; the other leave-message methods repeat this adapter. The success value is passed
        // on as the raw string the library returns.
        ValueCallBack<String> valueCallBack = new ValueCallBack<String>() {
            @Override
            public void onSuccess(String leaveMessageEntity) {
                msgListener.onSuccess(leaveMessageEntity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                msgListener.onFail(String.valueOf(error), errorMsg);
            }
        };

        ChatClient.getInstance().leaveMsgManager().getLeaveMsgs(imProjectId, imServiceNumber, page, pageSize, valueCallBack);
    }

    /**
     * 获取某个工单的详细信息
     */
    public void getLeaveMsgDetail(String ticketId, final ILeaveMsgListener msgListener) {
        ValueCallBack<String> valueCallBack = new ValueCallBack<String>() {
            @Override
            public void onSuccess(String leaveMessageEntity) {
                msgListener.onSuccess(leaveMessageEntity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                msgListener.onFail(String.valueOf(error), errorMsg);
            }
        };
        ChatClient.getInstance().leaveMsgManager().getLeaveMsgDetail(imProjectId, imServiceNumber, ticketId, valueCallBack);
    }

    /**
     * 创建工单
     * @param leaveMsg    工单实体类
     * @param msgListener 创建监听器
     */
    public void createLeaveMsg(LeaveMsg leaveMsg, final ILeaveMsgListener msgListener) {
        Gson gson = new Gson();

        NewTicketBody newTicketBody = new NewTicketBody();
        // ticket内容
        newTicketBody.setContent(leaveMsg.getContent());
        // 类型
        newTicketBody.setSubject(leaveMsg.getType());

        // 创建工单者
        NewTicketBody.CreatorBean creatorBean = new NewTicketBody.CreatorBean();
        // Creator fields are filled as follows: email from getUserName, name from getRoleId and
        // phone from getPhone.
        creatorBean.setEmail(leaveMsg.getUserName());
        creatorBean.setName(leaveMsg.getRoleId());
        creatorBean.setPhone(leaveMsg.getPhone());
        newTicketBody.setCreator(creatorBean);

        ValueCallBack<String> valueCallBack = new ValueCallBack<String>() {
            @Override
            public void onSuccess(String leaveMessageEntity) {
                msgListener.onSuccess(leaveMessageEntity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                msgListener.onFail(String.valueOf(error), errorMsg);
            }
        };

        // The ticket is serialized to JSON with Gson, so NewTicketBody's field names become the
        // JSON keys sent to the library.
        ChatClient.getInstance().leaveMsgManager().createLeaveMsg(gson.toJson(newTicketBody), imProjectId, imServiceNumber, valueCallBack);
    }

    /**
     * 工单留言评论
     * @param ticketId    工单ID
     * @param page        评论页数
     * @param pageSize    每页数量
     * @param msgListener 留言监听器
     */
    public void getLeaveMsgComments(String ticketId, int page, int pageSize, final ILeaveMsgListener msgListener) {

        ValueCallBack<String> valueCallBack = new ValueCallBack<String>() {
            @Override
            public void onSuccess(String leaveMessageEntity) {
                msgListener.onSuccess(leaveMessageEntity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                msgListener.onFail(String.valueOf(error), errorMsg);
            }
        };
        // This library call takes its arguments in a different order from the others: project id,
        // ticket id, service number, callback, then paging.
        ChatClient.getInstance().leaveMsgManager().getLeaveMsgComments(imProjectId, ticketId,
                imServiceNumber, valueCallBack, page, pageSize);
    }

    public void createLeaveMsgComment(LeaveMsgCommit leaveMsgCommit, final ILeaveMsgListener msgListener) {
        Gson gson = new Gson();
        NewCommentBody newCommentBody = new NewCommentBody();
        // 评论文字内容
        newCommentBody.setContent(leaveMsgCommit.getContent());
        // 创建者
        NewCommentBody.CreatorBean creator = new NewCommentBody.CreatorBean();
        creator.setName(leaveMsgCommit.getName());
        // The commenter's username comes from the user currently logged into ChatClient, not from
        // leaveMsgCommit, and the creator type is fixed to "VISITOR".
        creator.setUsername(ChatClient.getInstance().currentUserName());
        creator.setType("VISITOR");
        newCommentBody.setCreator(creator);
        // 评论附件
        newCommentBody.setAttachments(getAnnexesList(leaveMsgCommit.getFileList()));

        ValueCallBack<String> valueCallBack = new ValueCallBack<String>() {
            @Override
            public void onSuccess(String leaveMessageEntity) {
                msgListener.onSuccess(leaveMessageEntity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                msgListener.onFail(String.valueOf(error), errorMsg);
            }
        };
        ChatClient.getInstance().leaveMsgManager().createLeaveMsgComment(imProjectId,
                leaveMsgCommit.getTicketId(), imServiceNumber, gson.toJson(newCommentBody), valueCallBack);
    }

    /**
     * 评论附件属性转换
     */
    private List<NewCommentBody.AttachmentsBean> getAnnexesList(List<LeaveMsgCommit.Annexes> list) {
        // A null or empty input yields an empty, non-null list, so setAttachments never gets null.
        // Each attachment gets its name from the annex's type, and its URL is copied over.
        List<NewCommentBody.AttachmentsBean> annexesList = new ArrayList<>();

        if(list == null || list.isEmpty()) {
            return annexesList;
        }

        NewCommentBody.AttachmentsBean bean;
        for(LeaveMsgCommit.Annexes annexes: list) {
            bean = new NewCommentBody.AttachmentsBean();
            bean.setType(annexes.getType());
            bean.setName(annexes.getType());
            bean.setUrl(annexes.getUrl());
            annexesList.add(bean);
        }

        return annexesList;
    }
}
