/*
 * Serializable card-pack record: CardTypeAdapter shows its name, marks it when its id is selected
 * and picks its picture by net.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

public class CardType implements Serializable {

    private static final long serialVersionUID = 504258149917040334L;
    public int id;
    public String name;
    public long playtime;
    public String img;
    public int net;
    public long utime;
    public boolean visiable;

}
