// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;
import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    volatile OnConversationListener listener;

    public void setOnConversationListener(OnConversationListener listener) {
        this.listener = listener;
    }

    /** Pinned first, then the latest message first. */
    public void getAllConversationList(OnBase<List<ConversationInfo>> cb) {
        ImServer.call(cb, me -> {
            List<ConversationInfo> list = new ArrayList<>();
            for (ConversationInfo c : ImServer.of(ImServer.conversations, me).values()) list.add(ImServer.view(me, c));
            list.sort((a, b) -> a.isPinned() != b.isPinned() ? (a.isPinned() ? -1 : 1)
                : Long.compare(b.getLatestMsgSendTime(), a.getLatestMsgSendTime()));
            return list;
        });
    }

    /** sessionType 1 = with user [sourceID], 3 = in group [sourceID]. */
    public void getOneConversation(OnBase<ConversationInfo> cb, String sourceID, int sessionType) {
        ImServer.call(cb, me -> {
            // Any sessionType but 1 is looked up as a group here, even 4, which OpenIM uses for
            // notification conversations.
            boolean group = sessionType != 1;
            if (group) ImServer.group(sourceID);
            else ImServer.user(sourceID);
            return ImServer.view(me, ImServer.conversation(me, sourceID, group));
        });
    }

    public String getConversationIDBySessionType(String sourceID, int sessionType) {
        String me = OpenIMClient.getInstance().loginUserID;
        return sessionType == 1 ? ImServer.conversationID(me, sourceID, null) : ImServer.conversationID(null, null, sourceID);
    }

    public void getTotalUnreadMsgCount(OnBase<String> cb) {
        ImServer.call(cb, me -> String.valueOf(ImServer.totalUnread(me)));
    }

    public void pinConversation(OnBase<String> cb, String conversationID, boolean isPinned) {
        update(cb, conversationID, c -> c.setPinned(isPinned));
    }

    /** opt 0 = notify, 1 = do not receive, 2 = receive without notifying. */
    public void setConversationRecvMessageOpt(OnBase<String> cb, String conversationID, int opt) {
        update(cb, conversationID, c -> c.setRecvMsgOpt(opt));
    }

    public void setConversationDraft(OnBase<String> cb, String conversationID, String draft) {
        update(cb, conversationID, c -> {
            c.setDraftText(draft);
            c.setDraftTextTime(System.currentTimeMillis());
        });
    }

    public void clearConversationAndDeleteAllMsg(OnBase<String> cb, String conversationID) {
        update(cb, conversationID, c -> {
            ImServer.box(OpenIMClient.getInstance().loginUserID, conversationID).clear();
            c.setLatestMsg("");
            c.setUnreadCount(0);
        });
    }

    public void deleteConversationAndDeleteAllMsg(OnBase<String> cb, String conversationID) {
        ImServer.call(cb, me -> {
            find(me, conversationID);
            ImServer.of(ImServer.conversations, me).remove(conversationID);
            ImServer.of(ImServer.boxes, me).remove(conversationID);
            ImServer.unreadChanged(me);
            return "";
        });
    }

    private static ConversationInfo find(String me, String conversationID) {
        ConversationInfo c = ImServer.of(ImServer.conversations, me).get(conversationID);
        if (c == null) throw new ImServer.Fail(1004, "RecordNotFoundError: conversation " + conversationID);
        return c;
    }

    private static void update(OnBase<String> cb, String conversationID, java.util.function.Consumer<ConversationInfo> change) {
        ImServer.call(cb, me -> {
            ConversationInfo c = find(me, conversationID);
            int before = ImServer.totalUnread(me);
            change.accept(c);
            ImServer.changed(me, c);
            if (ImServer.totalUnread(me) != before) ImServer.unreadChanged(me);
            return "";
        });
    }
}
