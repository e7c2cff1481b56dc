/*
 * An event with no fields; TrainTabFragment recomputes its summary in the new unit when it
 * arrives.
 */
package com.solnevik.ironnote.event;

public class UnitChangeEvent {
    //这个event只在界面单位变动的时候发送
    // 主页会处理这个提醒，完成单位转化
}
