/*
 * Stand-in for the Baidu speech SDK's SpeechError, which no registry serves.
 */
package com.baidu.tts.client;

public class SpeechError {
}
