/*
 * Runs a particle effect. The chained setters configure motion and emission, animate() adds a
 * full-size ConfettiView to parent and starts a frame loop, and terminate() stops the loop, clears
 * the particles and removes the view. Each frame emits Confetto objects from source while the
 * emission window is open, updates each particle, drops those past TTL or out of bounds, and
 * redraws. The confetti list is shared: the frame loop adds and removes entries, and
 * ConfettiView.onDraw reads it. Once the list is empty and emission time has passed, the manager
 * terminates itself.
 */
package com.valletix.feature.aiclass.view.confetti;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.valletix.feature.aiclass.view.confetti.confetto.Confetto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 彩纸/气泡动画：从 source 按发射速率生成彩纸，按速度、加速度、角速度运动，超出 TTL 或容器后移除
 */
public class ConfettiManager {
    private final Random random = new Random();
    private final ConfettoGenerator generator;
    private final ConfettiSource source;
    private final ViewGroup parent;
    private final ConfettiView view;
    private final List<Confetto> confetti = new ArrayList<>();

    private float velocityX, velocityXDeviation, velocityY, velocityYDeviation, accelerationY;
    private int initialRotation, initialRotationDeviation;
    private float rotationalAcceleration, rotationalAccelerationDeviation, targetRotationalVelocity;
    private int numInitialCount;
    private long emissionDuration;
    private float emissionRate;
    /**
     * A ttl of 0 or below means particles never expire by age; they are only removed when they
     * leave the view.
     */
    private long ttl = -1;
    private Interpolator fadeOut;

    private ValueAnimator animator;
    private long startTime;
    private long lastEmissionTime;

    public ConfettiManager(Context context, ConfettoGenerator generator, ConfettiSource source, ViewGroup parent) {
        this.generator = generator;
        this.source = source;
        this.parent = parent;
        // When no context is given, the view takes the parent's context.
        this.view = new ConfettiView(context == null ? parent.getContext() : context);
    }

    public ConfettiManager setVelocityX(float velocity, float deviation) {
        velocityX = velocity;
        velocityXDeviation = deviation;
        return this;
    }

    public ConfettiManager setVelocityY(float velocity, float deviation) {
        velocityY = velocity;
        velocityYDeviation = deviation;
        return this;
    }

    public ConfettiManager setAccelerationY(float acceleration) {
        accelerationY = acceleration;
        return this;
    }

    public ConfettiManager setInitialRotation(int rotation, int deviation) {
        initialRotation = rotation;
        initialRotationDeviation = deviation;
        return this;
    }

    public ConfettiManager setRotationalAcceleration(float acceleration, float deviation) {
        rotationalAcceleration = acceleration;
        rotationalAccelerationDeviation = deviation;
        return this;
    }

    public ConfettiManager setTargetRotationalVelocity(float velocity) {
        targetRotationalVelocity = velocity;
        return this;
    }

    public ConfettiManager setNumInitialCount(int count) {
        numInitialCount = count;
        return this;
    }

    public ConfettiManager setEmissionDuration(long duration) {
        emissionDuration = duration;
        return this;
    }

    /** @param rate 每秒发射的个数 */
    public ConfettiManager setEmissionRate(float rate) {
        emissionRate = rate;
        return this;
    }

    public ConfettiManager setTTL(long ttl) {
        this.ttl = ttl;
        return this;
    }

    /**
     * The interpolator maps a confetto's age over its TTL (0 to 1) straight to its alpha, so the
     * callers' fade-outs return 1 until late in the life and then fall to 0.
     */
    public ConfettiManager enableFadeOut(Interpolator fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    public ConfettiManager animate() {
        // Calling animate again starts from a clean state: any running loop is canceled and old
        // particles are dropped.
        terminate();
        if (view.getParent() == null) {
            // MATCH_PARENT makes the drawing area cover the parent. Its size is also the bound
            // used to drop particles.
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        startTime = System.currentTimeMillis();
        lastEmissionTime = startTime;
        // The initial burst is emitted all at once, stamped with startTime, before the first
        // frame.
        for (int i = 0; i < numInitialCount; i++) {
            emit(startTime);
        }
        animator = ValueAnimator.ofInt(0, 1);
        // The animator serves only as a per-frame tick whose listener reads the wall clock. The
        // long duration keeps it running until terminate cancels it.
        animator.setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(a -> onFrame(System.currentTimeMillis()));
        animator.start();
        return this;
    }

    public void terminate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        confetti.clear();
        parent.removeView(view);
    }

    private float deviate(float value, float deviation) {
        // Spreads value evenly over value ± deviation. For example, 5 with deviation 2 gives a
        // result in [3, 7).
        return value + (random.nextFloat() * 2 - 1) * deviation;
    }

    private void emit(long now) {
        Confetto c = generator.generateConfetto(random);
        c.startX = source.x;
        c.startY = source.y;
        c.velocityX = deviate(velocityX, velocityXDeviation);
        c.velocityY = deviate(velocityY, velocityYDeviation);
        c.accelerationY = accelerationY;
        c.startRotation = deviate(initialRotation, initialRotationDeviation);
        c.rotationalAcceleration = deviate(rotationalAcceleration, rotationalAccelerationDeviation);
        c.targetRotationalVelocity = targetRotationalVelocity;
        c.startTime = now;
        c.update(now);
        confetti.add(c);
    }

    private void onFrame(long now) {
        // Emission stops once emissionDuration ms have passed since animate. With the default of
        // 0, only the initial burst is emitted.
        if (now - startTime < emissionDuration && emissionRate > 0) {
            // The count rounds down, and lastEmissionTime moves only when something was emitted,
            // so short frames add up. At 30 per second, 16 ms gives 0.48 and 32 ms gives 0.96,
            // both zero, while 48 ms gives 1.44, which emits one. The leftover 0.44 is dropped
            // when the time resets.
            int count = (int) ((now - lastEmissionTime) * emissionRate / 1000);
            for (int i = 0; i < count; i++) {
                emit(now);
            }
            if (count > 0) lastEmissionTime = now;
        }
        Iterator<Confetto> it = confetti.iterator();
        while (it.hasNext()) {
            Confetto c = it.next();
            c.update(now);
            long age = now - c.startTime;
            // Bounds are checked only once the view has a size. A particle counts as outside when
            // it is more than its own width or height past an edge, so it has fully left before it
            // is removed.
            boolean outside = view.getWidth() > 0 && view.getHeight() > 0
                    && (c.x < -c.getWidth() || c.x > view.getWidth() + c.getWidth()
                    || c.y < -c.getHeight() || c.y > view.getHeight() + c.getHeight());
            if ((ttl > 0 && age > ttl) || outside) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
                continue;
            }
            // The fade curve receives the age fraction; for example, ttl 2000 and age 1500 pass
            // 0.75. Without a TTL or a fade, alpha stays 1.
            c.alpha = fadeOut != null && ttl > 0 ? fadeOut.getInterpolation((float) age / ttl) : 1f;
        }
        view.invalidate();
        // Self-termination also waits for emission time to end, so a moment with no particles
        // early on does not stop the effect.
        if (confetti.isEmpty() && now - startTime >= emissionDuration) {
            terminate();
        }
    }

    /**
     * As an inner class, this view reads the manager's list directly. Each particle is drawn at
     * its current position, rotation and alpha.
     */
    private class ConfettiView extends View {
        ConfettiView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Confetto c : confetti) {
                c.draw(canvas, c.x, c.y, c.rotation, c.alpha);
            }
        }
    }
}
