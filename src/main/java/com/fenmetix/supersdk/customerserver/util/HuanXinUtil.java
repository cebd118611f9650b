/*
 * Turns helpdesk chat messages into string-keyed maps for the caller and keeps a persisted list of
 * leave-message ticket ids. The evaluation, text and image formatters share one field set: the
 * direction ordinal, a type tag, the id, the timestamp as a string, and the agent's avatar and
 * nickname from getAvatar; each formatter adds its own content. formatLeaveMessage reads the event
 * inside the "weichat" attribute and routes comment and status-change events to separate builders,
 * and a comment event also adds its ticket id to the stored list. compareLeaveMessageTime fetches
 * the server's leave messages and reconciles that same list with locally stored update times
 * before invoking its callback.
 */
package com.fenmetix.supersdk.customerserver.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager;
import com.fenmetix.supersdk.customerserver.listener.ILeaveMsgListener;
import com.fenmetix.supersdk.customerserver.model.HXAgentInfo;
import com.fenmetix.supersdk.customerserver.model.LeaveMessage;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanXinUtil {

    /**
     * Stores the message in storeMessages under its id before reading anything else, so the caller
     * can later look up the original Message by the messageId placed in the map.
     */
    public static Map<String,Object> formatEvalMessage(Message message, Map<String, Message> storeMessages){
        storeMessages.put(message.messageId(),message);
        EvaluationInfo eval = MessageHelper.getEvalRequest(message);
        String inviteId = eval.getInviteId();
        String sessionId = eval.getSessionId();
        String content = ((EMTextMessageBody)message.body()).getMessage();

        Map<String,Object> messageInfo = new HashMap<>();
        messageInfo.put("content",content);
        // messageType holds the ordinal of the direction enum, so its number depends on that
        // enum's declaration order.
        messageInfo.put("messageType",message.direct().ordinal());
        messageInfo.put("type","receiveEval");
        messageInfo.put("messageId",message.messageId());
        messageInfo.put("inviteId",inviteId);
        messageInfo.put("sessionId",sessionId);
        messageInfo.put("timestamp",String.valueOf(message.messageTime()));
        messageInfo.put("avatar",getAvatar(message).getAvatarPath());
        messageInfo.put("nickname",getAvatar(message).getNickname());
        Map<String,Object> degreeMap = new HashMap<>();
        // Each degree becomes an entry keyed by its score as a string and holds its name, level
        // and tag list. A degree with score 5 lands under "5", and if two degrees share a score
        // only the later one survives.
        for (EvaluationInfo.Degree degree : eval.getDegreeList()) {
            List<EvaluationInfo.TagInfo> appraiseTag = degree.getAppraiseTag();
            Map<String,Object> degreeInfo = new HashMap<>();
            List<Map<String,Object>> appraiseTagList = new ArrayList<>();
            for (EvaluationInfo.TagInfo tagInfo : appraiseTag) {
                Map<String, Object> tagInfoMap = new HashMap<>();
                // Tag ids are sent as strings, so id 12 becomes "12".
                tagInfoMap.put("tagId",String.valueOf(tagInfo.getId()));
                tagInfoMap.put("tagName",tagInfo.getName());
                appraiseTagList.add(tagInfoMap);
            }
            degreeInfo.put("tags",appraiseTagList);
            degreeInfo.put("name",degree.getName());
            degreeInfo.put("level",degree.getLevel());
            degreeMap.put(String.valueOf(degree.getScore()),degreeInfo);
        }
        messageInfo.put("degreeList",degreeMap);
        return messageInfo;
    }

    public static Map<String,Object> formatTextMessage(Message message){
        String content = ((EMTextMessageBody)message.body()).getMessage();
        // TextUtils.isEmpty is true for both null and "", so either case returns null instead of a
        // map, and callers must handle that.
        if(TextUtils.isEmpty(content)){
            return null;
        }

        String messageId = message.messageId();

        Map<String,Object> messageInfo = new HashMap<>();
        messageInfo.put("messageType",message.direct().ordinal());
        messageInfo.put("type","receiveText");
        messageInfo.put("content",content);
        messageInfo.put("messageId",messageId);
        messageInfo.put("timestamp",String.valueOf(message.messageTime()));
        messageInfo.put("avatar",getAvatar(message).getAvatarPath());
        messageInfo.put("nickname",getAvatar(message).getNickname());
        return messageInfo;

    }

    /**
     * Received images pass their remote URL. Sent images pass the local file as base64, or null if
     * the file is gone or can't be read. Any other direction leaves content as "".
     */
    public static Map<String,Object> formatImageMessage(Message message){
        EMImageMessageBody imgBody = (EMImageMessageBody)message.body();
        String result = "";
        if (message.direct() == Message.Direct.RECEIVE){
            result = imgBody.getRemoteUrl();
        }
        else if(message.direct() == Message.Direct.SEND){
            String path = imgBody.getLocalUrl();
            File file = new File(path);
            if(!file.exists()){
                LogUtil.e("\u56fe\u7247\u4e0d\u5b58\u5728");
                return null;
            }

            // The file is copied in 8 KB chunks until read returns -1. Any read error drops the
            // whole message and returns null.
            byte[] buffer = new byte[8192];
            int count = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try (InputStream is = new FileInputStream(path)) {
                while ((count = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Base64.DEFAULT wraps the encoded text with line breaks.
            String base64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            // Only paths ending in ".jpeg", ".jpg" or "png" get a data URI prefix, and the check
            // is case-sensitive. For example, "a.jpg" becomes "data:image/jpeg;base64,..." while
            // "a.gif" or "a.JPG" keeps the bare base64 text.
            if(path.endsWith(".jpeg") || path.endsWith(".jpg")) {
                base64 = "data:image/jpeg;base64," + base64;
            }
            else if(path.endsWith("png")) {
                base64 = "data:image/png;base64," + base64;
            }
            result = base64;
        }


        Map<String,Object> messageInfo = new HashMap<>();

        messageInfo.put("messageType",message.direct().ordinal());
        messageInfo.put("type","receiveImage");
        messageInfo.put("content",result);
        messageInfo.put("messageId",message.messageId());
        messageInfo.put("timestamp",String.valueOf(message.messageTime()));
        messageInfo.put("avatar",getAvatar(message).getAvatarPath());
        messageInfo.put("nickname",getAvatar(message).getNickname());
        return messageInfo;
    }

    /**
     * Without agent info, both avatarPath and nickname stay "". Each call returns a new
     * HXAgentInfo built from a fresh lookup on the message.
     */
    private static HXAgentInfo getAvatar(Message message){
        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        String avatarPath = "";
        String nickname = "";
        if (agentInfo != null) {
            String avatar = agentInfo.getAvatar();
            nickname = agentInfo.getNickname();
            if (!TextUtils.isEmpty(avatar)) {
                avatarPath = avatar;
                if (!avatarPath.startsWith("http")) {
                    avatarPath = "http:" + avatarPath;
                }
            }
        }
        HXAgentInfo hxAgentInfo = new HXAgentInfo();
        hxAgentInfo.setAvatarPath(avatarPath);
        hxAgentInfo.setNickname(nickname);
        return hxAgentInfo;
    }

    /**
     * Returns a map only for CommentCreatedEvent and TicketStatusChangedEvent. Any other event
     * name, a failure reading the attribute, or malformed JSON gives null.
     */
    public static Map<String,Object> formatLeaveMessage(Message message){
        try {
            JSONObject jsonObject = message.getJSONObjectAttribute("weichat");
            JSONObject event = jsonObject.getJSONObject("event");
            String eventName = event.getString("eventName");

            if(eventName.equals("CommentCreatedEvent")){
                // 回复
                return handleCommentEvent(message,event);
            }

            else if(eventName.equals("TicketStatusChangedEvent")){
                // 状态改变
                return handleStatusEvent(message,event);
            }

            else {
                LogUtil.d("\u7559\u8a00\u6d88\u606fType: "+eventName);
                return null;
            }

        } catch (HyphenateException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Comments without a "creator" field return null and are not recorded. For the rest, messageId
     * holds the ticket id as an int, not a string as in the other formatters.
     */
    private static Map<String, Object> handleCommentEvent(Message message,JSONObject event) throws JSONException {
        JSONObject comment = event.getJSONObject("comment");
        if (!comment.has("creator")){
            LogUtil.d("\u73a9\u5bb6\u53d1\u9001\u7559\u8a00\u8bc4\u8bba");
            return null;
        }
        JSONObject ticket = event.getJSONObject("ticket");
        int ticketId = ticket.getInt("id");
        Map<String,Object> map = new HashMap<>();
        map.put("messageType",message.direct().ordinal());
        map.put("type","receiveLMessage");
        map.put("messageId",ticketId);

        // Recording the id is a side effect of formatting. Every handled comment event marks its
        // ticket in the stored list, and repeated events for one ticket keep a single entry.
        depositLeaveMessageId(String.valueOf(ticketId));

        return map;
    }

    /**
     * Unlike comment events, status changes are not added to the stored id list. "status" carries
     * the code taken from statusAfter.
     */
    private static Map<String, Object> handleStatusEvent(Message message,JSONObject event) throws JSONException {
        JSONObject ticket = event.getJSONObject("ticket");
        int ticketId = ticket.getInt("id");

        JSONObject status = event.getJSONObject("statusAfter");
        String statusCode = status.getString("code");

        Map<String,Object> map = new HashMap<>();
        map.put("messageType",message.direct().ordinal());
        map.put("type","receiveTicketChanged");
        map.put("messageId",ticketId);
        map.put("status", statusCode);
        return map;
    }

    /**
     * The callback runs when the fetch ends, whether it succeeds or fails, so callers can chain
     * their next step on it regardless of the outcome.
     */
    public static void compareLeaveMessageTime(Function0<Unit> compareLMResult){
        // 获取前100条留言
        HuanXinChatManager.getInstance().getAllLeaveMessage(0, 100, new ILeaveMsgListener() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for a null or empty result, and handleLeaveMessage treats that
                // like an empty list.
                LeaveMessage info = new Gson().fromJson(result, LeaveMessage.class);
                handleLeaveMessage(info,compareLMResult);
            }

            @Override
            public void onFail(String code, String msg) {
                LogUtil.d(msg);
                compareLMResult.invoke();
            }
        });
    }

    private static void handleLeaveMessage(LeaveMessage info, Function0<Unit> compareLMResult){
        if(info == null){
            compareLMResult.invoke();
            return;
        }
        // A total of zero ends early. Otherwise only the entities of this single fetched page are
        // checked, and stored ids for tickets beyond it are left as they are.
        if(info.getTotalElements() == 0){
            // 留言列表为空
            compareLMResult.invoke();
            return;
        }
        List<LeaveMessage.Entities> entities = info.getEntities();
        for (LeaveMessage.Entities entity : entities) {
            String ticketId = String.valueOf(entity.getId());
            String status = entity.getStatus().getCode();
            if(status.equals("Pending")){
                long lastCommentTime = FileUtils.getLeaveMessageTime(ticketId);
                // For a ticket with a stored time of 1000, an update time of 1500 adds its id to
                // the list, while 900 leaves the list unchanged.
                long messageTime = entity.getUpdated_at().getTime();
                if(messageTime > lastCommentTime){
                    // 留言最近更新时间晚于本地记录时间，则记录该留言id
                    depositLeaveMessageId(ticketId);
                }
            }
            else{
                // 非Pending状态的留言，清除本地记录
                FileUtils.removeLeaveMessageTime(ticketId);
                removeLeaveMessageId(ticketId);
            }
        }
        // Reached only after every entity is processed, so the callback sees the list already
        // reconciled.
        compareLMResult.invoke();
    }

    /**
     * Read-modify-write on the shared stored list. An id already present is skipped, so each
     * ticket appears once and the list is rewritten only when it changes.
     */
    private static void depositLeaveMessageId(String ticketId){
        ArrayList<String> ids = FileUtils.getTicketListFromSP();
        if (ids.contains(ticketId)){
            return;
        }
        ids.add(ticketId);
        FileUtils.setTicketListToSP(ids);
    }

    /**
     * Removes one occurrence of the id and rewrites the stored list only if the id was present.
     */
    public static void removeLeaveMessageId(String ticketId){
        ArrayList<String> ids = FileUtils.getTicketListFromSP();
        if (!ids.contains(ticketId)){
            return;
        }
        ids.remove(ticketId);
        FileUtils.setTicketListToSP(ids);
    }
}
