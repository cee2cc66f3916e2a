package callback;

import android.animation.AnimatorListenerAdapter;

/** An animator listener whose users override onAnimationEnd only. */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
