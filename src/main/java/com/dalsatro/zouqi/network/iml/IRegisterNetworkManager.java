/*
 * Declares the registration flow: request a mobile code, check it, create the user, then set
 * profile details, each reporting through GetListener.
 */
package com.dalsatro.zouqi.network.iml;

public interface IRegisterNetworkManager {
    // 创建用户
    void createUserByPost(String phone, String validationCode, String password,GetListener getListener);

    // 获取验证码
    void getMobileCode(String phone, GetListener getListener);

    // 设置基本信息
    void setUserDetailInfo(String nick, String portraitUrl,
                                  int sex, GetListener getListener);

    /**
     * Unlike the other methods, this passes the phone and code directly instead of using a
     * prepared map.
     */
    void checkCodeByGet(String phoneNum, String code, GetListener listener);
}
