// Shared helper of the speech engine stand-ins (17kouyu, Chivox, TAI, Zhiyan, NUI, Volcengine): records 16 kHz PCM and scores it; the stand-ins' voice (tones that spell the text) and its recognition.
package standin;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public final class SpeechAudio {
    public static final int RATE = 16000;
    private static final int FRAME = 640;

    /** Records from the microphone on its own thread until stop or cancel. */
    public static final class Capture {
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private volatile boolean running;
        private Thread thread;

        public boolean isRunning() {
            return running;
        }

        public void start(IntConsumer volume) {
            running = true;
            thread = new Thread(() -> {
                AudioRecord rec = null;
                try {
                    int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME) * 2);
                    rec.startRecording();
                    byte[] buf = new byte[FRAME];
                    while (running) {
                        int n = rec.read(buf, 0, FRAME);
                        if (n <= 0) {
                            Thread.sleep(20);
                            continue;
                        }
                        synchronized (pcm) {
                            pcm.write(buf, 0, n);
                        }
                        if (volume != null) volume.accept(volume(buf, 0, n));
                    }
                } catch (Exception ignored) {
                } finally {
                    if (rec != null) {
                        try {
                            rec.stop();
                        } catch (Exception ignored) {
                        }
                        rec.release();
                    }
                }
            }, "speech-capture");
            thread.start();
        }

        /** Stops recording, writes a WAV file when saveTo is given, and returns the PCM. */
        public byte[] stop(File saveTo) {
            running = false;
            try {
                if (thread != null) thread.join(1000);
            } catch (InterruptedException ignored) {
            }
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            if (saveTo != null) writeWav(saveTo, data);
            return data;
        }
    }

    private SpeechAudio() {
    }

    public static byte[] readPcm(File file) {
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            if (b.length >= 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
                byte[] out = new byte[b.length - 44];
                System.arraycopy(b, 44, out, 0, out.length);
                return out;
            }
            return b;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static void writeWav(File file, byte[] pcm) {
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(h.array());
                out.write(pcm);
            }
        } catch (Exception ignored) {
        }
    }

    private static double rms(byte[] b, int off, int len) {
        double sum = 0;
        int n = len / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((b[off + 2 * i] & 0xff) | (b[off + 2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }

    /** Loudness 0..100 of a PCM block. */
    public static int volume(byte[] b, int off, int len) {
        return (int) Math.min(100, rms(b, off, len) * 100 / 8000);
    }

    public static long durationMs(byte[] pcm) {
        return pcm.length * 1000L / (RATE * 2);
    }

    private static boolean[] voiced(byte[] pcm) {
        boolean[] v = new boolean[pcm.length / FRAME];
        for (int i = 0; i < v.length; i++) v[i] = rms(pcm, i * FRAME, FRAME) > 400;
        return v;
    }

    /** Pauses of at least 300 ms between voiced frames. */
    public static int pauses(byte[] pcm) {
        boolean[] v = voiced(pcm);
        int count = 0, run = 0;
        boolean seen = false;
        for (boolean f : v) {
            if (f) {
                if (seen && run >= 15) count++;
                seen = true;
                run = 0;
            } else {
                run++;
            }
        }
        return count;
    }

    /** Splits a reference text into scoring units: words, or characters for text without spaces. */
    public static List<String> units(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        String t = text.trim();
        if (!t.contains(" ") && t.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
            t.codePoints().filter(Character::isLetterOrDigit).forEach(c -> out.add(new String(Character.toChars(c))));
        } else {
            for (String w : t.split("\\s+")) if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /** Score 0..100 of each of n equal parts of the audio: the share of voiced frames in it. */
    public static int[] partScores(byte[] pcm, int n) {
        boolean[] v = voiced(pcm);
        int[] s = new int[Math.max(n, 0)];
        for (int i = 0; i < s.length && v.length > 0; i++) {
            int from = i * v.length / n, to = Math.max(from + 1, (i + 1) * v.length / n);
            int on = 0;
            for (int j = from; j < to && j < v.length; j++) if (v[j]) on++;
            s[i] = on * 100 / (to - from);
        }
        return s;
    }

    public static int mean(int[] s) {
        if (s.length == 0) return 0;
        int sum = 0;
        for (int x : s) sum += x;
        return Math.round((float) sum / s.length);
    }

    /** Share (0..100) of parts that were spoken at all. */
    public static int integrity(int[] s) {
        if (s.length == 0) return 0;
        int on = 0;
        for (int x : s) if (x > 0) on++;
        return on * 100 / s.length;
    }

    /** 100 minus 10 per pause, 0 when nothing was spoken. */
    public static int fluency(byte[] pcm, int[] s) {
        return mean(s) == 0 ? 0 : Math.max(0, 100 - 10 * pauses(pcm));
    }

    /** Length of one tone of the stand-ins' voice. */
    private static final int TONE_MS = 30;

    private static double toneHz(int digit) {
        return 600 + digit * 150;
    }

    /** The stand-in TTS voice: each character as four tones, one per hex digit of its UTF-16 code, then as long a silence. */
    public static byte[] speak(String text, int rate, double speed) {
        int tone = (int) (rate * TONE_MS / 1000 / speed);
        ByteBuffer out = ByteBuffer.allocate(text.length() * tone * 5 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (char c : text.toCharArray()) {
            for (int d = 3; d >= 0; d--) {
                double hz = toneHz((c >> (4 * d)) & 15);
                for (int i = 0; i < tone; i++) out.putShort((short) (0.3 * 32767 * Math.sin(2 * Math.PI * hz * i / rate)));
            }
            out.position(out.position() + tone * 2);
        }
        return out.array();
    }

    /** What the stand-in recognisers hear in 16 kHz PCM: a character for each sounded stretch of the stand-in voice. */
    public static String transcribe(byte[] pcm) {
        int hop = RATE / 200;
        int hops = pcm.length / 2 / hop;
        StringBuilder text = new StringBuilder();
        int start = -1;
        for (int h = 0; h <= hops; h++) {
            boolean on = h < hops && rms(pcm, h * hop * 2, hop * 2) > 1000;
            if (on && start < 0) start = h;
            if (!on && start >= 0) {
                if ((h - start) * 5 >= TONE_MS * 2) text.append(character(pcm, start * hop, h * hop));
                start = -1;
            }
        }
        return text.toString();
    }

    /** The four tones of a sounded stretch, each read from its middle by the strongest of the 16 pitches. */
    private static char character(byte[] pcm, int from, int to) {
        int code = 0;
        int len = (to - from) / 4;
        for (int d = 0; d < 4; d++) {
            int a = from + d * len + len / 5;
            int b = from + (d + 1) * len - len / 5;
            int best = 0;
            double bestPower = -1;
            for (int n = 0; n < 16; n++) {
                double w = 2 * Math.PI * toneHz(n) / RATE, k = 2 * Math.cos(w), s1 = 0, s2 = 0;
                for (int i = a; i < b; i++) {
                    double s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) + k * s1 - s2;
                    s2 = s1;
                    s1 = s;
                }
                double power = s1 * s1 + s2 * s2 - k * s1 * s2;
                if (power > bestPower) {
                    bestPower = power;
                    best = n;
                }
            }
            code = code << 4 | best;
        }
        return (char) code;
    }
}
