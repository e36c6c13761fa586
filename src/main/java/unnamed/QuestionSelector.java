/*
 * Builds the question-index arrays an ExamCanvas runs on: all questions in order, the wrong-answer
 * set stored by ProgressStore, or distinct questions in random order. Every value is an index into
 * the bank that ExamBank currently has open.
 */
package unnamed;

import java.util.Random;

public final class QuestionSelector {

	public static final int[] getSequentialOrder() {
		ExamBank ebank = ExamBank.getInstance();
		int count = ebank.getExamCount();
		int[] order = new int[count];
		for (int i = 0; i < count; ++i) {
			order[i] = i;
		}
		return order;
	}

	/**
	 * readError's bytes are a bitmap, high bit first: bit 0x80 of byte i is question 8*i. One pass
	 * counts the set bits to size the array, and a second fills it in ascending order; byte 2 =
	 * 0x41 gives 17 and 23. Returns null when there is no data or no bit is set.
	 */
	public static final int[] getWrongQuestions() {
		ProgressStore storage = ProgressStore.getInstance();
		byte[] wrongData = storage.readError();
		if (wrongData == null) {
			return null;
		}
		int wrongCount = 0;

		for (int i = 0; i < wrongData.length; ++i) {
			byte b = wrongData[i];

			if ((b & 0x80) == 0x80) {
				++wrongCount;
			}
			if ((b & 0x40) == 0x40) {
				++wrongCount;
			}
			if ((b & 0x20) == 0x20) {
				++wrongCount;
			}
			if ((b & 0x10) == 0x10) {
				++wrongCount;
			}
			if ((b & 0x08) == 0x08) {
				++wrongCount;
			}
			if ((b & 0x04) == 0x04) {
				++wrongCount;
			}
			if ((b & 0x02) == 0x02) {
				++wrongCount;
			}
			if ((b & 0x01) == 0x01) {
				++wrongCount;
			}
		}
		if (wrongCount == 0) {
			return null;
		}
		int[] wrong = new int[wrongCount];
		int idx = 0;
		for (int i = 0; i < wrongData.length; ++i) {
			byte b = wrongData[i];
			if ((b & 0x80) == 0x80) {
				wrong[idx++] = (i << 3);
			}
			if ((b & 0x40) == 0x40) {
				wrong[idx++] = (i << 3) + 1;
			}
			if ((b & 0x20) == 0x20) {
				wrong[idx++] = (i << 3) + 2;
			}
			if ((b & 0x10) == 0x10) {
				wrong[idx++] = (i << 3) + 3;
			}
			if ((b & 0x08) == 0x08) {
				wrong[idx++] = (i << 3) + 4;
			}
			if ((b & 0x04) == 0x04) {
				wrong[idx++] = (i << 3) + 5;
			}
			if ((b & 0x02) == 0x02) {
				wrong[idx++] = (i << 3) + 6;
			}
			if ((b & 0x01) == 0x01) {
				wrong[idx++] = (i << 3) + 7;
			}
		}
		return wrong;
	}

	/**
	 * Draws values from 0..count-1 and redoes a slot by decrementing i whenever the value repeats
	 * an earlier one. The result is a random ordering of the first min(100, examCount) indexes:
	 * with 250 questions, a shuffle of 0 to 99. With no questions the array is empty.
	 */
	public static final int[] getRandomQuestions() {
		Random random = new Random();
		ExamBank ebank = ExamBank.getInstance();
		int count = 100;
		if (count > ebank.getExamCount()) {
			count = ebank.getExamCount();
		}
		int[] order = new int[count];
		for (int i = 0; i < count; ++i) {
			order[i] = random.nextInt(count);
			if (order[i] < 0) {
				order[i] = -order[i];
			}
			int j = 0;
			while (j < i && order[i] != order[j]) {
				++j;
			}
			if (j < i) {
				--i;
			}
		}
		return order;
	}
}
