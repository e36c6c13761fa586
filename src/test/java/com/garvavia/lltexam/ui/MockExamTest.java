package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		boolean[] drawn = new boolean[100];
		assertEquals(100, ids.length);
		for (int i = 0; i < ids.length; i++) {
			assertFalse(drawn[ids[i]]);
			drawn[ids[i]] = true;
		}
		for (int i = 0; i < 50 && ExamCanvas.getElapsed(exam) < 1000; i++) {
			Thread.sleep(100);
		}
		assertTrue("the clock runs", ExamCanvas.getElapsed(exam) >= 1000);
		ExamCanvas.setElapsed(exam, 61000);
		assertTrue(screen(exam).indexOf("\n43:59\n") > 0);

		// answer the first 90 right, leave the last 10
		for (int i = 0; i < 90; i++) {
			int mask = ExamBank.getInstance().getExamType(ids[i]);
			for (int k = 0; k < 4; k++) {
				if ((mask & 1 << k) != 0) {
					keys(new int[] { '1' + k, FIRE });
				}
			}
			keys(new int[] { RIGHT });
		}
		final Command submit = softKey("交卷");
		final Recorder result = new Recorder();
		// submit and paint in one turn of the event thread: the result is drawn once,
		// and the phone's own repaint would otherwise show it first
		onPhone(new Runnable() {
			public void run() {
				exam.commandAction(submit, exam);
				exam.paint(result);
			}
		});
		assertTrue(result.text.toString(), result.text.toString().endsWith("成绩:90分。及格了！\n请按方向键查看错题!\n"));

		// the review steps through the 10 unanswered ones and skips the right ones
		for (int i = 91; i <= 100; i++) {
			keys(new int[] { RIGHT });
			assertEquals(i % 100 == 0 ? 90 : i, ((Integer) field(exam, "currentIndex")).intValue());
		}
	}

	@Test
	public void timeUpEndsTheExam() throws Exception {
		ExamCanvas exam = startExam();
		ExamCanvas.setElapsed(exam, 2700 * 1000L);
		assertTrue(screen(exam).endsWith("\n00:00\n成绩:0分。不及格！\n请按方向键查看错题!\n"));
	}
}
