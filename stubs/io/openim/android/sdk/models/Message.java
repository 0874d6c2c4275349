// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class Message {
    private String clientMsgID;
    private String serverMsgID;
    private long createTime;
    private long sendTime;
    private int sessionType;
    private String sendID;
    private String recvID;
    private int contentType;
    private String senderNickname;
    private String senderFaceUrl;
    private String groupID;
    private long seq;
    private boolean isRead;
    private int status;
    private OfflinePushInfo offlinePush;
    private String ex;
    private TextElem textElem;
    private PictureElem pictureElem;
    private SoundElem soundElem;
    private VideoElem videoElem;
    private FileElem fileElem;
    private CustomElem customElem;
    private AtTextElem atTextElem;
    private QuoteElem quoteElem;
    private NotificationElem notificationElem;

    public String getClientMsgID() { return clientMsgID; }
    public void setClientMsgID(String v) { clientMsgID = v; }
    public String getServerMsgID() { return serverMsgID; }
    public void setServerMsgID(String v) { serverMsgID = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long v) { sendTime = v; }
    public int getSessionType() { return sessionType; }
    public void setSessionType(int v) { sessionType = v; }
    public String getSendID() { return sendID; }
    public void setSendID(String v) { sendID = v; }
    public String getRecvID() { return recvID; }
    public void setRecvID(String v) { recvID = v; }
    public int getContentType() { return contentType; }
    public void setContentType(int v) { contentType = v; }
    public String getSenderNickname() { return senderNickname; }
    public void setSenderNickname(String v) { senderNickname = v; }
    public String getSenderFaceUrl() { return senderFaceUrl; }
    public void setSenderFaceUrl(String v) { senderFaceUrl = v; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public long getSeq() { return seq; }
    public void setSeq(long v) { seq = v; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean v) { isRead = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public OfflinePushInfo getOfflinePush() { return offlinePush; }
    public void setOfflinePush(OfflinePushInfo v) { offlinePush = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
    public TextElem getTextElem() { return textElem; }
    public void setTextElem(TextElem v) { textElem = v; }
    public PictureElem getPictureElem() { return pictureElem; }
    public void setPictureElem(PictureElem v) { pictureElem = v; }
    public SoundElem getSoundElem() { return soundElem; }
    public void setSoundElem(SoundElem v) { soundElem = v; }
    public VideoElem getVideoElem() { return videoElem; }
    public void setVideoElem(VideoElem v) { videoElem = v; }
    public FileElem getFileElem() { return fileElem; }
    public void setFileElem(FileElem v) { fileElem = v; }
    public CustomElem getCustomElem() { return customElem; }
    public void setCustomElem(CustomElem v) { customElem = v; }
    public AtTextElem getAtTextElem() { return atTextElem; }
    public void setAtTextElem(AtTextElem v) { atTextElem = v; }
    public QuoteElem getQuoteElem() { return quoteElem; }
    public void setQuoteElem(QuoteElem v) { quoteElem = v; }
    public NotificationElem getNotificationElem() { return notificationElem; }
    public void setNotificationElem(NotificationElem v) { notificationElem = v; }
}
