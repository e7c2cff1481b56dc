package com.solnevik.ironnote.event;

/**
 * 重新登录
 * */
public class ReLoginEvent {
}
