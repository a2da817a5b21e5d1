/*
 * Serializable player record with ids, a no value, and a type code.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

/**
 * 带座位号等信息的玩家资料
 * */
public class PlayerInfo2 implements Serializable, Comparable<PlayerInfo2> {

	private static final long serialVersionUID = 7742694540941764899L;

	public int cid;
	public int mid;
	public int no;
	public int type; // 1 = 平民  2 = 卧底  3 = 白板
	public int createtime;

	
	@Override
	public int compareTo(PlayerInfo2 another) {
		int result = 0;
		// Orders by no ascending, using subtraction. For example, no 2 against no 5 gives -3, so 2
		// sorts first.
		result = no - another.no;
		
		return result;
	}

}
