package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.garvavia.lltexam.ui.Phone;

/**
 * Extends Phone so the emulator is running while the bank reads its data.
 */
public class ExamBankTest extends Phone {

	@Test
	public void readsEveryKindOfQuestion() {
		ExamBank bank = ExamBank.getInstance();
		assertArrayEquals(new String[] { "小型汽车", "大型货车" }, bank.getSubjects());
		// true for an index within the list of banks.
		assertTrue(bank.openExam(0));
		assertEquals(103, bank.getExamCount());
		// four options, one answer (B)
		assertEquals("机动车驾驶人初次申领机动车驾驶证后的实习期是多长时间？", bank.getTopic(0));
		assertEquals(4, bank.getAnswerCount(0));
		assertEquals("12个月", bank.getAnswer(0, 1));
		// Bit k is option k: B is bit 1, so 2.
		assertEquals(2, bank.getAnswerMask(0));
		// A question without an image gives null.
		assertNull(bank.getImage(0));
		// 对/错: two built-in options
		assertEquals(2, bank.getAnswerCount(3));
		assertEquals("对", bank.getAnswer(3, 0));
		assertEquals("错", bank.getAnswer(3, 1));
		// 对 is option 0, bit 0, so 1.
		assertEquals(1, bank.getAnswerMask(3));
		// several answers: A, B and C
		assertEquals(7, bank.getAnswerMask(19));
		assertEquals("向道路上抛撒物品", bank.getAnswer(19, 2));
		// images by their index in i.d
		Image first = bank.getImage(2);
		assertEquals(40, first.getWidth());
		assertTrue(bank.getTopic(82).startsWith("图中路面上的白色虚线"));
		assertEquals(40, bank.getImage(82).getHeight());
	}

	@Test
	public void opensTheChosenBankOrTheFirstOne() {
		ExamBank bank = ExamBank.getInstance();
		bank.openExam(1);
		assertEquals("大型货车", bank.getTitle());
		assertEquals("科目一 驾驶人理论考试（A2/B2）", bank.getSubtitle());
		assertEquals(118, bank.getExamCount());
		assertEquals("B2", bank.getAnswer(0, 2));
		// an index past the list, as a removed bank would leave in the settings
		bank.openExam(2);
		assertEquals("小型汽车", bank.getTitle());
	}
}
