package unnamed;

final class Question {
	public int type = 0;

	public int[] answerOffsets = null;

	public int topicOffset = 0;

	public int correctAnswer = -1;

	public Question() {
	}
}
