// Stand-in for the LAME encode thread (native MP3): writes the recorded 16-bit PCM samples as given.
package com.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;

    private final FileOutputStream os;
    private final ConcurrentLinkedQueue<short[]> tasks = new ConcurrentLinkedQueue<>();
    private Handler handler;

    public DataEncodeThread(FileOutputStream os, int bufferSize, int channels) {
        super("DataEncodeThread");
        this.os = os;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), msg -> {
                if (msg.what == PROCESS_STOP) {
                    writeAll();
                    try {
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
            ByteBuffer buffer = ByteBuffer.allocate(data.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asShortBuffer().put(data);
            try {
                os.write(buffer.array());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
