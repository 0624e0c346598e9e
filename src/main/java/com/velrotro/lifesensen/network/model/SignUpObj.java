/*
 * Bundles an Account and a SignUpMember as given, and neither one is exposed through accessors.
 */
package com.velrotro.lifesensen.network.model;

public class SignUpObj {
	
	private Account account;
	
	private SignUpMember member;
	
	public SignUpObj(Account account, SignUpMember member){
		this.account = account;
		this.member = member;
	}

}
