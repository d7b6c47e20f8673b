/*
 * Records WAV by writing raw PCM frames to a temporary file during capture. On stop, that file is
 * wrapped with a WAV header into the requested target.
 */
package com.ixtavan.lib.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制wav：先写pcm文件，结束时转成wav
 */

public class WavRecorder extends BaseRecorder {

    private File audioFile;
    private File pcmFile;

    @Override
    void writeAudioFrame(short[] audioData, int len, int volume) throws Exception {
        byte[] audioBuffer = Utils.shortArrayToByteArray(audioData);
        RecorderListener listener = recorderListener;
        // len is in samples, so len * 2 bytes are written; 4800 samples give 9600 bytes.
        outputStream.write(audioBuffer, 0, len * 2);
        if (listener != null) {
            listener.onRecordProgress(audioBuffer, len * 2, volume);
        }
    }

    @Override
    protected FileOutputStream createOutputStream(File audioFile) throws Exception {
        this.audioFile = audioFile;
        //这里先录制到 pcm文件，再转成wav
        this.pcmFile = new File(audioFile.getParent(), "temp.pcm");
        return new FileOutputStream(this.pcmFile);
    }

    @Override
    protected void closeOutputStream(FileOutputStream os) throws Exception {
        os.close();

        // Conversion always uses AudioConfig.DEFAULT, whatever the capture produced.
        Pcm2Wav.convertAudioFiles(pcmFile, audioFile, AudioConfig.DEFAULT);
    }

    @Override
    public String getFileType() {
        return ".wav";
    }
}
