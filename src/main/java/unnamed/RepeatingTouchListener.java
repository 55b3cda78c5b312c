/*
 * One Handler runnable drives the repeats. Touch-down clicks at once and schedules it, each run
 * re-posts itself before clicking, and up or cancel removes it.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks on touch-down, then again after initialInterval ms and every normalInterval ms until the
 * touch is released or cancelled.
 */
public class RepeatingTouchListener implements View.OnTouchListener {

	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper. The
	 * listener must therefore be built on a thread that has one, usually the UI thread.
	 */
	private final Handler handler = new Handler();
	private final int initialInterval;
	private final int normalInterval;
	private final View.OnClickListener clickListener;
	/**
	 * Recorded on touch-down, so every repeated click reports the view that was pressed.
	 */
	private View touchedView;

	private final Runnable handlerRunnable = new Runnable() {
		@Override
		public void run() {
			// Posting the next run before the click ties the timing to the schedule rather than to
			// the click's duration. With initial 400 and normal 100, clicks come at 0, 400, 500,
			// 600 ms and so on.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(touchedView);
		}
	};

	public RepeatingTouchListener(int initialInterval, int normalInterval,
			View.OnClickListener clickListener) {
		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any repeat still pending from an earlier press, so two repeat chains never
			// run at once.
			handler.removeCallbacks(handlerRunnable);
			touchedView = view;
			handler.postDelayed(handlerRunnable, initialInterval);
			clickListener.onClick(view);
			// Returning true consumes the down event, so the later UP or CANCEL events for this
			// gesture come here.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(handlerRunnable);
			return true;
		}
		// Moves and other actions are not consumed and don't stop a running repeat.
		return false;
	}
}
