/*
 * A Serializable type with no fields; its fixed serialVersionUID stays constant across edits.
 */
package com.velrotro.lifesensen.network.model;

import java.io.Serializable;

public class DataPacket implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;
    
}
