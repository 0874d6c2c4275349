/*
 * Abstract data-binding base for the person-detail layout, exposing typed fields for its avatars,
 * name and id texts, group and mute rows, switches and bottom menu. The static inflate and bind
 * overloads hand the layout id and a binding component to ViewDataBinding, which produces the
 * concrete binding for that layout; each result is cast back to this type. The overloads without a
 * component fall back to DataBindingUtil's default component, while the ones taking an explicit
 * component are deprecated. The concrete subclass in this package fills every field through the
 * protected constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.InterceptLinearLayout;
import io.openim.android.ouicore.widget.SlideButton;

public abstract class ActivityPersonDetailBinding extends ViewDataBinding {
    public final ShapeTextView addFriend;
    public final AvatarImage avatar;
    public final AvatarImage avatar2;
    public final LinearLayout bottomMenu;
    public final TextView gender;
    public final LinearLayout groupInfo;
    public final TextView groupNickName;
    /**
     * Nested title-bar binding; the subclass passes null here when the included view is not found,
     * so both title fields may be null.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    public final ViewCommonImmersiveTitleBarBinding immersiveTitleAdd;
    public final LinearLayout joinBlackList;
    public final LinearLayout joinBlackList2;
    public final TextView joinMethod;
    public final LinearLayout joinMethodLy;
    public final LinearLayout layAddFriend;
    public final LinearLayout layMsgTipsSetting;
    public final LinearLayout layMsgTop;
    public final FrameLayout layRoot;
    public final LinearLayout layRoot111;
    public final LinearLayout manager;
    public final InterceptLinearLayout mute;
    public final TextView muteTime;
    public final TextView nickName;
    public final TextView nickName2;
    public final LinearLayout remark;
    public final TextView remarkValue;
    public final SlideButton sbMsgTipsSetting;
    public final SlideButton sbMsgTop;
    public final ShapeLinearLayout sendMsg;
    public final SlideButton setManager;
    public final SlideButton slideButton;
    public final SlideButton slideButton2;
    public final TextView time;
    public final ShapeTextView tvDelChatRecord;
    public final TextView userId;
    public final LinearLayout userInfo;
    public final LinearLayout userInfoLy;

    /**
     * _localFieldCount is the number of observable fields the binding tracks; the subclass passes
     * zero, so no field changes are observed.
     */
    protected ActivityPersonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeTextView addFriend, AvatarImage avatar, AvatarImage avatar2, LinearLayout bottomMenu, TextView gender, LinearLayout groupInfo, TextView groupNickName, ViewCommonImmersiveTitleBarBinding immersiveTitle, ViewCommonImmersiveTitleBarBinding immersiveTitleAdd, LinearLayout joinBlackList, LinearLayout joinBlackList2, TextView joinMethod, LinearLayout joinMethodLy, LinearLayout layAddFriend, LinearLayout layMsgTipsSetting, LinearLayout layMsgTop, FrameLayout layRoot, LinearLayout layRoot111, LinearLayout manager, InterceptLinearLayout mute, TextView muteTime, TextView nickName, TextView nickName2, LinearLayout remark, TextView remarkValue, SlideButton sbMsgTipsSetting, SlideButton sbMsgTop, ShapeLinearLayout sendMsg, SlideButton setManager, SlideButton slideButton, SlideButton slideButton2, TextView time, ShapeTextView tvDelChatRecord, TextView userId, LinearLayout userInfo, LinearLayout userInfoLy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addFriend = addFriend;
        this.avatar = avatar;
        this.avatar2 = avatar2;
        this.bottomMenu = bottomMenu;
        this.gender = gender;
        this.groupInfo = groupInfo;
        this.groupNickName = groupNickName;
        this.immersiveTitle = immersiveTitle;
        this.immersiveTitleAdd = immersiveTitleAdd;
        this.joinBlackList = joinBlackList;
        this.joinBlackList2 = joinBlackList2;
        this.joinMethod = joinMethod;
        this.joinMethodLy = joinMethodLy;
        this.layAddFriend = layAddFriend;
        this.layMsgTipsSetting = layMsgTipsSetting;
        this.layMsgTop = layMsgTop;
        this.layRoot = layRoot;
        this.layRoot111 = layRoot111;
        this.manager = manager;
        this.mute = mute;
        this.muteTime = muteTime;
        this.nickName = nickName;
        this.nickName2 = nickName2;
        this.remark = remark;
        this.remarkValue = remarkValue;
        this.sbMsgTipsSetting = sbMsgTipsSetting;
        this.sbMsgTop = sbMsgTop;
        this.sendMsg = sendMsg;
        this.setManager = setManager;
        this.slideButton = slideButton;
        this.slideButton2 = slideButton2;
        this.time = time;
        this.tvDelChatRecord = tvDelChatRecord;
        this.userId = userId;
        this.userInfo = userInfo;
        this.userInfoLy = userInfoLy;
    }

    public static ActivityPersonDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, the same object the parameterless
        // overloads use.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the binding created for R.layout.activity_person_detail is of
        // this type; otherwise a ClassCastException is thrown here.
        return (ActivityPersonDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_person_detail, root, attachToRoot, component);
    }

    public static ActivityPersonDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonDetailBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container itself.
        return (ActivityPersonDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_person_detail, null, false, component);
    }

    public static ActivityPersonDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonDetailBinding bind(View view, Object component) {
        // Resolves to ViewDataBinding's protected static bind, which binds an already inflated
        // view for this layout id instead of inflating a new one.
        return (ActivityPersonDetailBinding) bind(component, view, R.layout.activity_person_detail);
    }
}
