/*
 * Stand-in for the Baidu speech SDK's TtsMode, which no registry serves.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
