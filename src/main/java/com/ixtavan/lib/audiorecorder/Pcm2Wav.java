/*
 * Converts a raw PCM file into a WAV file by prefixing a mono PCM header built from an
 * AudioConfig. The input is read twice: once to count its length for the header, then again to
 * copy the samples after the header.
 */
package com.ixtavan.lib.audiorecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Pcm2Wav {

    /**
     * 输入一个pcm 输出一个wav
     * @param inPcmFile 输入pcm文件
     * @param outWavFile 输出wav文件
     * @param audioCfg   pcm配置 ，仅限初级的wav转换，复杂转换请使用ffmpeg
     * @throws Exception
     *
     */
    public static void convertAudioFiles(File inPcmFile, File outWavFile, AudioConfig audioCfg) throws Exception {
        FileInputStream fis = new FileInputStream(inPcmFile);
        FileOutputStream fos = new FileOutputStream(outWavFile);
        //数据长度
        long pcmAllSize = 0;
        //1M 作为缓冲长度
        int oneMb = 1024000;
        //新建缓冲byte
        byte[] buf = new byte[oneMb];

        // First pass only totals the byte count, which the header's length fields need before any
        // data is written.
        int size = fis.read(buf);
        while (size != -1) {
            pcmAllSize += size;
            size = fis.read(buf);
        }
        fis.close();
        int pcmDataSize = (int) pcmAllSize;

        //这里仅仅只是初步针对pcm单声道的转换器
        WaveHeader waveHeads = new WaveHeader();
        waveHeads.fileLength = pcmDataSize + 36;//这里算上wave头
        waveHeads.FmtHdrLeth = 16;
        // Bits per sample come from the format's bytes per frame, so two bytes give 16.
        waveHeads.BitsPerSample = (short) (audioCfg.getFormat().getBytesPerFrame() * 8);
        waveHeads.Channels = 1;
        waveHeads.FormatTag = 0x0001;
        waveHeads.SamplesPerSec = audioCfg.getSampleRate();
        // For 16-bit mono at 16000 Hz, BlockAlign is 1 * 16 / 8 = 2 and AvgBytesPerSec is 2 *
        // 16000 = 32000.
        waveHeads.BlockAlign = (short) (waveHeads.Channels * waveHeads.BitsPerSample / 8);
        waveHeads.AvgBytesPerSec = waveHeads.BlockAlign * waveHeads.SamplesPerSec;
        waveHeads.DataHdrLeth = pcmDataSize;

        byte[] hBt = waveHeads.getHeader();
        fos.write(hBt, 0, hBt.length);
        // Second pass copies the samples unchanged after the header, reusing the same 1 MB buffer.
        FileInputStream sfis = new FileInputStream(inPcmFile);
        int sSize = sfis.read(buf);

        while (sSize != -1) {
            fos.write(buf, 0, sSize);
            sSize = sfis.read(buf);
        }
        sfis.close();
        fos.close();
    }
}
