/*
 * The three outcomes that CommonUtils.checkGameStatus chooses from the remaining counts.
 */
package com.talnero.whoisspy;

public enum GameResult {
    jixu,
	pmying,
	wdying,
}
