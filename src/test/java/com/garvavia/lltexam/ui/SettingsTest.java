/*
 * Walks the 设置 form from a first start, picks the large font, full screen and the second bank, and
 * checks that they are saved, retitle the menu and are applied by the exam canvas. It then turns
 * full screen off again and checks that the bank choice stays.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SettingsTest extends Phone {

	@Test
	public void savesFontFullScreenAndBankAndOpensTheBank() throws Exception {
		command("设置");
		Form form = (Form) waitFor(Form.class);
		// The form's items are read by position: font, full screen, bank.
		ChoiceGroup font = (ChoiceGroup) form.get(0);
		ChoiceGroup fullScreen = (ChoiceGroup) form.get(1);
		ChoiceGroup bank = (ChoiceGroup) form.get(2);
		// a first start: small font, no full screen, the first bank
		assertEquals(0, font.getSelectedIndex());
		assertFalse(fullScreen.isSelected(0));
		assertEquals(2, bank.size());
		assertEquals("大型货车", bank.getString(1));
		assertEquals(0, bank.getSelectedIndex());

		// Font index 2 is saved as size 2 and later paints with Font.SIZE_LARGE.
		font.setSelectedIndex(2, true);
		fullScreen.setSelectedIndex(0, true);
		bank.setSelectedIndex(1, true);
		command("确定");
		assertEquals("路路通考试[大型货车]", ((List) waitFor(List.class)).getTitle());
		Settings settings = Settings.getInstance();
		assertEquals(2, settings.getFontSize());
		assertTrue(settings.isFullScreen());
		assertEquals(1, settings.getBankIndex());

		choose(mainMenu, 0);
		ExamCanvas exam = (ExamCanvas) waitFor(ExamCanvas.class);
		assertTrue(display().isFullScreenMode());
		Recorder g = paint(exam);
		// The Recorder keeps the last font set during paint.
		assertEquals(Font.SIZE_LARGE, g.getFont().getSize());
		// 118 is the second bank's question count, so the first progress line reads 1/118.
		assertTrue(g.text.toString().startsWith("进度:1/118 "));
		assertTrue(g.text.toString().indexOf("重型、中型载货汽车") > 0);

		command("返回");
		command("设置");
		// The groups fetched earlier are changed again, so this step relies on 设置 showing the same
		// form items.
		fullScreen.setSelectedIndex(0, false);
		command("确定");
		assertFalse(settings.isFullScreen());
		assertEquals(1, settings.getBankIndex());
		choose(mainMenu, 0);
		waitFor(ExamCanvas.class);
		assertFalse(display().isFullScreenMode());
	}
}
