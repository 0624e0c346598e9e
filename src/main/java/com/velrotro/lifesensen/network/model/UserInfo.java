package com.velrotro.lifesensen.network.model;

/**
 * 用户信息
 */
public class UserInfo {

}
