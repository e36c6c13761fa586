/*
 * Loads and serves question banks stored as application resources. The singleton reads a text
 * index of banks on first use. openExam then picks one bank, takes its folder, title and subtitle
 * from that comma-separated index line, and parses the folder's binary e.i file into Question
 * records holding byte offsets. Question text, answers and image are read on demand: getTopic and
 * getImage load one question from c.d, a.d and ImageLoader and cache it until a different index is
 * asked for. openExam must run before any method that uses exams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ExamBank {

	private String folder;

	private String subtitle;

	private Vector indexEntries;

	private Vector exams; 

	private String title;

	private String topic;

	/**
	 * Sized for the four-answer maximum; only the first getAnswerCount entries belong to the
	 * current question.
	 */
	private String[] answers = new String[4];

	private Image image = null;

	private static ExamBank instance = null;

	/**
	 * Index of the question whose topic, answers and image are cached; -1 means none is cached.
	 */
	private int loadedTopic = -1;

	private int index = 0;

	private ExamBank() {
	}

	/**
	 * Index lines are read until readLine returns the empty string, which LineReader gives at end
	 * of input. LineReader skips blank lines, so they do not end the list early.
	 */
	public static ExamBank getInstance() {
		if (instance == null) {
			instance = new ExamBank();
			// read the index file, one bank entry per line
			LineReader reader = new LineReader("/com/garvavia/lltexam/res/index.idx");
			String line = reader.readLine();
			instance.indexEntries = new Vector();
			for (; line.length() > 0; line = reader.readLine()) {
				instance.indexEntries.addElement(line);
			}
			// input is package-visible so the stream can be closed here once reading is done.
			if (reader.input != null) {
				reader.input.close();
				reader.input = null;
			}
			System.out.println("load index end count=" + instance.indexEntries.size());
		}
		return instance;
	}

	/**
	 * Returns the second comma-separated field of each index line, so "x,Bank,Sub" gives "Bank";
	 * returns null when the index is empty.
	 */
	public final String[] getSubjects() {
		if (indexEntries.size() == 0) {
			return null;
		}
		String[] ret = new String[indexEntries.size()];
		for (int i = 0; i < indexEntries.size(); ++i) {
			String item = indexEntries.elementAt(i).toString();
			int idx = 0;
			while (idx < item.length() && item.charAt(idx) != ',') {
				++idx;
			}
			++idx;
			ret[i] = new String();
			while (idx < item.length() && item.charAt(idx) != ',') {
				ret[i] += item.charAt(idx);
				++idx;
			}
		}

		return ret;
	}

	public final boolean openExam(int openIndex) {
		System.out.println("Init index=" + openIndex);
		index = openIndex;
		// An index past the end falls back to the first bank.
		if (index >= indexEntries.size()) {
			index = 0;
		}
		String item = indexEntries.elementAt(index).toString();
		// Each field is copied character by character up to the next comma, and each ++idx steps
		// past that comma. A line "x,Bank,Sub" gives folder x, title Bank and subtitle Sub;
		// missing fields become empty strings.
		folder = new String();
		int idx = 0;
		while (idx < item.length() && item.charAt(idx) != ',') {
			folder += item.charAt(idx);
			++idx;
		}
		++idx;
		title = new String();
		while (idx < item.length() && item.charAt(idx) != ',') {
			title += item.charAt(idx);
			++idx;
		}
		++idx;
		subtitle = new String();
		while (idx < item.length() && item.charAt(idx) != ',') {
			subtitle += item.charAt(idx);
			++idx;
		}

		try {
			short eCount = 0;

			DataInputStream indexReader = new DataInputStream(getClass()
					.getResourceAsStream(
							"/com/garvavia/lltexam/res/" + folder + "/e.i"));

			// e.i layout: a big-endian short count, then for each question a flags byte, a 24-bit
			// topic offset, four 24-bit answer offsets if bit 0x80 is set, and one image byte if
			// bit 0x40 is set.
			eCount = indexReader.readShort();
			exams = new Vector();
			System.out.println("Read exam count = " + eCount);
			for (int i = 0; i < eCount; i++) {
				// readByte is signed; adding 256 turns -61 into 195 (0xC3), which gives mask 3,
				// four answers and an image.
				int flags = indexReader.readByte();
				while (flags < 0) {
					flags += 256;
				}
				Question e = new Question();
				e.answerMask = flags & 0xF;

				e.topicOffset = readUnsigned24(indexReader);

				// Without bit 0x80, answerOffsets stays null, and getAnswerCount and readAnswer
				// treat that as a two-choice question.
				int answerCount = (flags & 0x80) == 0x80 ? 4 : 2;

				if (answerCount == 4) {
					e.answerOffsets = new int[4];
					for (int j = 0; j < 4; ++j) {

						e.answerOffsets[j] = readUnsigned24(indexReader);
					}
				}
				if ((flags & 0x40) == 0x40) {
					e.imageIndex = indexReader.readByte();
					while (e.imageIndex < 0) {

						e.imageIndex += 256;
					}
				}

				exams.addElement(e);
			}
			indexReader.close();

			System.out.println("load exam successfully! real count=" + exams.size());
			return true;
		} catch (IOException ioe) {
			System.out.println("io exception in load exam!");
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final int getExamCount() {
		return exams.size();
	}

	/**
	 * Reopens c.d on every call and skips to the topic's byte offset; readUTF then reads a 2-byte
	 * length followed by modified UTF-8 text. loadedTopic is set last, so after an IO error this
	 * index is still cached, holding the error text.
	 */
	private void loadTopic(int ti) {
		Question exam = (Question) exams.elementAt(ti);
		int toffset = exam.topicOffset;
		try {
			DataInputStream topicReader = new DataInputStream(getClass()
					.getResourceAsStream(
							"/com/garvavia/lltexam/res/" + folder + "/c.d"));
			topicReader.skipBytes(toffset);
			topic = topicReader.readUTF();
			topicReader.close();
		} catch (IOException ioe) {
			System.out.println("exception in load topic index=" + ti + " pos=" + toffset);
			ioe.printStackTrace();
			topic = "读取试题出错！";
		}
		loadAnswers(ti);
		int imageIndex = ((Question) exams.elementAt(ti)).imageIndex;
		if (imageIndex == -1) {
			image = null;
		} else {
			image = ImageLoader.getInstance().loadImage(imageIndex, folder);
		}
		loadedTopic = ti;
	}

	/**
	 * getAnswerCount is evaluated on each pass, and only two or four slots are filled.
	 */
	private void loadAnswers(int ti) {
		for (int i = 0; i < getAnswerCount(ti); ++i) {
			answers[i] = readAnswer(ti, i);
		}
	}

	public final String getTopic(int i) {
		if (loadedTopic != i) {
			loadTopic(i);
		}
		return topic;
	}

	public final Image getImage(int i) {
		if (loadedTopic != i) {
			loadTopic(i);
		}
		return image;
	}

	public final int getAnswerCount(int ti) {
		Question exam = (Question) exams.elementAt(ti);
		if (exam != null && exam.answerOffsets != null) {
			return exam.answerOffsets.length;
		} else {
			return 2;
		}
	}

	public final int getAnswerMask(int ti) {
		Question exam = (Question) exams.elementAt(ti);
		return exam.answerMask;
	}

	public final String getAnswer(int ti, int ai) {
		if (loadedTopic != ti) {
			loadAnswers(ti);
		}
		return answers[ai];
	}

	/**
	 * A null answerOffsets means a two-choice question, with one fixed label for index 0 and
	 * another for any other index. Otherwise the answer is read as UTF from a.d at its stored
	 * offset, and an IO error returns a message string rather than null.
	 */
	private String readAnswer(int ti, int ai) {
		Question exam = (Question) exams.elementAt(ti);
		if (exam == null) {
			return null;
		}
		if (exam.answerOffsets == null) {
			if (ai == 0) {
				return "对";
			} else {
				return "错";
			}
		}
		try {
			int apos = exam.answerOffsets[ai];
			DataInputStream answerReader = new DataInputStream(getClass()
					.getResourceAsStream(
							"/com/garvavia/lltexam/res/" + folder + "/a.d"));
			answerReader.skipBytes(apos);
			String ans = answerReader.readUTF();
			answerReader.close();
			return ans;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return "读取答案出错！";
	}

	/**
	 * Reads three bytes as a big-endian unsigned 24-bit value: 0x01, 0x02, 0x03 give 65536 + 512 +
	 * 3 = 66051. An IO error returns 0 and drops any bytes already read.
	 */
	static private int readUnsigned24(DataInputStream in) {
		int b1 = 0, b2 = 0, b3 = 0;
		try {
			b1 = in.readByte();
			while (b1 < 0) {
				b1 += 256;
			}
			b1 <<= 16;
			b2 = in.readByte();
			while (b2 < 0) {
				b2 += 256;
			}
			b2 <<= 8;
			b3 = in.readByte();
			while (b3 < 0) {
				b3 += 256;
			}
		} catch (IOException ioe) {
			return 0;
		}
		return b1 + b2 + b3;
	}
}
