/*
 * Receives extraction progress as counts and a Boolean end result.
 */
package org.cocos2dx.lua;

/**
 * Progress and end of unpacking the expansion files.
 */
public interface IZipExtractorCallback {

    void onProgress(int count, int curCount);

    void onFinish(Boolean b);
}
