/*
 * A selectable person or group with display name, avatar and group flag; the constructor sets its
 * key through CommEx.
 */
package io.openim.android.ouicore.ex;

/** 可多选的人或群；key 为 userID / groupID，按 key 判等 */
public class MultipleChoice extends CommEx {
    private String name;
    private String icon;
    /**
     * Tells whether the key is a group id rather than a user id.
     */
    private boolean isGroup;

    public MultipleChoice(String key) {
        setKey(key);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
