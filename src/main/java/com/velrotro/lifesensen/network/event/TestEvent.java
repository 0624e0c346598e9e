/*
 * Carries a single public string, set once by the constructor.
 */
package com.velrotro.lifesensen.network.event;

public class TestEvent {

	public String testStr;

	public TestEvent(String testStr) {
		this.testStr = testStr;
	}

}
