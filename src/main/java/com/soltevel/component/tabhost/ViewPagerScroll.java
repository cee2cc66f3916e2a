/*
 * Swaps the private scroller of a ViewPager, found by reflection on its mScroller field, for a
 * DurationScroller with an accelerate-decelerate curve. Any failure, such as the field being
 * absent, is caught and printed, and the pager keeps its own scroller.
 */
package com.soltevel.component.tabhost;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroll {
	// Replaces the ViewPager's private scroller with one that uses a fixed scroll duration.
	public static void installScroller(Context context, ViewPager viewPager) {
		try {
			Class<?> viewPagerClass = ViewPager.class;
			Field scroller = viewPagerClass.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			DurationScroller durationScroller = new DurationScroller(context,
					new AccelerateDecelerateInterpolator());

			scroller.set(viewPager, durationScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class DurationScroller extends Scroller {
		public int duration = 800;

		public DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		/**
		 * Both overloads ignore any requested duration and use the duration field, 800 ms unless
		 * changed, so every page scroll takes the same time.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}
}
