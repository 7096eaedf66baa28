/*
 * Reads a file as one byte stream and, when the name holds a run of '?' characters, moves on to
 * the next numbered file whenever the current one is drained. open closes the current stream, puts
 * the current fileIndex in place of the '?' run, increments the index and wraps the file in a
 * BufferedInputStream. available and read call open again while rolling is set. When a later
 * numbered file cannot be opened, stream is cleared and rolling switched off, so reads then end.
 */
package app.state;

import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferUtils;

import strings.StringBuilders;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import util.HashUtil;

public class RollingFileInputStream extends InputStream {
	/**
	 * Set once open finds placeholders; only then do available and read advance to the next file.
	 */
	public boolean rolling = false;
	/**
	 * Incremented on every placeholder substitution, so after an open it is one past the number
	 * used in the open file's name.
	 */
	public int fileIndex = 0;
	public String fileName;
	public InputStream stream;

	public RollingFileInputStream(String name) throws AlertException {
		fileName = name;
		open(name);
	}

	@Override
	public int available() throws IOException {
		if (rolling) {
			// A drained current file triggers opening the next numbered file.
			if (stream.available() == 0) {
				open(fileName);
			}
		}
		// Null only after a later numbered file failed to open, which ends the stream.
		if (stream == null) {
			return 0;
		}
		return stream.available();
	}

	@Override
	public void close() throws IOException {
		if (stream != null) {
			stream.close();
		}
	}

	@Override
	public boolean markSupported() {
		return stream.markSupported();
	}

	@Override
	public int read() throws IOException {
		if (rolling) {
			// available may already have advanced; this second check advances again if the newly
			// opened file is also empty.
			if (available() == 0) {
				open(fileName);
			}
		}
		if (stream == null) {
			return -1;
		}
		return stream.read();
	}

	@Override
	public long skip(long arg0) throws IOException {
		return stream.skip(arg0);
	}

	public final void open(String filename) throws AlertException {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException ioe) {
			throw new AlertException(null, 304, HashUtil.concat(new StringBuilder(), Messages.decode("", 1448, 20, 17), filename, ""));
		}
		if (filename.indexOf("") > 0) {
			rolling = true;
			int start = filename.indexOf("");
			int count = 0;
			// Counts the consecutive '?' characters from start; the first other character ends the
			// run.
			for (int index = start; index < filename.length(); index++) {
				if (filename.charAt(index) == '?') {
					count++;
				} else {
					break;
				}
			}
			// Substitute the run of '?' placeholders with the current file index
			String fileNumber = "" + fileIndex;
			while (count > fileNumber.length()) {
				fileNumber = "".concat(fileNumber);
			}
			// Rebuilds the name from the text before the run, the number and the text after the
			// run.
			filename = DigitalWalletOfferUtils.appendSubstring(filename, start + count, new StringBuilder().append(filename.substring(0, start)).append(fileNumber));
			fileIndex++;
		}
		File file = new File(filename);
		boolean exists = file.exists();
		// For a name with placeholders fileIndex is already at least 1 here, so this missing-file
		// error applies only to names without them.
		if (fileIndex == 0 && !exists) {
			throw new AlertException(null, 4, StringBuilders.appendDecoded("", 1474, 17, 7, new StringBuilder().append(Messages.decode("", 1468, 6, 77)).append(filename)));
		}
		try {
			stream = new BufferedInputStream(new FileInputStream(filename));
		} catch (IOException ioe) {
			// For a numbered file after the first, an open failure ends the sequence quietly: read
			// returns -1, available returns 0 and the index steps back.
			if (fileIndex > 0) {
				stream = null;
				rolling = false;
				fileIndex--;
			} else {
				throw new AlertException(null, 4, StringBuilders.appendDecoded("", 1509, 14, 60, new StringBuilder().append(Messages.decode("", 1491, 18, 64)).append(filename)));
			}
		}
	}

	@Override
	public int read(byte[] buffer) throws IOException {

		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (buffer == null) {
			throw new NullPointerException();
		} else if (offset < 0 || offset > buffer.length || length < 0 ||

		(offset + length) > buffer.length || (offset + length) < 0) {

			throw new IndexOutOfBoundsException();
		} else if (length == 0) {
			return 0;
		}
		// The first byte is read outside the try, so its IOException reaches the caller; a failure
		// on a later byte is swallowed and the bytes already stored are returned.
		int c = read();
		if (c == -1) {
			return -1;
		}
		buffer[offset] = (byte) c;
		int i = 1;
		try {
			for (; i < length; i++) {
				c = read();
				if (c == -1) {
					break;
				}
				buffer[offset + i] = (byte) c;
			}
		} catch (IOException e) {
		}
		// Number of bytes stored, always at least 1 on this path.
		return i;
	}

	@Override
	public void mark(int readlimit) {
		stream.mark(readlimit);
	}

	@Override
	public void reset() throws IOException {
		stream.reset();
	}
}
