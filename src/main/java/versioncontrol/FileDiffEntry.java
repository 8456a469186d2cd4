/*
 * Reads one change record from a random access file and can undo that change on a TextDocument. A
 * record holds a date, a comment and a file name, then, unless only the header is wanted, the
 * counts of two groups of line entries, each entry being a line number and its text. readFrom
 * marks the first group false and the second true in directions. applyBackwardTo removes the lines
 * of the true entries and reinserts those of the false ones.
 */
package versioncontrol;

import Jxe.AttributedTextLine;
import Jxe.TextDocument;

import java.io.RandomAccessFile;
import java.util.Date;

public class FileDiffEntry {
	String displayString;

	public long date;

	public String comment;

	public String fileName;

	public boolean[] directions;

	public int[] lineNums;

	public String[] lines;

	public FileDiffEntry(RandomAccessFile raf, boolean headerOnly)
			throws Exception {
		readFrom(raf, headerOnly);
	}

	public void readFrom(RandomAccessFile raf, boolean headerOnly)
			throws Exception {
		int i;
		date = raf.readLong();
		comment = raf.readUTF();
		// Interned so that equal file names share one String instance.
		fileName = raf.readUTF().intern();
		int newLines = 0, delLines = 0;
		// With headerOnly both counts stay 0, so the arrays are empty and the stream is left just
		// after the file name.
		if (!headerOnly) {
			newLines = raf.readInt();
			delLines = raf.readInt();
		}
		directions = new boolean[newLines + delLines];
		lineNums = new int[newLines + delLines];
		lines = new String[newLines + delLines];

		for (i = 0; i < newLines; i++) {
			directions[i] = false;
			lineNums[i] = raf.readInt();
			lines[i] = raf.readUTF();
		}
		for (i = newLines; i < newLines + delLines; i++) {
			directions[i] = true;
			lineNums[i] = raf.readInt();
			lines[i] = raf.readUTF();
		}
	}

	public void applyBackwardTo(TextDocument doc) {
		int i;
		// Removal runs from the last stored entry back to the first, and all of it happens before
		// any insertion.
		for (i = directions.length - 1; i >= 0; i--) {
			if (directions[i])
				doc.remLineWithoutUndoAt(lineNums[i]);
		}
		for (i = 0; i < directions.length; i++) {
			try {
				if (!directions[i])
					doc.addLineWithoutUndoAt(lineNums[i], new AttributedTextLine
							(lines[i]));
			} catch (Exception e) {
				// line could not be inserted at its position: append it
				// at the end, marked with its original line number
				doc.addLineWithoutUndoAt(doc.size(), new AttributedTextLine
						("!" + lineNums[i] + "!" + lines[i]));
			}
		}
	}

	public void dump() {
		System.out.println("File: " + fileName);
		System.out.println("Comment: " + comment);
		System.out.println("Date   : " + new Date(date));
		// Counts all line entries, and is 0 after a header-only read.
		System.out.println("Changes: " + directions.length);
	}
}
