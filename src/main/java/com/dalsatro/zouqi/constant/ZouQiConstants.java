/*
 * Groups the app's shared constants: activity request codes, user-type codes, order status and
 * order operation strings, caller-screen markers, an intent extra key and local picture
 * directories. The picture paths are computed once, when the class loads, from the external
 * storage directory.
 */
package com.dalsatro.zouqi.constant;

import android.os.Environment;

/**
 * 相关常量集合
 */
public class ZouQiConstants {
    /**
     * These three request codes reuse the values 1 to 3 of the avatar-upload codes below, so a
     * result handler sees the same number for either set.
     */
    public static final int REQUESTCODE_TAKE_CAMERA = 1;
    public static final int REQUESTCODE_TAKE_LOCAL = 2;
    public static final int REQUESTCODE_TAKE_LOCATION = 3;

    public static final int USER_TYPE_GUIDE = 0;
    public static final int USER_TYPE_VISITOR = 1;

    /**
     * 上传头像 ，拍照 requestCode
     */
    public final static int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
    /**
     * 上传头像 ，从本地选取照片 requestCode
     */
    public final static int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;
    /**
     * 上传头像 ，从本地选取照片后 跳到裁剪界面 requestCode
     */
    public final static int REQUESTCODE_UPLOADAVATAR_CROP = 3;

    /** 订单状态 **/
    public static final String ORDER_STATUS_CONFIRM = "order_confirm";
    /**
     * Order status values are lowercase strings prefixed "order_", while the operation keys below
     * are uppercase strings equal to their names.
     */
    public static final String ORDER_STATUS_PAY_SUCC = "order_paysuccess";
    public static final String ORDER_STATUS_REAL = "order_real";
    public static final String ORDER_STATUS_YUYUE = "order_yuyue";
    public static final String ORDER_STATUS_ACCEPT = "order_accept";
    public static final String ORDER_STATUS_REJECT = "order_reject";
    public static final String ORDER_STATUS_DEL = "order_del";
    public static final String ORDER_STATUS_CANCEL = "order_cancel";
    /** 订单操作 **/
    public static final String OPERATE_DEL = "OPERATE_DEL";
    public static final String OPERATE_CANCEL_YUYUE = "OPERATE_CANCEL_YUYUE";
    public static final String OPERATE_REJECT_YUYUE = "OPERATE_REJECT_YUYUE";
    public static final String OPERATE_MAKE_ORDER = "OPERATE_MAKE_ORDER";
    public static final String OPERATE_ACCEPT = "OPERATE_ACCEPT";
    public static final String OPERATE_PAY_SUCC = "OPERATE_PAY_SUCC";
    public static final String OPERATE_MAKE_YUYUE = "OPERATE_MAKE_YUYUE";
    public static final String OPERATE_PAY_CONFIRM = "OPERATE_PAY_CONFIRM";
    /**
     * 从主页跳转过去的
     */
    public static final int FromMain = 1;
    /**
     * 从第一个界面跳转过来的
     */
    public static final int FromFirstPage = 0;
    /**
     * 从订单界面去支付 intent传值的key
     */
    public static final int FromOrder = 2;
    /**
     * 这里定义Intent要传递的参数
     */
    public static final String EXTRA_STRING = "extra_string";

    public static final String IMG_UPLOAD_URL = "http://images.example/";

    public static String PICTURE_PATH;
    public static String MyAvatarDir;

    static {
        // Runs at class load, so the path reflects the storage directory at that moment;
        // MyAvatarDir is assigned second because it is built from PICTURE_PATH.
        PICTURE_PATH = Environment.getExternalStorageDirectory() + "/ZouQi/image/";
        MyAvatarDir = PICTURE_PATH + "/avatar/";
    }
}
