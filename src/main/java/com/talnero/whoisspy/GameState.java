/*
 * Serializable game snapshot: a cid, two card strings, three player counts, and a PlayerInfo2
 * list.
 */
package com.talnero.whoisspy;

import java.util.ArrayList;

/**
 * 游戏详细信息
 * */
public class GameState extends BaseModel {

	private static final long serialVersionUID = 7678892417313191696L;
	
	public int cid;
	public String pmcard;
	public int pmnum;
	public String wdcard;
	public int wdnum;
	public int bbnum;
	public ArrayList<PlayerInfo2> playerList;
}
