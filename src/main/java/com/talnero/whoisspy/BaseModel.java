/*
 * Serializable base type that bounds the models JsonResponseHandler parses.
 */
package com.talnero.whoisspy;

import java.io.Serializable;

public class BaseModel implements Serializable {
	
	private static final long serialVersionUID = -8569966281080045524L;

}
