/*
 * Playback controls that TrainPagerView calls on child views that implement them.
 */
package com.solnevik.ironnote.views.pagerView;

public interface VideoControaler {

    void play();

    void pause();

    void stop();

    void release();
}
