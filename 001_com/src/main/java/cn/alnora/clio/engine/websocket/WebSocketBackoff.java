/*
 * Yields reconnect delays that double on each call starting from min, clamped to [min, max]; reset
 * restarts the sequence.
 */
package cn.alnora.clio.engine.websocket;

/**
 * Exponential backoff for reconnects: min * 2^attempts, spread by jitter, capped at max.
 */
public class WebSocketBackoff {
    private long min = 100;
    private long max = 10000;
    private double jitter;
    private int attempts;

    public long duration() {
        // With min 100 and no jitter, calls give 100, 200, 400 and so on, then 10000 from the
        // eighth call.
        double ms = min * Math.pow(2, attempts++);
        if (jitter != 0) {
            double rand = Math.random();
            double deviation = Math.floor(rand * jitter * ms);
            // A random digit's parity picks the sign: with jitter 0.5, ms 400 and rand 0.3,
            // deviation is 60 and digit 3 is odd, so 460.
            ms = (((int) Math.floor(rand * 10)) & 1) == 0 ? ms - deviation : ms + deviation;
        }
        return (long) Math.max(min, Math.min(ms, max));
    }

    public void reset() {
        attempts = 0;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public int getAttempts() {
        return attempts;
    }
}
