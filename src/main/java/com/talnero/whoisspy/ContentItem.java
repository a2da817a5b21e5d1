/*
 * Serializable record pairing a numeric id with a name, held in ContentPack.contents.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

/**
 * 词卡
 * */
public class ContentItem implements Serializable {

	private static final long serialVersionUID = 3677634238598796368L;
	
	public int id;
	public String name;
}
