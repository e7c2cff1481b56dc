package com.solnevik.ironnote.event;

/**
 * 数据下载成功之后推送这个通知
 * */
public class TrainDownloadSuccess {
}
