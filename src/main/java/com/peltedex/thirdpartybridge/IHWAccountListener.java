package com.peltedex.thirdpartybridge;

import com.huawei.hms.jos.games.player.Player;

/**
 * Callbacks from HWAccountManager for init, login and logout. The exit flag passed to
 * StartLogout comes back unchanged.
 */
public interface IHWAccountListener {

    /**
     * 成功初始化华为SDK
     */
    void onInitSuccessed();

    /**
     * 初始化华为SDK失败 code
     * @param code
     */
    void onInitFailed(String code);

    /**
     * 登录成功
     */
    void onLoginSuccessed(Player res);

    /**
     * 登录失败 code
     * @param code
     */
    void onLoginFailed(String code);

    /**
     * 注销成功
     */
    void onLogoutSuccessed(boolean isExit);

    /**
     * 注销失败 code
     * @param code
     */
    void onLogoutFailed(boolean isExit,String code);
}
