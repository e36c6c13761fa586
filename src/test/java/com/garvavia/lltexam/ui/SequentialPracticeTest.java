package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ProgressStore;
import unnamed.QuestionSelector;

public class SequentialPracticeTest extends Phone {

	@Test
	public void answersByKeysAndResumesWhereLeft() throws Exception {
		choose(mainMenu, 0);
		ExamCanvas exam = (ExamCanvas) waitFor(ExamCanvas.class);
		String shown = screen(exam);
		// A fresh start: question 1, and 100% with nothing answered yet.
		assertTrue(shown, shown.startsWith("进度:1/103 正确率:100%\n00:0"));
		assertTrue(shown, shown.indexOf("\n A.6个月\n B.12个月\n C.16个月\n D.18个月\n") > 0);
		// question 1 is B: mark A with 1 and fire, record with #, move on
		keys(new int[] { '1', FIRE, POUND, RIGHT });
		// question 2 is C: pick it with the down key, mark, move on
		keys(new int[] { DOWN, DOWN, FIRE, RIGHT });
		shown = screen(exam);
		// each answered question counts once, and passing one unanswered counts none
		assertTrue(shown, shown.startsWith("进度:3/103 正确率:50%"));
		// Question 3 has a 40x40 image.
		assertTrue(shown, shown.indexOf("[image 40x40]") > 0);
		// On to question 4, then back twice to question 2.
		keys(new int[] { RIGHT, LEFT, LEFT });
		shown = screen(exam);
		assertTrue(shown, shown.startsWith("进度:2/103 正确率:50%"));
		// × marks a wrong pick, √ the right answer.
		assertTrue(shown, shown.indexOf("×B.注意避让标志\n√C.统一式样的实习标志\n") > 0);
		command("返回");
		waitFor(List.class);
		// Position 1 is the zero-based index of question 2.
		assertEquals(1, ProgressStore.getInstance().readLastPosition());
		// Question id 0 was answered wrong; id 1 right, so it is not listed.
		assertArrayEquals(new int[] { 0 }, QuestionSelector.getWrongQuestions());

		choose(mainMenu, 0);
		assertEquals("从上次位置开始练习?", ((Alert) waitFor(Alert.class)).getString());
		command("是");
		exam = (ExamCanvas) waitFor(ExamCanvas.class);
		// fire with no option picked yet marks nothing; then C, which is right
		keys(new int[] { FIRE, '3', FIRE, POUND });
		// The rate counts only this session's answers: one right gives 100%.
		assertTrue(screen(exam).startsWith("进度:2/103 正确率:100%"));
		command("返回");
		assertEquals(1, ProgressStore.getInstance().readLastPosition());

		choose(mainMenu, 0);
		waitFor(Alert.class);
		command("否");
		exam = (ExamCanvas) waitFor(ExamCanvas.class);
		assertTrue(screen(exam).startsWith("进度:1/103 "));
		command("返回");
		// 否 starts over and resets the saved position to 0.
		assertEquals(0, ProgressStore.getInstance().readLastPosition());
	}
}
