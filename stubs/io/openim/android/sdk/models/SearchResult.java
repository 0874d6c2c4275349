// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

/** The messages a local search found: [totalCount] messages, grouped by conversation. */
public class SearchResult {
    private int totalCount;
    private java.util.List<SearchResultItem> searchResultItems;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int v) { totalCount = v; }
    public java.util.List<SearchResultItem> getSearchResultItems() { return searchResultItems; }
    public void setSearchResultItems(java.util.List<SearchResultItem> v) { searchResultItems = v; }
}
