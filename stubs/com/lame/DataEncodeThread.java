// Stand-in for the LAME encode thread (native MP3): encodes the recorded 16-bit PCM with com.lame.SimpleLame (jump3r) into the MP3 file.
package com.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;

    private final FileOutputStream os;
    private final ConcurrentLinkedQueue<short[]> tasks = new ConcurrentLinkedQueue<>();
    private final byte[] mp3Buffer;
    private Handler handler;

    public DataEncodeThread(FileOutputStream os, int bufferSize, int channels) {
        super("DataEncodeThread");
        this.os = os;
        // LAME's worst case: 1.25 bytes a sample plus 7200 (bufferSize counts bytes: 2 a sample).
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), msg -> {
                if (msg.what == PROCESS_STOP) {
                    writeAll();
                    try {
                        os.write(mp3Buffer, 0, SimpleLame.flush(mp3Buffer));
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    quitSafely();
                }
                return true;
            });
        }
        return handler;
    }

    public void addTask(short[] rawData, int readSize) {
        short[] copy = new short[readSize];
        System.arraycopy(rawData, 0, copy, 0, readSize);
        tasks.add(copy);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        writeAll();
    }

    private void writeAll() {
        short[] data;
        while ((data = tasks.poll()) != null) {
            try {
                os.write(mp3Buffer, 0, SimpleLame.encode(data, data, data.length, mp3Buffer));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
