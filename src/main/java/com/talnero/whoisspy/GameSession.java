/*
 * Serializable state of one round that can be passed around as a whole: per-role counts and words,
 * the question id and the PlayerInfo list. isWeiXin starts false.
 */
package com.talnero.whoisspy;

import java.io.Serializable;
import java.util.ArrayList;

public class GameSession implements Serializable {
    private static final long serialVersionUID = -3559662804088786928L;

    public boolean isWeiXin = false;

    // 本局游戏的index，即第几局
    public int id;
    // 本局游戏的题目ID
    public int cid;
    // 平民人数
    public int pmnum;
    // 平民词条
    public String pmcard;
    // 卧底人数
    public int wdnum;
    // 卧底词条
    public String wdcard;
    // 捣蛋鬼人数
    public int bbnum;
    // 本局游戏内的所有参与者
    public ArrayList<PlayerInfo> playerList;
}
