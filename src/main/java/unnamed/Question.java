/*
 * Index record filled by ExamBank.openExam; imageIndex -1 means no image.
 */
package unnamed;

final class Question {
	public int answerMask = 0;

	public int[] answerOffsets = null;

	public int topicOffset = 0;

	public int imageIndex = -1;

	public Question() {
	}
}
