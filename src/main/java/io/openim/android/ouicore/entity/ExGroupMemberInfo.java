/*
 * Extends CommEx with one GroupMembersInfo reference. It is null until set, and the plain getter
 * and setter store and return it directly, without checks or copying.
 */
package io.openim.android.ouicore.entity;

import io.openim.android.ouicore.ex.CommEx;
import io.openim.android.sdk.models.GroupMembersInfo;

/** 群成员宫格项；key 为 "add" / "del" 时是添加、移除按钮 */
public class ExGroupMemberInfo extends CommEx {
    private GroupMembersInfo groupMembersInfo;

    public GroupMembersInfo getGroupMembersInfo() {
        return groupMembersInfo;
    }

    public void setGroupMembersInfo(GroupMembersInfo groupMembersInfo) {
        this.groupMembersInfo = groupMembersInfo;
    }
}
