/*
 * Wraps one begin-time string for a preview order in a Serializable object, whose toString prints
 * it as ConfirmOrderTime [BeginTime=...].
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/**
 * 随游或私人定制生成预览订单的具体日期
 */
public class ConfirmOrderTime implements Serializable {
    /**
     * 旅行的具体起始时间
     */
    private String BeginTime;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }


    public ConfirmOrderTime(String beginTime) {
        BeginTime = beginTime;
    }

    @Override
    public String toString() {
        // A null BeginTime prints as the word null, because string concatenation converts it.
        return "ConfirmOrderTime [BeginTime=" + BeginTime + "]";
    }


}
