package com.lansalix.voicetracer.player.androidwaveform;

import com.lansalix.voicetracer.core.util.log.Log;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * Splits an MP3 or WAV file into frames and gives one gain (0..255) per frame, enough to draw a
 * waveform. MP3: one MPEG audio frame each, its gain is the global_gain of the first granule and
 * channel. WAV (PCM 8, 16 or 24 bit): 1024 samples per channel each, its gain is the RMS level of
 * the frame scaled so that full scale is 255.
 */
public class CheapSoundFile {

    public interface ProgressListener {
        /** @param fractionComplete the part of the file read so far, 0..1 */
        void reportProgress(double fractionComplete);
    }

    private static final String TAG = "CheapSoundFile";
    private static final int WAV_SAMPLES_PER_FRAME = 1024;

    private static final int[] MPEG1_BITRATES_KBPS =
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES_KBPS =
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_SAMPLE_RATES = {44100, 48000, 32000};

    private String filetype = "";
    private int numFrames;
    private int samplesPerFrame;
    private int[] frameGains = new int[0];
    private int[] frameOffsets = new int[0];
    private long fileSizeBytes;
    private int avgBitrateKbps;
    private int sampleRate;
    private int channels;

    public CheapSoundFile() {
    }

    /**
     * Reads the file at path, chosen by its extension (.mp3 or .wav). A file whose content is not a
     * readable MP3 or WAV gives a sound file with no frames (and a warning in the log).
     */
    public static CheapSoundFile create(String path, ProgressListener progressListener, Log log) throws IOException {
        File file = new File(path);
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
        CheapSoundFile soundFile = new CheapSoundFile();
        soundFile.filetype = extension;
        soundFile.fileSizeBytes = file.length();
        if (extension.equals("MP3")) {
            soundFile.readMp3(file, progressListener);
        } else if (extension.equals("WAV")) {
            soundFile.readWav(file, progressListener, log);
        } else {
            log.w(TAG, "Unhandled file type: " + name, null);
        }
        if (soundFile.numFrames == 0) {
            log.w(TAG, "No audio frames in " + name, null);
        }
        log.d(TAG, name + ": " + soundFile.numFrames + " frames of " + soundFile.samplesPerFrame
                + " samples, " + soundFile.sampleRate + " Hz, " + soundFile.channels + " channel(s), "
                + soundFile.avgBitrateKbps + " kbps", null);
        return soundFile;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public long getFileSizeBytes() {
        return fileSizeBytes;
    }

    public int getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** The byte offset of the frame in the file, or -1 when there is no such frame. */
    public int getSeekableFrameOffset(int frame) {
        if (frame < 0 || frame >= numFrames) {
            return -1;
        }
        return frameOffsets[frame];
    }

    private void addFrame(int offset, int gain) {
        if (numFrames == frameGains.length) {
            int capacity = Math.max(1024, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, capacity);
            frameOffsets = Arrays.copyOf(frameOffsets, capacity);
        }
        frameGains[numFrames] = gain;
        frameOffsets[numFrames] = offset;
        numFrames++;
    }

    private void trimFrames() {
        frameGains = Arrays.copyOf(frameGains, numFrames);
        frameOffsets = Arrays.copyOf(frameOffsets, numFrames);
    }

    private void readMp3(File file, ProgressListener progressListener) throws IOException {
        filetype = "MP3";
        long bitrateSum = 0;
        // Enough for the header, the CRC and the side info, or a tag after the side info.
        byte[] head = new byte[40];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            long pos = 0;
            // An ID3v2 tag at the start: 10-byte header, synchsafe size, 10-byte footer when flagged.
            in.mark(head.length);
            if (read(in, head, 10) == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                int size = (head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F);
                pos = 10 + size + ((head[5] & 0x10) != 0 ? 10 : 0);
                skipFully(in, pos - 10);
            } else {
                in.reset();
            }
            while (true) {
                in.mark(head.length);
                if (read(in, head, head.length) < head.length) {
                    break;
                }
                in.reset();
                int b1 = head[1] & 0xFF;
                int b2 = head[2] & 0xFF;
                int b3 = head[3] & 0xFF;
                int version = (b1 >> 3) & 3; // 0: MPEG-2.5, 2: MPEG-2, 3: MPEG-1
                int layer = (b1 >> 1) & 3; // 1: Layer III
                int bitrateIndex = b2 >> 4;
                int sampleRateIndex = (b2 >> 2) & 3;
                if ((head[0] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || layer != 1
                        || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
                    // Not a frame header: look for the next sync byte by byte.
                    skipFully(in, 1);
                    pos++;
                    continue;
                }
                boolean mpeg1 = version == 3;
                int frameSampleRate = MPEG1_SAMPLE_RATES[sampleRateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
                int bitrateKbps = (mpeg1 ? MPEG1_BITRATES_KBPS : MPEG2_BITRATES_KBPS)[bitrateIndex];
                int padding = (b2 >> 1) & 1;
                int frameLength = (mpeg1 ? 144 : 72) * bitrateKbps * 1000 / frameSampleRate + padding;
                if (pos + frameLength > fileSizeBytes) {
                    break;
                }
                boolean mono = (b3 >> 6) == 3;
                // Side info follows the header and the 16-bit CRC when the protection bit is 0.
                int sideInfoStart = 4 + ((b1 & 1) == 0 ? 2 : 0);
                // Encoders put such a tag right after the side info, counted without the CRC.
                int sideInfoLength = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
                String tag = new String(head, 4 + sideInfoLength, 4, "US-ASCII");
                if (numFrames == 0 && (tag.equals("Xing") || tag.equals("Info"))) {
                    // An encoder's summary frame before the audio: it holds no sound.
                    skipFully(in, frameLength);
                    pos += frameLength;
                    continue;
                }
                int sideInfoBit = sideInfoStart * 8;
                // Bits before global_gain: main_data_begin, private bits, scfsi (MPEG-1 only),
                // part2_3_length (12) and big_values (9) of the first granule and channel.
                int gainBit = sideInfoBit + (mpeg1 ? (mono ? 9 + 5 + 4 : 9 + 3 + 8) : (mono ? 8 + 1 : 8 + 2)) + 12 + 9;
                int gain = ((head[gainBit / 8] & 0xFF) << 8 | (head[gainBit / 8 + 1] & 0xFF)) >> (8 - gainBit % 8) & 0xFF;
                addFrame((int) pos, gain);
                bitrateSum += bitrateKbps;
                if (numFrames == 1) {
                    sampleRate = frameSampleRate;
                    channels = mono ? 1 : 2;
                    samplesPerFrame = mpeg1 ? 1152 : 576;
                }
                skipFully(in, frameLength);
                pos += frameLength;
                if (progressListener != null && numFrames % 100 == 0) {
                    progressListener.reportProgress((double) pos / fileSizeBytes);
                }
            }
        }
        trimFrames();
        avgBitrateKbps = numFrames > 0 ? (int) (bitrateSum / numFrames) : 0;
    }

    private void readWav(File file, ProgressListener progressListener, Log log) throws IOException {
        filetype = "WAV";
        samplesPerFrame = WAV_SAMPLES_PER_FRAME;
        int bitsPerSample = 0;
        long dataStart = -1;
        long dataSize = 0;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            if (raf.read(header) < header.length || !new String(header, 0, 4, "US-ASCII").equals("RIFF")
                    || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                log.w(TAG, file.getName() + " is not a RIFF WAVE file", null);
                return;
            }
            // Walks the chunks up to "data"; "fmt " gives the format. Chunks are padded to even sizes.
            byte[] chunk = new byte[8];
            while (raf.getFilePointer() + 8 <= fileSizeBytes) {
                raf.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = littleEndian(chunk, 4, 4) & 0xFFFFFFFFL;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    raf.readFully(fmt);
                    int formatTag = littleEndian(fmt, 0, 2);
                    channels = littleEndian(fmt, 2, 2);
                    sampleRate = littleEndian(fmt, 4, 4);
                    bitsPerSample = littleEndian(fmt, 14, 2);
                    if ((formatTag != 1 && formatTag != 0xFFFE)
                            || (bitsPerSample != 8 && bitsPerSample != 16 && bitsPerSample != 24)) {
                        log.w(TAG, file.getName() + ": unhandled WAV encoding " + formatTag + ", "
                                + bitsPerSample + " bit", null);
                        return;
                    }
                    raf.seek(raf.getFilePointer() - 16 + size + (size & 1));
                } else if (id.equals("data")) {
                    dataStart = raf.getFilePointer();
                    // A size of 0 or past the end (a file still being written) means up to the end.
                    dataSize = size == 0 || dataStart + size > fileSizeBytes ? fileSizeBytes - dataStart : size;
                    break;
                } else {
                    raf.seek(raf.getFilePointer() + size + (size & 1));
                }
            }
        }
        if (dataStart < 0 || bitsPerSample == 0 || channels == 0) {
            log.w(TAG, file.getName() + " has no fmt or data chunk", null);
            return;
        }
        avgBitrateKbps = (int) ((long) sampleRate * channels * bitsPerSample / 1000);

        int bytesPerSample = bitsPerSample / 8;
        int bytesPerFrame = WAV_SAMPLES_PER_FRAME * channels * bytesPerSample;
        double fullScale = 1L << (bitsPerSample - 1);
        byte[] frame = new byte[bytesPerFrame];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            skipFully(in, dataStart);
            long left = dataSize - dataSize % (channels * bytesPerSample);
            while (left > 0) {
                int length = (int) Math.min(bytesPerFrame, left);
                readFully(in, frame, length);
                double sumOfSquares = 0;
                for (int i = 0; i < length; i += bytesPerSample) {
                    double sample;
                    if (bytesPerSample == 1) {
                        sample = (frame[i] & 0xFF) - 128; // 8-bit WAV samples are unsigned
                    } else if (bytesPerSample == 2) {
                        sample = (short) ((frame[i] & 0xFF) | frame[i + 1] << 8);
                    } else {
                        sample = (frame[i] & 0xFF) | (frame[i + 1] & 0xFF) << 8 | frame[i + 2] << 16;
                    }
                    sumOfSquares += sample * sample;
                }
                double rms = Math.sqrt(sumOfSquares / (length / bytesPerSample));
                addFrame((int) (dataSize - left + dataStart), (int) Math.min(255, Math.round(rms / fullScale * 255)));
                left -= length;
                if (progressListener != null && numFrames % 100 == 0) {
                    progressListener.reportProgress(1 - (double) left / dataSize);
                }
            }
        }
        trimFrames();
    }

    private static int littleEndian(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = value << 8 | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    /** Reads up to length bytes, fewer only at the end of the stream; returns the count read. */
    private static int read(InputStream in, byte[] buffer, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int count = in.read(buffer, read, length - read);
            if (count < 0) {
                break;
            }
            read += count;
        }
        return read;
    }

    private static void readFully(InputStream in, byte[] buffer, int length) throws IOException {
        if (read(in, buffer, length) < length) {
            throw new EOFException();
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                throw new EOFException();
            }
            count -= skipped;
        }
    }
}
