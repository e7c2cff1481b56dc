package com.solnevik.ironnote.event;

/**
 * 退出登录
 * */
public class LogoutEvent {
}
