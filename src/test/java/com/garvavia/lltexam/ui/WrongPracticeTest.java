/*
 * Checks wrong-answer practice: with no record it shows an alert; after two wrong answers in
 * sequential practice it opens exactly those two questions; and 清空错题记录 clears the record and
 * returns to the menu.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.QuestionSelector;

public class WrongPracticeTest extends Phone {

	@Test
	public void practisesExactlyTheWrongQuestionsUntilCleared() throws Exception {
		choose(mainMenu, 2);
		assertEquals("没有错题数据!", ((Alert) waitFor(Alert.class)).getTitle());

		// in 顺序练习, answer question id 9 (对) with 错 and id 15 (C) with A
		home();
		choose(mainMenu, 0);
		ExamCanvas exam = (ExamCanvas) waitFor(ExamCanvas.class);
		// Nine RIGHT presses move from id 0 to id 9 without answering.
		for (int i = 0; i < 9; i++) {
			keys(new int[] { RIGHT });
		}
		// 2 picks the second option, FIRE marks it and # records the answer.
		keys(new int[] { '2', FIRE, POUND });
		for (int i = 9; i < 15; i++) {
			keys(new int[] { RIGHT });
		}
		keys(new int[] { '1', FIRE, POUND });
		// After id 15 the progress line reads 16 out of the first bank's 103.
		assertTrue(screen(exam).startsWith("进度:16/103 "));
		command("返回");
		waitFor(List.class);
		// the table marks id 8*i+k at bit 0x80>>k of byte i
		assertArrayEquals(new int[] { 9, 15 }, QuestionSelector.getWrongQuestions());

		choose(mainMenu, 2);
		exam = (ExamCanvas) waitFor(ExamCanvas.class);
		// The practice set holds only the wrong ids, in ascending order.
		assertArrayEquals(new int[] { 9, 15 }, (int[]) field(exam, "questionIds"));
		assertTrue(screen(exam).startsWith("进度:1/2 "));
		command("清空错题记录");
		assertEquals(mainMenu, waitFor(List.class));
		assertNull(QuestionSelector.getWrongQuestions());
		choose(mainMenu, 2);
		assertEquals("没有错题数据!", ((Alert) waitFor(Alert.class)).getTitle());
	}
}
