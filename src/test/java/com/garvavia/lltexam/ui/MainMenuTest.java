/*
 * Checks the first bank's main menu: its title and six entries, random practice drawing every
 * question, the download list and homepage entries handing URLs to the phone through the recorded
 * platformRequest calls, and the 帮助 and 关于 alerts quoting the open bank.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ExamBank;

public class MainMenuTest extends Phone {

	@Test
	public void startShowsSplashThenMenuOfFirstBank() throws Exception {
		// The splash paints an image first, which the Recorder writes as a line starting with
		// [image.
		assertTrue(screen(new SplashCanvas()).startsWith("[image "));
		home();
		assertEquals("路路通考试[小型汽车]", mainMenu.getTitle());
		String[] entries = { "顺序练习", "随机练习", "错题练习", "模拟考试", "推荐下载", "访问主页" };
		assertEquals(entries.length, mainMenu.size());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], mainMenu.getString(i));
		}
	}

	@Test
	public void randomPracticeDrawsFromTheBank() throws Exception {
		home();
		choose(mainMenu, 1);
		ExamCanvas exam = (ExamCanvas) waitFor(ExamCanvas.class);
		// Random practice must hold one id per question of the bank, each id from 0 to count minus
		// 1.
		int[] ids = (int[]) field(exam, "questionIds");
		assertEquals(ExamBank.getInstance().getExamCount(), ids.length);
		for (int i = 0; i < ids.length; i++) {
			assertTrue(ids[i] >= 0 && ids[i] < ids.length);
		}
		// 103 is the first bank's question count, so the first progress line reads 1/103.
		assertTrue(screen(exam).startsWith("进度:1/103 "));
		command("返回");
		assertEquals(mainMenu, waitFor(List.class));
	}

	@Test
	public void downloadHandsTheSelectedUrlToThePhone() throws Exception {
		home();
		choose(mainMenu, 4);
		List downloads = (List) waitFor(List.class);
		LinkCatalog links = LinkCatalog.getInstance();
		assertEquals(links.getTitleCount(), downloads.size());
		assertEquals(links.getTitle(3), downloads.getString(3));
		downloads.setSelectedIndex(3, true);
		// Clearing earlier requests means lastElement can only be the URL sent by 下载.
		requests.removeAllElements();
		command("下载");
		// The list keeps the catalog's order, so entry 3 must send the catalog's URL 3.
		assertEquals(links.getUrl(3), requests.lastElement());
		command("返回");
		assertEquals(mainMenu, waitFor(List.class));
	}

	@Test
	public void homepageHandsItsUrlToThePhone() throws Exception {
		home();
		requests.removeAllElements();
		choose(mainMenu, 5);
		assertEquals("http://wap.examapp.example", requests.lastElement());
	}

	@Test
	public void helpAndAboutNameTheOpenBank() throws Exception {
		home();
		command("帮助");
		Alert help = (Alert) waitFor(Alert.class);
		assertEquals("帮助", help.getTitle());
		assertTrue(help.getString().indexOf("#键提交答案。") > 0);
		home();
		command("关于");
		Alert about = (Alert) waitFor(Alert.class);
		assertEquals("关于", about.getTitle());
		// The bank's title and subtitle must appear after the start of the text, each followed by
		// CRLF.
		assertTrue(about.getString().indexOf("小型汽车\r\n科目一 驾驶人理论考试（C1/C2）\r\n") > 0);
	}
}
