/*
 * Serializable record for one participant, held in GameSession's list; photo, istou, type and no
 * decide how PlayerAdapter.showPlayer draws it.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

public class PlayerInfo implements Serializable {
    private static final long serialVersionUID = -3887296138482459478L;
    // 玩家ID
    public int id;

    // 玩家注册MID
    public int mid;

    // 昵称
    public String nickName;

    // 头像图片，本地存储的图片地址或网络的HTTP地址
    public String photo;

    // 为1时显示身份角标，否则显示顺序号
    public int istou = 0;

    // 底牌
    public String card;

    // 平民=1,卧底=2,捣蛋鬼=3
    public int type;

    // 顺序号
    public int no;
}
