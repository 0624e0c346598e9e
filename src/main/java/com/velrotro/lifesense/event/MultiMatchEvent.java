/*
 * Event holding one prompt string in a public field that is not final.
 */
package com.velrotro.lifesense.event;

public class MultiMatchEvent {

	public  String prompt;
	
	public MultiMatchEvent(String prompt) {
		this.prompt = prompt;
	}
}
