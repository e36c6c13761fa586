/*
 * Drives one question session on a canvas: start takes the question ids and clears the answers,
 * and it must come before any paint or key handling because both read questionIds. Each paint
 * draws a status bar with progress, accuracy and clock, then the current question and its options,
 * or the score once the exam is finished. Keys and taps move an option cursor, toggle bits of
 * selectedMask and step between questions, which stores the mask into userAnswers, where 0 means
 * unanswered. Leaving writes every wrong answer into a per-question bit table through
 * ProgressStore and returns to the main menu.
 */
package com.garvavia.lltexam.ui;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ExamBank;
import unnamed.ProgressStore;

public final class ExamCanvas extends Canvas implements CommandListener {
	/**
	 * Static, so once a tap switches it on, every later canvas also draws the touch controls.
	 */
	private static boolean pointerMode = false;
	private boolean showResult = false;
	private boolean submitted = false;
	private boolean finished = false;
	private long elapsed = 0;
	private long lastTime = 0;
	private int currentIndex = -1;
	private int answeredCount = 0;
	private int correctCount = 0;
	private int selectedOption = -1;
	/**
	 * Bit i set means option i is chosen; it is compared whole against the bank's answer mask, so
	 * a multi-answer question counts as right only when every bit matches.
	 */
	private int selectedMask = 0x0;
	private int scrollOffset = 0;
	private int[] questionIds = null;
	private int[] userAnswers = null;
	private Timer timer = null;
	private MainMenu listener = null;
	private int mode = 0;
	private Font font = null;
	private Command submitCommand = null;
	private Command backCommand = null;
	private Command clearCommand = null;
	private int pointerX = -1, pointerY = -1;
	/**
	 * Top y of each visible option plus one slot for the end of the last one; -1 marks a slot not
	 * drawn this paint. Taps are hit-tested against these values.
	 */
	private int[] optionY = new int[5];

	public ExamCanvas(MainMenu listener, int mode) {
		timer = new Timer();
		this.listener = listener;
		this.mode = mode;
		// Every mode gets the back command; mode 2 adds clearing of the error table, and mode 3,
		// the timed exam, adds hand-in.
		switch (mode) {
		case 0:
		case 1:
			if (backCommand == null) {
				backCommand = new Command("返回", Command.CANCEL, 1);
			}
			addCommand(backCommand);
			setCommandListener(this);
			break;
		case 2:
			if (backCommand == null) {
				backCommand = new Command("返回", Command.CANCEL, 1);
			}
			if(clearCommand == null)
			{
				clearCommand = new Command("清空错题记录",Command.OK, 1);
			}
			addCommand(backCommand);
			addCommand(clearCommand);
			setCommandListener(this);
			break;
		case 3:
			if (submitCommand == null) {
				submitCommand = new Command("交卷", Command.OK, 1);
			}
			if (backCommand == null) {
				backCommand = new Command("返回", Command.CANCEL, 1);
			}
			addCommand(backCommand);
			addCommand(submitCommand);
			setCommandListener(this);
			break;
		}
		// Setting 1 picks the medium font and 2 the large one; any other value keeps the small
		// default.
		int fontSize = Settings.getInstance().getFontSize();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		if (fontSize == 1) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		} else if (fontSize == 2) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		}

		setFullScreenMode(Settings.getInstance().isFullScreen());
	}

	public final void startTimer() {
		RepaintTask task = new RepaintTask(this);
		// Runs a RepaintTask at once and every 100 ms after that; the task holds this canvas and
		// reaches the clock through the static accessors at the end.
		this.timer.schedule(task, 0, 100);
	}

	public final void commandAction(Command c, Displayable d) {
		// Back and hand-in are matched by label text and clear by identity; back goes through
		// submitAnswers, so leaving this way saves the error bits.
		if (c.getLabel().equalsIgnoreCase("返回")) {
			submitAnswers();
		} else if (c.getLabel().equalsIgnoreCase("交卷")) {
			// Ignored while a result is pending or after it has shown wrong answers, so the result
			// is not produced twice.
			if ((submitted) || (showResult)) {
				return;
			}
			finishExam();
		} else if (c == clearCommand) {
			byte[] errorTable = ProgressStore.getInstance().readError();
			// A missing or too short table is replaced by one with a bit per question; with 100
			// questions that is 100 / 8 + 1 = 13 bytes.
			if ((errorTable == null) || (errorTable.length < ExamBank.getInstance().getExamCount() / 8 + 1)) {
				errorTable = new byte[ExamBank.getInstance().getExamCount() / 8 + 1];
			}
			for (int i = 0; i < errorTable.length; i++) {
				errorTable[i] = 0;
			}
			// Saves an all-zero table and leaves without writing this session's answers.
			ProgressStore.getInstance().saveError(errorTable);
			this.listener.showMainMenu();
		}
	}

	/**
	 * Needs start first. Moves to question last, falling back to 0 when it is out of range, and
	 * stores the right mask as the answer of every earlier question; last = 5 fills indices 0 to
	 * 4.
	 */
	public final void fillCorrectAnswers(int last) {
		this.currentIndex = last;
		if ((this.currentIndex < 0) || (this.currentIndex >= this.questionIds.length))
			this.currentIndex = 0;
		for (int i = 0; i < last; i++)
			this.userAnswers[i] = ExamBank.getInstance().getAnswerMask(this.questionIds[i]);
	}

	public final void paint(Graphics g) {
		int y = 0;
		g.setFont(this.font);
		g.setColor(230, 230, 230);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(0, 0, 255);
		String line = "进度:" + (this.currentIndex + 1) + "/" + this.questionIds.length + " 正确率:";

		// Integer percent of answered questions that were right, e.g. 7 of 9 gives 700 / 9 = 77%;
		// with nothing answered it shows 100%.
		if (this.answeredCount > 0) {
			line = line + this.correctCount * 100 / this.answeredCount + "%";
		} else {
			line = line + "100%";
		}
		y += drawStatusBar(g, y, line) + 2;

		g.setColor(255, 255, 255);
		g.fillRect(1, y + 1, getWidth() - 2, getHeight() - y - 3);

		String timerText = "";

		// the exam mode counts down from 45 minutes
		long total = this.elapsed / 1000L;
		// For example 125 s elapsed in mode 3 leaves 2575 s, shown as 42:55.
		if (this.mode == 3) {
			total = 2700L - this.elapsed / 1000L;
		}
		// the clock moves in steps of just over a second and can pass 00:00
		if (total < 0L) {
			total = 0L;
		}

		// Keeps the clock clear of the close box drawn at the top right in pointer mode.
		int x_offset = this.font.getHeight() - 2;

		long min = total / 60L;
		long sec = total % 60L;
		timerText = timerText + (min < 10L ? "0" : "") + min + ":";
		timerText = timerText + (sec < 10L ? "0" : "") + sec;

		g.setColor(0xFF0000);
		g.drawString(timerText, getWidth() - 4 - x_offset, 2, Graphics.TOP | Graphics.RIGHT);

		// The finished flag makes the timeout end the exam only once, even though later paints
		// keep showing 00:00.
		if ((min == 0L) && (sec == 0L) && (this.mode == 3) && (!this.finished)) {
			finishExam();
		}

		// A crossed box marks the top-right corner, which pointerPressed treats as close.
		if (pointerMode) {
			g.setColor(128, 128, 128);
			g.drawRect(getWidth() - x_offset - 2, 1, x_offset, x_offset);
			g.drawLine(getWidth() - x_offset - 2, 1, getWidth(), x_offset);
			g.drawLine(getWidth() - x_offset - 2, x_offset, getWidth(), 1);
		}

		// The result screen replaces the question; drawResult clears showResult, so the next paint
		// shows questions again.
		if(showResult){
			drawResult(g);
			return;
		}
		
		y = drawQuestionText(g, y + 6) + 4;

		drawOptions(g, y);

		// Bottom bar, two font lines high and split in thirds: previous, confirm, next;
		// pointerPressed uses the same split.
		if (pointerMode) {
			g.setColor(207, 223, 239);
			g.setFont(this.font);
			int lineh = g.getFont().getHeight() << 1;
			int width = getWidth() / 3;
			g.fillRect(1, getHeight() - lineh - 1, width, lineh);
			g.fillRect(width + 3, getHeight() - lineh - 1, width, lineh);
			g.fillRect((width << 1) + 5, getHeight() - lineh - 1, width, lineh);

			g.setColor(128, 128, 128);
			g.drawLine(width + 1, getHeight() - lineh - 1, width + 1, getHeight() - 1);
			g.drawLine((width << 1) + 3, getHeight() - lineh - 1, (width << 1) + 3, getHeight() - 1);

			g.drawLine(1, getHeight() - 1, getWidth() - 1, getHeight() - 1);
			g.drawLine(getWidth() - 1, getHeight() - 1 - lineh, getWidth() - 1, getHeight() - 1);

			g.setColor(0, 0, 0);
			g.drawString("上一题", width / 2, getHeight() - lineh * 3 / 4, Graphics.TOP | Graphics.HCENTER);
			g.drawString("下一题", getWidth() - width / 2, getHeight() - lineh * 3 / 4, Graphics.TOP | Graphics.HCENTER);

			g.drawString("确定", getWidth() / 2, getHeight() - lineh * 3 / 4, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Recounts from userAnswers alone, so a selection held only in selectedMask is left out.
	 */
	private void countResults() {
		this.answeredCount = 0;
		this.correctCount = 0;
		for (int i = 0; i < this.questionIds.length; i++) {
			if (this.userAnswers[i] != 0) {
				this.answeredCount += 1;
			}
			if (this.userAnswers[i] == ExamBank.getInstance().getAnswerMask(this.questionIds[i]))
				this.correctCount += 1;
		}
	}
	
	private void drawResult(Graphics g){
		countResults();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.setColor(0, 0, 255);
		// The score is the raw count of right answers, graded against fixed thresholds of 100,
		// above 97 and at least 90.
		String resultString = "成绩:" + this.correctCount + "分。";
		if(correctCount == 100){
			resultString += "太棒了！";
		}else if(correctCount > 97){
			resultString += "很不错！";
		}
		else if(correctCount >= 90){
			resultString += "及格了！";
		}
		else if(correctCount < 90){
			resultString += "不及格！";
		}
		g.drawString(resultString, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		// Any wrong answer sets submitted, which makes navigation skip right answers and makes
		// drawOptions show the marks.
		if(correctCount < this.questionIds.length){
			if (pointerMode)
				g.drawString("请点击屏幕查看错题!", getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER
						| Graphics.TOP);
			else{
				g.drawString("请按方向键查看错题!", getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER
						| Graphics.TOP);
			}
			submitted = true;
		}
		
		g.setFont(this.font);
		showResult = false;
	}

	/**
	 * Fills a band one font line high along the top and returns that height for the caller's
	 * layout.
	 */
	private int drawStatusBar(Graphics g, int y, String line) {
		g.setColor(207, 223, 239);
		Font f = g.getFont();
		int height = f.getHeight();
		g.fillRect(1, 1, getWidth() - 2, height);
		g.setColor(128, 128, 128);
		g.drawLine(1, height + 1, getWidth() - 1, height + 1);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, height + 1);
		g.setColor(0, 0, 0);
		g.drawString(line, 3, 2, Graphics.TOP | Graphics.LEFT);
		return height;
	}

	private int drawQuestionText(Graphics g, int y) {
		// Nothing is drawn when y is already below the clip area; y comes back unchanged.
		if (g.getClipY() + g.getClipHeight() < y) {
			return y;
		}

		Font f = g.getFont();

		String line = ExamBank.getInstance().getTopic(this.questionIds[this.currentIndex]);

		// Wraps to the screen width less an 8-pixel margin and stops at the bottom edge; returns
		// the y below the last drawn line.
		String[] topics = wrapText(line, f, getWidth() - 8);

		int rowspace = f.getHeight();

		g.setColor(0, 0, 0);
		for (int i = 0; i < topics.length; i++) {
			g.drawString(topics[i], 2, y, Graphics.TOP | Graphics.LEFT);
			y += rowspace;
			if (y >= getHeight()) {
				return y;
			}
		}
		return y;
	}

	private int drawOptions(Graphics g, int y) {
		if (g.getClipY() + g.getClipHeight() < y) {
			return y;
		}
		// Cleared so taps cannot hit positions left from an earlier question.
		this.optionY[0] = -1;
		this.optionY[1] = -1;
		this.optionY[2] = -1;
		this.optionY[3] = -1;
		this.optionY[4] = -1;
		ExamBank b = ExamBank.getInstance();
		Image img = b.getImage(this.questionIds[this.currentIndex]);
		int imgwidth = 0;
		if (img != null) {
			imgwidth = img.getWidth();
			// The image is right-aligned, and option text is wrapped to the width left beside it.
			g.drawImage(img, getWidth(), y, Graphics.TOP | Graphics.RIGHT);
		}
		String checkMark = "√";
		int len = g.getFont().stringWidth(checkMark);
		int count = b.getAnswerCount(this.questionIds[this.currentIndex]);
		int rowspace = g.getFont().getHeight();
		g.setColor(0, 0, 255);
		int ans = -1;
		// The right answer is looked up only once this question has a stored answer or submitted
		// is set; otherwise ans stays -1 and no marks show.
		if ((this.userAnswers[this.currentIndex] != 0) || (this.submitted)) {
			ans = ExamBank.getInstance().getAnswerMask(this.questionIds[this.currentIndex]);
		}

		System.out.println("ptX = " + pointerX + " ptY = " + pointerY + " anwser=" + ans);

		int i;
		for (i = 0; i < count; i++) {
			// Options above scrollOffset are skipped, so optionY slot 0 belongs to the first
			// visible option.
			if (i >= this.scrollOffset) {
				this.optionY[(i - this.scrollOffset)] = y;
				String answer = "";
				answer = b.getAnswer(this.questionIds[this.currentIndex], i);

				String line;
				// Mode 3 hides marks until submitted is set. A marked option gets a check when its
				// bit is in the right answer and a cross otherwise; ans 0b0101 checks A and C.
				if (((ans < 0) || (3 == this.mode)) && (!this.submitted)) {
					line = " " + (char) ('A' + i) + "." + answer;
				} else {
					if ((1 << i & ans) != 0) {
						line = checkMark + (char) ('A' + i) + "." + answer;
					} else
						line = "×" + (char) ('A' + i) + "." + answer;

				}

				String[] lines = wrapText(line, g.getFont(), getWidth() - imgwidth - 8 - len);

				for (int j = 0; j < lines.length; j++) {
					g.setColor(0, 0, 255);
					// Options in selectedMask get a grey box and the option under the cursor a red
					// frame, so one option can show both.
					if ((this.selectedMask & 1 << i) != 0) {
						g.setColor(216, 216, 216);
						int w = g.getFont().stringWidth(lines[j]);
						g.fillRect(len, y, w + len / 2 - 2, rowspace - 1);

						g.setColor(128, 128, 128);
						g.drawRect(len - 1, y - 1, len / 2 + w - 1, rowspace);
						g.drawRect(len - 2, y - 2, len / 2 + w + 1, rowspace + 2);
						g.setColor(0, 0, 255);
					}
					if (this.selectedOption == i) {
						int w = g.getFont().stringWidth(lines[j]);
						g.setColor(255, 0, 0);
						g.drawRect(len - 1, y - 1, len / 2 + w - 1, rowspace);
						g.drawRect(len - 2, y - 2, len / 2 + w + 1, rowspace + 2);
						g.setColor(0, 0, 255);
					}
					g.drawString(lines[j], len, y, Graphics.TOP | Graphics.LEFT);
					y += rowspace + 4;
					// Stops at the bottom edge, leaving later optionY slots at -1.
					if (y > getHeight()) {
						return y;
					}
				}
			}

		}
		// Closes the last visible option so it has a lower bound for hit-testing.
		this.optionY[(i - this.scrollOffset)] = y;
		return y;
	}

	/**
	 * Sets the question list and resets the clock, the answered count and every stored answer to
	 * 0, meaning unanswered.
	 */
	public final void start(int[] ids, int[] ans) {
		this.questionIds = ids;
		this.currentIndex = 0;
		repaint();

		this.elapsed = 0L;
		this.lastTime = 0L;
		this.answeredCount = 0;

		this.userAnswers = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			this.userAnswers[i] = 0;
		}
		this.submitted = false;
		this.showResult = false;
	}

	/**
	 * Splits text into lines no wider than maxwidth. A tab becomes seven spaces that are then
	 * measured like other characters, a newline forces a break, and a character that would
	 * overflow starts the next line; with maxwidth 30 and 12-pixel characters, two fit (24) and
	 * the third (36) breaks. Returns null for null text.
	 */
	private static String[] wrapText(String text, Font font, int maxwidth) {
		if (text == null) {
			return null;
		}

		// Raising maxwidth to one wide character lets every line hold at least one character, so
		// the loop always advances.
		if (maxwidth < font.charWidth('哈')) {
			maxwidth = font.charWidth('哈');
		}

		int w = 0;
		int index = 0;
		Vector v = new Vector();

		while (text.length() > index) {
			char c = text.charAt(index);
			switch (c) {
			case '\t':
				StringBuffer buf = new StringBuffer(text);
				buf.deleteCharAt(index);
				buf.insert(index, "       ");
				text = buf.toString();
				break;
			case '\n':
				v.addElement(text.substring(0, index));
				text = text.substring(index + 1);
				w = 0;
				index = 0;
				break;
			default:
				if (w + font.charWidth(c) > maxwidth) {
					v.addElement(text.substring(0, index));
					text = text.substring(index);
					w = 0;
					index = 0;
				} else {
					w += font.charWidth(c);
					index++;
				}
			}
		}

		v.addElement(text);
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	public final void keyPressed(int keyCode) {
		// Game actions come first; keys that map to none fall through to the digit keys, where 1
		// to 4 put the cursor on options A to D and # records the answer.
		int action = getGameAction(keyCode);
		int count;
		switch (action) {
		case LEFT:
			prevQuestion();
			break;
		case RIGHT:
			nextQuestion();
			break;
		case FIRE:
			// FIRE toggles the option under the cursor in or out of selectedMask.
			if (this.selectedOption >= 0) {
				this.selectedMask ^= 1 << this.selectedOption;
			}
			break;
		case UP:
			// Scrolls up when the cursor sits on the top visible option. From -1 the cursor goes
			// to -2 and then wraps to the last option.
			if ((this.scrollOffset == this.selectedOption) && (this.selectedOption > 0)) {
				this.scrollOffset -= 1;
			}
			this.selectedOption -= 1;
			count = ExamBank.getInstance().getAnswerCount(this.questionIds[this.currentIndex]);
			if (this.selectedOption < 0) {
				this.selectedOption = (count - 1);
			}
			this.selectedOption %= count;
			break;
		case DOWN:
			count = ExamBank.getInstance().getAnswerCount(this.questionIds[this.currentIndex]);
			// Scrolls down when the next option starts within 20 pixels of the bottom edge.
			if ((this.selectedOption < count)
					&& (this.optionY[(this.selectedOption + 1 - this.scrollOffset)] > getHeight() - 20)) {
				this.scrollOffset += 1;
			}
			// From -1 the cursor lands on option 0; past the last option it wraps to 0.
			this.selectedOption += 1;
			this.selectedOption %= count;
			break;
		default:
			switch (keyCode) {
			case KEY_NUM1:
				this.selectedOption = 0;
				break;
			case KEY_NUM2:
				this.selectedOption = 1;
				break;
			case KEY_NUM3:
				this.selectedOption = 2;
				break;
			case KEY_NUM4:
				this.selectedOption = 3;
				break;
			case KEY_POUND:
				recordAnswer();
			}
			break;
		}

		repaint();
	}

	private void recordAnswer() {
		// Overwrites the stored answer every time; only the first nonzero one changes the counts.
		int ans = ExamBank.getInstance().getAnswerMask(this.questionIds[this.currentIndex]);
		// a question counts once, when an answer is first recorded for it
		if ((this.userAnswers[this.currentIndex] == 0) && (this.selectedMask != 0)) {
			if (ans == this.selectedMask) {
				this.correctCount += 1;
			}
			this.answeredCount += 1;
		}
		this.userAnswers[this.currentIndex] = this.selectedMask;
	}

	private void prevQuestion() {
		// Stores the current selection before leaving; stepping back from question 0 wraps to the
		// last one.
		this.userAnswers[this.currentIndex] = this.selectedMask;
		this.scrollOffset = 0;
		this.currentIndex -= 1;
		if (this.currentIndex < 0) {
			this.currentIndex = (this.questionIds.length - 1);
		}
		this.selectedMask = 0;
		// Once submitted is set, questions answered right are skipped by recursing further back,
		// so only wrong ones are shown.
		if (this.submitted) {
			while (this.userAnswers[this.currentIndex] == ExamBank.getInstance().getAnswerMask(this.questionIds[this.currentIndex])) {
				// keep the answer that the step stores back
				this.selectedMask = this.userAnswers[this.currentIndex];
				prevQuestion();
			}
		}
		this.selectedMask = this.userAnswers[this.currentIndex];
	}

	private void nextQuestion() {
		// Outside mode 3 a question with a cursor is recorded and counted; in mode 3 only the mask
		// is stored, and the score is recounted from userAnswers at the end.
		if ((this.selectedOption >= 0) && (this.mode != 3)) {
			recordAnswer();
		}
		this.userAnswers[this.currentIndex] = this.selectedMask;
		this.scrollOffset = 0;
		this.currentIndex += 1;
		this.selectedMask = 0;
		if (this.currentIndex >= this.questionIds.length) {
			this.currentIndex = 0;
		}
		if (this.submitted) {
			while (this.userAnswers[this.currentIndex] == ExamBank.getInstance().getAnswerMask(this.questionIds[this.currentIndex])) {
				// keep the answer that the step stores back
				this.selectedMask = this.userAnswers[this.currentIndex];
				nextQuestion();
			}
		}
		this.selectedMask = this.userAnswers[this.currentIndex];
	}

	private void finishExam() {
		this.finished = true;
		this.showResult = true;
		this.submitted = false;
		// Stops the clock; a cancelled java.util.Timer takes no new tasks, so startTimer cannot
		// restart it.
		this.timer.cancel();
		repaint();
	}

	protected final void pointerPressed(int pX, int pY) {
		this.pointerX = pX;
		this.pointerY = pY;
		// The first tap only switches on pointer mode and the touch controls.
		if (!pointerMode) {
			pointerMode = true;
			repaint();
			return;
		}
		// Top-right 20-pixel corner: in mode 3 it hands in the exam, or leaves once the result is
		// up; in other modes it leaves at once.
		if ((pX >= getWidth() - 20) && (pY <= 20)) {
			if (3 == this.mode) {
				
				if ((submitted) || (showResult)) {
					submitAnswers();
					return;
				}
				finishExam();
				return;		
			} else {
				submitAnswers();
				return;
			}			
		}
		
		int height = getHeight();
		// Taps in the bottom bar act by third, matching the buttons paint draws.
		if (pY > height - (this.font.getHeight() << 1)) {
			int width = getWidth() / 3;
			if (pX < width) {
				prevQuestion();
			} else if (pX > getWidth() - width) {
				nextQuestion();
			} else {
				recordAnswer();
			}
			repaint();
			return;
		}
		
		// A tap between an option's top and the next one's selects it; tapping the option already
		// under the cursor toggles its bit, so choosing an option takes two taps.
		for (int i = this.scrollOffset; i < this.optionY.length - 1; i++) {
			if (pY > this.optionY[(i - this.scrollOffset)]
					&& pY < this.optionY[(i + 1 - this.scrollOffset)]) {
				if (i == this.selectedOption) {
					this.selectedMask ^= 1 << this.selectedOption;
				}
				this.selectedOption = i;
			}
		}
		
		repaint();
	}

	private void submitAnswers() {
		// Only mode 0 saves its place to resume later.
		if (this.mode == 0) {
			ProgressStore.getInstance().saveLastPosition(this.currentIndex);
		}
		byte[] errorTable = ProgressStore.getInstance().readError();
		if ((errorTable == null) || (errorTable.length < ExamBank.getInstance().getExamCount() / 8 + 1)) {
			errorTable = new byte[ExamBank.getInstance().getExamCount() / 8 + 1];
			for (int i = 0; i < errorTable.length; i++) {
				errorTable[i] = 0;
			}
		}
		// mark every answered but wrong question in the error table
		for (int i = 0; i < this.questionIds.length; i++) {
			if ((this.userAnswers[i] != 0)
					&& (this.userAnswers[i] != ExamBank.getInstance().getAnswerMask(this.questionIds[i]))) {
				// One bit per question id, most significant first: id 10 sets 0x80 >> 2 = 0x20 in
				// byte 1. Bits are only set here, so a later right answer leaves them in place.
				errorTable[this.questionIds[i] / 8] |= (byte) (0x80 >> (this.questionIds[i] % 8));
			}
			
		}
		ProgressStore.getInstance().saveError(errorTable);
		this.listener.showMainMenu();
	}

	// accessors used by the repaint timer task
	static long getLastTime(ExamCanvas canvas) {
		return canvas.lastTime;
	}

	static long setLastTime(ExamCanvas canvas, long value) {
		return canvas.lastTime=value;
	}

	static long getElapsed(ExamCanvas canvas) {
		return canvas.elapsed;
	}

	static long setElapsed(ExamCanvas canvas, long value) {
		return canvas.elapsed=value;
	}

}
