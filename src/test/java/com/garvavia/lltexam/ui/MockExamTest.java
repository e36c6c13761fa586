package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.ExamBank;

public class MockExamTest extends Phone {

	private static ExamCanvas startExam() throws Exception {
		home();
		choose(mainMenu, 3);
		return (ExamCanvas) waitFor(ExamCanvas.class);
	}

	@Test
	public void submitScoresAndReviewsOnlyTheWrongOnes() throws Exception {
		final ExamCanvas exam = startExam();
		int[] ids = (int[]) field(exam, "questionIds");
		// A mock exam must draw each id at most once.
		boolean[] drawn = new boolean[100];
		assertEquals(100, ids.length);
		for (int i = 0; i < ids.length; i++) {
			assertFalse(drawn[ids[i]]);
			drawn[ids[i]] = true;
		}
		// Waits up to 5 s for a second on the clock, to show it runs on its own.
		for (int i = 0; i < 50 && ExamCanvas.getElapsed(exam) < 1000; i++) {
			Thread.sleep(100);
		}
		assertTrue("the clock runs", ExamCanvas.getElapsed(exam) >= 1000);
		// 61 s into a 45-minute exam leaves 45:00 - 1:01 = 43:59.
		ExamCanvas.setElapsed(exam, 61000);
		assertTrue(screen(exam).indexOf("\n43:59\n") > 0);

		// answer the first 90 right, leave the last 10
		answerRight(ids, 90);
		String result = end(exam, 0);
		// 90 right out of 100 scores 90 points, a pass.
		assertTrue(result, result.endsWith("成绩:90分。及格了！\n请按方向键查看错题!\n"));

		// the review steps through the 10 unanswered ones and skips the right ones, both ways
		for (int i = 91; i <= 100; i++) {
			keys(new int[] { RIGHT });
			// Indexes 90 to 99 are the wrong ones; stepping past 99 wraps back to 90.
			assertEquals(i % 100 == 0 ? 90 : i, ((Integer) field(exam, "currentIndex")).intValue());
		}
		// From 90, LEFT wraps back to the last wrong one, 99.
		keys(new int[] { LEFT });
		assertEquals(99, ((Integer) field(exam, "currentIndex")).intValue());
		keys(new int[] { RIGHT });
		assertEquals(90, ((Integer) field(exam, "currentIndex")).intValue());
	}

	private static void answerRight(int[] ids, int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			int mask = ExamBank.getInstance().getAnswerMask(ids[i]);
			for (int k = 0; k < 4; k++) {
				// Bit k of the mask marks option k right; key '1' + k picks option k and FIRE
				// marks it.
				if ((mask & 1 << k) != 0) {
					keys(new int[] { '1' + k, FIRE });
				}
			}
			keys(new int[] { RIGHT });
		}
	}

	/** submits, or with a time moves the clock there, and paints in one turn of the event
	 * thread: the result is drawn once, and the phone's own repaint would otherwise show it first */
	private static String end(final ExamCanvas exam, final long elapsed) throws InterruptedException {
		// Looked up before the event-thread turn, on the screen as it is now.
		final Command submit = softKey("交卷");
		final Recorder result = new Recorder();
		onPhone(new Runnable() {
			public void run() {
				if (elapsed > 0) {
					ExamCanvas.setElapsed(exam, elapsed);
				} else {
					// elapsed 0 means submit with 交卷 instead.
					exam.commandAction(submit, exam);
				}
				exam.paint(result);
			}
		});
		return result.text.toString();
	}

	@Test
	public void aBankUnder100QuestionsIsDrawnWhole() throws Exception {
		// a bank of 20 questions
		((Vector) field(ExamBank.getInstance(), "exams")).setSize(20);
		ExamCanvas exam = startExam();
		int[] ids = (int[]) field(exam, "questionIds");
		assertEquals(20, ids.length);
		answerRight(ids, 20);
		// all right at time up: nothing is left to review, and the arrows step as before
		String result = end(exam, 2701 * 1000L);
		// No wrong answers, so no prompt to review them.
		assertTrue(result, result.indexOf("成绩:20分。") > 0 && result.indexOf("查看错题") < 0);
		keys(new int[] { RIGHT });
		String shown = screen(exam);
		assertTrue(shown, shown.startsWith("进度:2/20 ") && shown.indexOf("成绩") < 0);
		// Reloads bank 0 so later tests in this JVM see all 103 questions again.
		ExamBank.getInstance().openExam(0);
	}

	@Test
	public void timeUpEndsTheExam() throws Exception {
		ExamCanvas exam = startExam();
		// a second past the end, as the clock's steps can leave it
		String result = end(exam, 2701 * 1000L);
		// Nothing answered: all 100 wrong, 0 points, and the clock shows 00:00, not a negative
		// time.
		assertTrue(result, result.endsWith("\n00:00\n成绩:0分。不及格！\n请按方向键查看错题!\n"));
		keys(new int[] { RIGHT });
		String shown = screen(exam);
		// RIGHT leaves the result and steps from the first question to the second.
		assertTrue(shown, shown.startsWith("进度:2/100 ") && shown.indexOf("成绩") < 0);
	}
}
