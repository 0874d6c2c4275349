// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.AdvancedMessage;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.CustomElem;
import io.openim.android.sdk.models.FileElem;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.NotificationElem;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.PictureElem;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.QuoteElem;
import io.openim.android.sdk.models.TextElem;
import io.openim.android.sdk.utils.JsonUtil;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageManager {
    volatile OnAdvanceMsgListener listener;

    public void setAdvancedMsgListener(OnAdvanceMsgListener listener) {
        this.listener = listener;
    }

    static Message create(int contentType) {
        Message m = new Message();
        m.setClientMsgID(UUID.randomUUID().toString());
        m.setContentType(contentType);
        m.setCreateTime(System.currentTimeMillis());
        m.setSendID(OpenIMClient.getInstance().loginUserID);
        m.setStatus(1);
        return m;
    }

    public Message createTextMessage(String text) {
        Message m = create(101);
        TextElem e = new TextElem();
        e.setContent(text);
        m.setTextElem(e);
        return m;
    }

    /** A text (106) that mentions [atUserIDList] ("AtAllTag" for everyone), quoting [quoteMessage] when given. */
    public Message createTextAtMessage(String text, List<String> atUserIDList, List<io.openim.android.sdk.models.AtUserInfo> atUsersInfo,
                                       Message quoteMessage) {
        Message m = create(106);
        io.openim.android.sdk.models.AtTextElem e = new io.openim.android.sdk.models.AtTextElem();
        e.setText(text);
        e.setAtUserList(atUserIDList);
        e.setAtUsersInfo(atUsersInfo);
        e.setQuoteMessage(quoteMessage == null ? null : ImServer.copy(quoteMessage));
        m.setAtTextElem(e);
        return m;
    }

    /** A text (114) that quotes [quoteMessage]. */
    public Message createQuoteMessage(String text, Message quoteMessage) {
        Message m = create(114);
        QuoteElem e = new QuoteElem();
        e.setText(text);
        e.setQuoteMessage(ImServer.copy(quoteMessage));
        m.setQuoteElem(e);
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        Message m = create(110);
        CustomElem e = new CustomElem();
        e.setData(data);
        e.setExtension(extension);
        e.setDescription(description);
        m.setCustomElem(e);
        return m;
    }

    public Message createImageMessageByURL(String sourcePath, PictureInfo sourcePicture, PictureInfo bigPicture,
                                           PictureInfo snapshotPicture) {
        Message m = create(102);
        PictureElem e = new PictureElem();
        e.setSourcePath(sourcePath);
        e.setSourcePicture(sourcePicture);
        e.setBigPicture(bigPicture);
        e.setSnapshotPicture(snapshotPicture);
        m.setPictureElem(e);
        return m;
    }

    public Message createSoundMessageByURL(io.openim.android.sdk.models.SoundElem soundElem) {
        Message m = create(103);
        m.setSoundElem(soundElem);
        return m;
    }

    public Message createFileMessageByURL(FileElem fileElem) {
        Message m = create(105);
        m.setFileElem(fileElem);
        return m;
    }

    /** [message]'s content as a new message of the logged-in user, to send elsewhere. */
    public Message createForwardMessage(Message message) {
        Message m = ImServer.copy(message);
        Message fresh = create(message.getContentType());
        m.setClientMsgID(fresh.getClientMsgID());
        m.setCreateTime(fresh.getCreateTime());
        m.setSendID(fresh.getSendID());
        m.setStatus(fresh.getStatus());
        m.setServerMsgID(null);
        return m;
    }

    /**
     * Unlike the OpenIM SDK's sendMessage, which first uploads a message's local files and then
     * sends it, this stub does no upload. It sends the message exactly as sendMessageNotOss does,
     * with isOnlineOnly false, so only the URLs and paths already set on the message ever reach
     * the recipient.
     */
    public void sendMessage(OnMsgSendCallback cb, Message msg, String recvID, String groupID,
                            OfflinePushInfo offlinePushInfo) {
        sendMessageNotOss(cb, msg, recvID, groupID, offlinePushInfo, false);
    }

    public void sendMessageNotOss(OnMsgSendCallback cb, Message msg, String recvID, String groupID,
                                  OfflinePushInfo offlinePushInfo) {
        sendMessageNotOss(cb, msg, recvID, groupID, offlinePushInfo, false);
    }

    public void sendMessageNotOss(OnMsgSendCallback cb, Message msg, String recvID, String groupID,
                                  OfflinePushInfo offlinePushInfo, boolean isOnlineOnly) {
        ImServer.call(new OnBase<Message>() {
            @Override
            public void onError(int code, String error) {
                // The status is set to 3 here, on the main looper when the failure is answered.
                // The change lands on the caller's own msg object, so a caller that checks
                // msg.getStatus() right after sendMessage returns still sees the status set at
                // creation.
                msg.setStatus(3);
                if (cb != null) cb.onError(code, error);
            }

            @Override
            public void onSuccess(Message data) {
                if (cb == null) return;
                // The SDK reports progress through onProgress while a file upload runs. This stub
                // has no upload, so it makes a single onProgress(100) call right before onSuccess,
                // and nothing else in between.
                cb.onProgress(100);
                cb.onSuccess(data);
            }
        }, me -> {
            msg.setOfflinePush(offlinePushInfo);
            return ImServer.copy(ImServer.deliver(me, recvID, groupID, msg, isOnlineOnly));
        });
    }

    /** Stores [msg] in the logged-in user's own history only. */
    public void insertSingleMessageToLocalStorage(OnBase<Message> cb, Message msg, String recvID, String sendID) {
        ImServer.call(cb, me -> {
            String peer = me.equals(sendID) ? recvID : sendID;
            ConversationInfo conv = ImServer.conversation(me, peer, false);
            msg.setSendID(sendID);
            msg.setRecvID(recvID);
            msg.setSessionType(1);
            if (msg.getSendTime() == 0) msg.setSendTime(System.currentTimeMillis());
            msg.setStatus(2);
            Message c = ImServer.copy(msg);
            ImServer.box(me, conv.getConversationID()).add(c);
            conv.setLatestMsg(JsonUtil.toString(c));
            conv.setLatestMsgSendTime(c.getSendTime());
            ImServer.changed(me, conv);
            return ImServer.copy(c);
        });
    }

    /** The [count] messages before [startMsg] (or the latest, when null), oldest first. */
    public void getAdvancedHistoryMessageList(OnBase<AdvancedMessage> cb, String conversationID, Message startMsg,
                                              int count) {
        ImServer.call(cb, me -> {
            List<Message> box = ImServer.box(me, conversationID);
            int end = box.size();
            if (startMsg != null) {
                for (int i = 0; i < box.size(); i++) {
                    if (box.get(i).getClientMsgID().equals(startMsg.getClientMsgID())) end = i;
                }
            }
            int from = Math.max(0, end - count);
            AdvancedMessage r = new AdvancedMessage();
            r.setMessageList(ImServer.copies(box.subList(from, end)));
            r.setEnd(from == 0);
            return r;
        });
    }

    public void markConversationMessageAsRead(OnBase<String> cb, String conversationID) {
        ImServer.call(cb, me -> {
            ConversationInfo conv = ImServer.of(ImServer.conversations, me).get(conversationID);
            if (conv == null) throw new ImServer.Fail(1004, "RecordNotFoundError: conversation");
            for (Message m : ImServer.box(me, conversationID)) {
                if (me.equals(m.getSendID()) || m.isRead()) continue;
                m.setRead(true);
                if (conv.getConversationType() == 1) {
                    for (Message p : ImServer.box(m.getSendID(), conversationID)) {
                        if (p.getClientMsgID().equals(m.getClientMsgID())) p.setRead(true);
                    }
                }
            }
            if (conv.getUnreadCount() != 0) {
                conv.setUnreadCount(0);
                ImServer.changed(me, conv);
                ImServer.unreadChanged(me);
            }
            return "";
        });
    }

    /** Turns the logged-in user's own message into a revoke notice (2101) everywhere. */
    public void revokeMessage(OnBase<String> cb, String conversationID, String clientMsgID) {
        ImServer.call(cb, me -> {
            Message own = null;
            for (Message m : ImServer.box(me, conversationID)) {
                if (m.getClientMsgID().equals(clientMsgID)) own = m;
            }
            if (own == null) throw new ImServer.Fail(1004, "RecordNotFoundError: message");
            if (!me.equals(own.getSendID())) throw new ImServer.Fail(1002, "NoPermissionError");
            NotificationElem n = new NotificationElem();
            n.setDetail("{\"revokerID\":\"" + me + "\",\"clientMsgID\":\"" + clientMsgID + "\"}");
            for (Map.Entry<String, Map<String, List<Message>>> e : ImServer.boxes.entrySet()) {
                List<Message> box = e.getValue().get(conversationID);
                if (box == null) continue;
                for (int i = 0; i < box.size(); i++) {
                    Message m = box.get(i);
                    if (!m.getClientMsgID().equals(clientMsgID)) continue;
                    m.setContentType(2101);
                    m.setNotificationElem(n);
                    ConversationInfo conv = ImServer.of(ImServer.conversations, e.getKey()).get(conversationID);
                    if (conv != null && i == box.size() - 1) {
                        conv.setLatestMsg(JsonUtil.toString(m));
                        ImServer.changed(e.getKey(), conv);
                    }
                    Message v = ImServer.copy(m);
                    ImServer.emit(e.getKey(), () -> listener, l -> l.onNewRecvMessageRevoked(v));
                }
            }
            return "";
        });
    }
    /** Removes the message from the logged-in user's own history. */
    public void deleteMessageFromLocalStorage(OnBase<String> cb, String conversationID, String clientMsgID) {
        ImServer.call(cb, me -> {
            List<Message> box = ImServer.box(me, conversationID);
            if (!box.removeIf(m -> m.getClientMsgID().equals(clientMsgID))) {
                throw new ImServer.Fail(1004, "RecordNotFoundError: message");
            }
            ConversationInfo conv = ImServer.of(ImServer.conversations, me).get(conversationID);
            if (conv != null) {
                conv.setLatestMsg(box.isEmpty() ? "" : JsonUtil.toString(box.get(box.size() - 1)));
                ImServer.changed(me, conv);
            }
            return "";
        });
    }

    /**
     * The logged-in user's messages (in [conversationID], or in every conversation when it is empty)
     * whose text holds any ([keywordListMatchType] 0) or all (1) of [keywordList], newest first,
     * page [pageIndex] of [count], grouped by conversation.
     */
    public void searchLocalMessages(OnBase<io.openim.android.sdk.models.SearchResult> cb, String conversationID,
                                    List<String> keywordList, int keywordListMatchType, List<String> senderUserIDList,
                                    List<Integer> messageTypeList, int searchTimePosition, int searchTimePeriod,
                                    int pageIndex, int count) {
        ImServer.call(cb, me -> {
            List<Message> found = new java.util.ArrayList<>();
            Map<String, String> convOf = new java.util.HashMap<>();
            for (Map.Entry<String, List<Message>> e : ImServer.of(ImServer.boxes, me).entrySet()) {
                if (conversationID != null && !conversationID.isEmpty() && !conversationID.equals(e.getKey())) continue;
                for (Message m : e.getValue()) {
                    String text = m.getContentType() == 101 && m.getTextElem() != null ? m.getTextElem().getContent()
                        : m.getContentType() == 106 && m.getAtTextElem() != null ? m.getAtTextElem().getText()
                        : m.getContentType() == 114 && m.getQuoteElem() != null ? m.getQuoteElem().getText() : null;
                    if (text == null) continue;
                    if (messageTypeList != null && !messageTypeList.isEmpty() && !messageTypeList.contains(m.getContentType())) continue;
                    if (senderUserIDList != null && !senderUserIDList.isEmpty() && !senderUserIDList.contains(m.getSendID())) continue;
                    long end = searchTimePosition == 0 ? Long.MAX_VALUE : searchTimePosition * 1000L;
                    long start = searchTimePeriod == 0 ? Long.MIN_VALUE : end - searchTimePeriod * 1000L;
                    if (m.getSendTime() > end || m.getSendTime() < start) continue;
                    int hits = 0;
                    for (String k : keywordList) if (!k.isEmpty() && text.contains(k)) hits++;
                    if (hits == 0 || keywordListMatchType == 1 && hits < keywordList.size()) continue;
                    found.add(m);
                    convOf.put(m.getClientMsgID(), e.getKey());
                }
            }
            found.sort((a, b) -> Long.compare(b.getSendTime(), a.getSendTime()));
            io.openim.android.sdk.models.SearchResult r = new io.openim.android.sdk.models.SearchResult();
            r.setTotalCount(found.size());
            Map<String, io.openim.android.sdk.models.SearchResultItem> items = new java.util.LinkedHashMap<>();
            int from = Math.min(found.size(), pageIndex * count);
            for (Message m : found.subList(from, Math.min(found.size(), from + count))) {
                String id = convOf.get(m.getClientMsgID());
                io.openim.android.sdk.models.SearchResultItem item = items.get(id);
                if (item == null) {
                    ConversationInfo c = ImServer.view(me, ImServer.of(ImServer.conversations, me).get(id));
                    item = new io.openim.android.sdk.models.SearchResultItem();
                    item.setConversationID(id);
                    item.setConversationType(c.getConversationType());
                    item.setShowName(c.getShowName());
                    item.setFaceURL(c.getFaceURL());
                    item.setMessageList(new java.util.ArrayList<>());
                    items.put(id, item);
                }
                item.getMessageList().add(ImServer.copy(m));
                item.setMessageCount(item.getMessageList().size());
            }
            r.setSearchResultItems(new java.util.ArrayList<>(items.values()));
            return r;
        });
    }
}
