/*
 * Holds shared string constants: two fixed usernames, an account-removed key, and three message
 * attribute keys for the video call, voice call and order flags.
 */
package com.dalsatro.zouqi.zchat;

public class Constant {
    static public final String NEW_FRIENDS_USERNAME = "item_new_friends";
    static public final String GROUP_USERNAME = "item_groups";
    static public final String ACCOUNT_REMOVED = "account_removed";


    static public final String MESSAGE_ATTR_IS_VIDEO_CALL= "is_video_call";

    // 是否是语音通话
    static public final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    static public final String MESSAGE_ATTR_IS_ORDER= "is_order_msg";
}
