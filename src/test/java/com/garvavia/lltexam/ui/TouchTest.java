/*
 * Drives sequential practice by taps alone: the first tap turns on touch mode and adds three
 * buttons; taps on option rows and on the bottom row act as keys; and the top-right corner leaves
 * as 返回 does, saving the position and the wrong answer.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ProgressStore;
import unnamed.QuestionSelector;

public class TouchTest extends Phone {

	@Test
	public void tapsActAsTheKeys() throws Exception {
		choose(mainMenu, 0);
		ExamCanvas exam = (ExamCanvas) waitFor(ExamCanvas.class);
		int w = exam.getWidth(), h = exam.getHeight();
		assertFalse(screen(exam).endsWith("上一题\n下一题\n确定\n"));
		tap(w / 2, h / 2);
		assertTrue("the first tap turns on touch mode", screen(exam).endsWith("上一题\n下一题\n确定\n"));

		// question 1 is B: tap A to pick it, again to mark it, then 确定
		int[] optionY = (int[]) field(exam, "optionY");
		// optionY holds each option's top y, so one pixel below it lands inside option A; the
		// first tap picks it, the second marks it.
		tap(w / 2, optionY[0] + 1);
		tap(w / 2, optionY[0] + 1);
		assertTrue(screen(exam).indexOf("\n A.6个月\n B.12个月\n") > 0);
		// Two pixels above the bottom edge hits the button row: the centre confirms, the right
		// edge moves on and the left edge goes back.
		tap(w / 2, h - 2);
		assertTrue(screen(exam).indexOf("\n×A.6个月\n√B.12个月\n") > 0);
		tap(w - 5, h - 2);
		tap(w - 5, h - 2);
		assertTrue(screen(exam).startsWith("进度:3/103 "));
		tap(5, h - 2);
		assertTrue(screen(exam).startsWith("进度:2/103 "));
		// the top-right corner leaves as 返回 does
		tap(w - 5, 5);
		assertEquals(mainMenu, waitFor(List.class));
		assertEquals(1, ProgressStore.getInstance().readLastPosition());
		assertArrayEquals(new int[] { 0 }, QuestionSelector.getWrongQuestions());
	}
}
