/*
 * Collects runtime measurements as text, with one StringBuffer per metric (timestamps, CPU,
 * resolution, delay, bitrate, memory, packet loss, FPS, buffers, latency) and a curTime stamp.
 * Callers append to the buffers, and clear() empties them in place so the same instance can be
 * reused.
 */
package com.zenberix.livecore.wrapper.model;

public class LPCatonCountModel {
    /**
     * StringBuffer methods are synchronized, so each single append or delete is atomic across
     * threads; a sequence of several calls is not.
     */
    public StringBuffer runTimeInfoTs = new StringBuffer();
    public StringBuffer runTimeInfoCpu = new StringBuffer();
    public StringBuffer infoCpuUsedSys = new StringBuffer();
    public StringBuffer infoCpuUsedApp = new StringBuffer();
    public StringBuffer infoRes = new StringBuffer();
    public StringBuffer infoDelay = new StringBuffer();
    public StringBuffer infoBr = new StringBuffer();
    public StringBuffer runTimeInfoMemory = new StringBuffer();
    public StringBuffer runTimeInfoVideoPktlost = new StringBuffer();
    public StringBuffer runTimeInfoAudioPktlost = new StringBuffer();
    public StringBuffer runTimeInfoFPS = new StringBuffer();
    public StringBuffer runTimeInfoInitBuffer = new StringBuffer();
    public StringBuffer runTimeInfoVideoBuffer = new StringBuffer();
    public StringBuffer runTimeInfoAudioBuffer = new StringBuffer();
    public StringBuffer latencyTs = new StringBuffer();
    public StringBuffer latencyDuration = new StringBuffer();
    /**
     * clear() does not touch this, so it keeps its last value across resets.
     */
    public long curTime;

    /**
     * Empties every buffer by deleting from 0 to its current length, which keeps each object and
     * its capacity. A buffer holding "12,15," (length 6) becomes empty after delete(0, 6). The
     * null checks only matter if a caller has set a public field to null; that field is then
     * skipped instead of throwing.
     */
    public void clear() {
        if (runTimeInfoTs != null) {
            runTimeInfoTs.delete(0, runTimeInfoTs.length());
        }
        if (runTimeInfoCpu != null) {
            runTimeInfoCpu.delete(0, runTimeInfoCpu.length());
        }
        if (infoCpuUsedSys != null) {
            infoCpuUsedSys.delete(0, infoCpuUsedSys.length());
        }
        if (infoCpuUsedApp != null) {
            infoCpuUsedApp.delete(0, infoCpuUsedApp.length());
        }
        if (infoRes != null) {
            infoRes.delete(0, infoRes.length());
        }
        if (infoDelay != null) {
            infoDelay.delete(0, infoDelay.length());
        }
        if (infoBr != null) {
            infoBr.delete(0, infoBr.length());
        }
        if (runTimeInfoMemory != null) {
            runTimeInfoMemory.delete(0, runTimeInfoMemory.length());
        }
        if (runTimeInfoVideoPktlost != null) {
            runTimeInfoVideoPktlost.delete(0, runTimeInfoVideoPktlost.length());
        }
        if (runTimeInfoAudioPktlost != null) {
            runTimeInfoAudioPktlost.delete(0, runTimeInfoAudioPktlost.length());
        }
        if (runTimeInfoFPS != null) {
            runTimeInfoFPS.delete(0, runTimeInfoFPS.length());
        }
        if (runTimeInfoInitBuffer != null) {
            runTimeInfoInitBuffer.delete(0, runTimeInfoInitBuffer.length());
        }
        if (runTimeInfoVideoBuffer != null) {
            runTimeInfoVideoBuffer.delete(0, runTimeInfoVideoBuffer.length());
        }
        if (runTimeInfoAudioBuffer != null) {
            runTimeInfoAudioBuffer.delete(0, runTimeInfoAudioBuffer.length());
        }
        if (latencyTs != null) {
            latencyTs.delete(0, latencyTs.length());
        }
        if (latencyDuration != null) {
            latencyDuration.delete(0, latencyDuration.length());
        }
    }
}
