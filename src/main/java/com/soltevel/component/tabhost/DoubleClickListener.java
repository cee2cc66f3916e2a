/*
 * Passes each click straight to the callback's single-click method, then a delayed check reports a
 * multi-click when more clicks arrived within the window.
 */
package com.soltevel.component.tabhost;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    public final Handler handler = new Handler();
    public final ClickCallback callback;
    public int clickCount;
    public boolean busy = false;

    public DoubleClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    // Runs 200 ms after a click; two or more clicks in that time count as a multi-click.
    private void onSingleClick(View view) {
        if (clickCount >= 2) {
            this.callback.onMultiClick(view);
        }
        clickCount = 0;
    }

    @Override
    public void onClick(final View v) {
        if (busy) {
            return;
        }
        busy = true;
        clickCount++;
        this.callback.onSingleClick(v);
        // Each click posts its own check. With clicks at 0 ms and 150 ms, the first check at 200
        // ms sees a count of 2, fires onMultiClick and resets the count, so the second check at
        // 350 ms sees 0.
        handler.postDelayed(() -> onSingleClick(v), 200L);
        busy = false;
    }

    public interface ClickCallback {
        void onSingleClick(View v);

        void onMultiClick(View v);
    }
}
