/*
 * Splits a resource's characters into lines for ExamBank's index loading. CharReader fills a
 * 1024-char buffer; pos is the next unread char and limit is how many were filled. readLine skips
 * leading CR and LF, collects chars up to the next line break, and refills and recurses when a
 * line crosses the buffer end. The empty string means end of input; empty lines never reach the
 * caller because they are skipped.
 */
package unnamed;

public final class LineReader {
	CharReader input = null;

	private int limit = 0;

	private int pos = 0;

	private char[] buffer = null;

	public LineReader(String path) {
		System.out.println("index reader " + path);
		buffer = new char[1024];
		input = new CharReader(getClass().getResourceAsStream(path));
	}
	public final String readLine() {
		// A limit of -1, set when there is no input or returned by read, makes every later call
		// return the empty string.
		if (limit == -1) {
			return "";
		}
		if (pos >= limit || limit == 0) {
			fillBuffer();
			return readLine();
		}
		if (pos < limit && limit > 0) {
			while (pos < limit && (buffer[pos] == '\n' || buffer[pos] == '\r')) {
				++pos;
			}
		}
		StringBuffer sb = new StringBuffer("");
		for (;;) {
			// A line that crosses the buffer end continues from a fresh buffer, and the recursive
			// call's result is appended.
			if (pos >= limit && limit > 0) {
				fillBuffer();
				sb.append(readLine());
				return sb.toString();
			} else if (pos >= limit || limit <= 0) {
				return "";
			} else {
				if (buffer[pos] != '\n' && buffer[pos] != '\r') {
					sb.append(buffer[pos]);
				}
				++pos;
				if (buffer[pos - 1] == '\n' || buffer[pos - 1] == '\r') {
					break;
				}
			}
		}
		return sb.toString();
	}
	private void fillBuffer() {
		if (input == null) {
			limit = -1;
			pos = 0;
			return;
		}
		limit = input.read(buffer);
		pos = 0;
	}
}
