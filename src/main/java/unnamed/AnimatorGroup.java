/*
 * Groups several Animator objects so they can be set up and started together, reporting one start
 * and one end to a single listener. Builder-style calls collect the animators and the shared
 * duration, interpolator and listener. start pushes those settings onto each animator, attaches an
 * internal proxy listener and starts it. The proxy forwards only the first start callback and
 * counts end callbacks, firing the group end once the count reaches the list size. It then clears
 * the started flag so the group can be started again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorGroup {

    final ArrayList<Animator> animators = new ArrayList<>();
    /**
     * -1 means no group duration; start only overrides each animator's own duration when this is
     * zero or more.
     */
    private long duration = -1;
    private Interpolator interpolator;
    AnimatorListener listener;
    private boolean started;
    /**
     * One instance is shared by every animator, so its counters track the group as a whole; it is
     * attached only when a listener is set at start time.
     */
    private final AnimatorListenerAdapter proxyListener = new AnimatorListenerAdapter() {

        private int finishedCount = 0;
        private boolean startNotified = false;

        @Override
        public void onAnimationEnd(View scrollChild) {
            finishedCount++;
            // Example: with three animators the third end callback makes the count 3 and fires the
            // group end; the first two are swallowed.
            if (finishedCount == animators.size()) {
                if (listener != null) {
                    // null is passed because the group end belongs to no single view.
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        @Override
        public void onAnimationStart(View scrollChild) {
            if (startNotified) {
                return;
            }
            startNotified = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        void reset() {
            finishedCount = 0;
            startNotified = false;
            resetState();
        }
    };

    /**
     * Animators are cancelled only after start has run; clearing started lets the group be
     * reconfigured and started again.
     */
    public void cancel() {
        if (!started) {
            return;
        }
        for (Animator a : animators) {
            a.cancel();
        }
        started = false;
    }

    void resetState() {
        started = false;
    }

    /**
     * Additions are ignored while the group is running.
     */
    public AnimatorGroup with(Animator animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    public AnimatorGroup playAfter(Animator pre, Animator post) {
        animators.add(pre);
        // post is delayed by pre's duration as it is at this call, so it begins as pre finishes.
        post.setStartDelay(pre.getDuration());
        animators.add(post);
        return this;
    }

    public AnimatorGroup setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public AnimatorGroup setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimatorGroup setListener(AnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        // Repeated start calls while running do nothing.
        if (started) {
            return;
        }

        for (Animator animator : animators) {
            if (duration >= 0)
                animator.setDuration(duration);
            if (interpolator != null)
                animator.setInterpolator(interpolator);
            if (this.listener != null) {
                animator.setListener(proxyListener);
            }
            animator.start();
        }

        this.started = true;
    }
}
