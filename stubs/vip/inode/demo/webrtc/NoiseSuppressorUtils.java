// Stand-in for the WebRTC noise-suppression wrapper vip.inode.demo.webrtc.NoiseSuppressorUtils (a
// native library that no registry serves). Written from its caller as a plain Java noise gate: each
// 16-bit frame's energy is compared with a tracked noise floor, and frames near the floor are
// attenuated by the policy's amount (policy 0-3 or 10-13: 6, 10, 15 or 20 dB), with the gain smoothed
// between frames. Calls return 0 on success and -1 on a bad handle or argument.
package vip.inode.demo.webrtc;

import java.util.HashMap;
import java.util.Map;

public class NoiseSuppressorUtils {
    private static final double[] ATTENUATION_DB = {6, 10, 15, 20};

    private final Map<Long, State> states = new HashMap<>();
    private long nextId = 1;

    private static class State {
        int sampleRate;
        double minGain = -1;
        double noiseFloor;
        double gain = 1;
    }

    public synchronized long nsxCreate() {
        long id = nextId++;
        states.put(id, new State());
        return id;
    }

    public synchronized int nsxInit(long id, int sampleRate) {
        State state = states.get(id);
        if (state == null || (sampleRate != 8000 && sampleRate != 16000 && sampleRate != 32000 && sampleRate != 48000)) {
            return -1;
        }
        state.sampleRate = sampleRate;
        state.noiseFloor = 0;
        state.gain = 1;
        return 0;
    }

    public synchronized int nsxSetPolicy(long id, int policy) {
        State state = states.get(id);
        int level = policy >= 10 ? policy - 10 : policy;
        if (state == null || policy < 0 || level > 3) {
            return -1;
        }
        state.minGain = Math.pow(10, -ATTENUATION_DB[level] / 20);
        return 0;
    }

    /** Suppresses noise in one frame of samples; out must be at least as long as in. */
    public synchronized int nsxProcess(long id, short[] in, int numBands, short[] out) {
        State state = states.get(id);
        if (state == null || state.sampleRate == 0 || state.minGain < 0 || in == null || out == null || out.length < in.length) {
            return -1;
        }
        double energy = 0;
        for (short s : in) {
            energy += (double) s * s;
        }
        energy = Math.max(energy / Math.max(in.length, 1), 1);
        // The floor follows quiet frames down at once and otherwise creeps up by 0.5% a frame
        // (about 2 dB a second at 10 ms frames).
        state.noiseFloor = state.noiseFloor == 0 ? energy : Math.min(energy, state.noiseFloor * 1.005);
        // Up to 3 dB over the floor counts as noise, 10 dB and more as signal; in between the gain rises linearly.
        double snrDb = 10 * Math.log10(energy / state.noiseFloor);
        double position = Math.max(0, Math.min(1, (snrDb - 3) / 7));
        double target = state.minGain + (1 - state.minGain) * position;
        state.gain = 0.5 * state.gain + 0.5 * target;
        for (int i = 0; i < in.length; i++) {
            long v = Math.round(in[i] * state.gain);
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
        return 0;
    }

    public synchronized int nsxFree(long id) {
        return states.remove(id) == null ? -1 : 0;
    }
}
