// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class QuoteElem {
    private String text;
    private Message quoteMessage;

    public String getText() { return text; }
    public void setText(String v) { text = v; }
    public Message getQuoteMessage() { return quoteMessage; }
    public void setQuoteMessage(Message v) { quoteMessage = v; }
}
