/*
 * A search result row that pairs its key, set through CommEx, with display text.
 */
package io.openim.android.ouicore.ex;

/** 搜索结果行：key 为 userID / groupID，title 为显示文本 */
public class Title extends CommEx {
    private String title;

    public Title(String key) {
        setKey(key);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
