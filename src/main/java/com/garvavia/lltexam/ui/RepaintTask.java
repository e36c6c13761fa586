/*
 * A timer task that updates the elapsed time of an exam canvas through its static accessors and
 * repaints only the top 20-pixel strip once more than a further second has passed.
 */
package com.garvavia.lltexam.ui;

import java.util.TimerTask;

final class RepaintTask extends TimerTask 
{
	private final ExamCanvas canvas;

	RepaintTask(ExamCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	public final void run() {
		long curTime = System.currentTimeMillis();
		
		/*第一次计时*/
		if (ExamCanvas.getLastTime(canvas) == 0L) {
			ExamCanvas.setLastTime(this.canvas, curTime);
		}
		
		/*计算时间过去多少秒，这里为了精确到1秒加 1000ms的因素*/
		if (curTime - ExamCanvas.getLastTime(canvas) > (ExamCanvas.getElapsed(canvas) + 1000L /* + 1000ms */)) 
		{
			// Elapsed time is measured from the first run, for example last time 10000, now 12100,
			// elapsed 1000: 2100 > 2000, so elapsed becomes 2100.
			ExamCanvas.setElapsed(canvas, curTime - ExamCanvas.getLastTime(canvas));
			canvas.repaint(0, 0, canvas.getWidth(), 20);
		}
	}
}
