package com.brarotro.logic.adg;

/**
 * ASCII_CharStream
 * Character stream over a java Reader that keeps track of the line and
 * column of every buffered character.  Characters are masked to their
 * low 8 bits when read.
 */
final class ASCII_CharStream implements CharStream {
    public static final boolean staticFlag = false;
    int bufsize;
    int available;
    int tokenBegin;
    /**
     * Slot of the character most recently returned; -1 before any read, so the first readChar
     * lands on slot 0.
     */
    public int bufpos = -1;
    /**
     * Parallel to buffer: slot i holds the line and column recorded for buffer[i], so positions
     * survive backup and re-reads.
     */
    private int[] bufline;
    private int[] bufcolumn;

    private int column = 0;
    private int line = 1;

    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;

    private java.io.Reader inputStream;

    private char[] buffer;
    private int maxNextCharInd = 0;
    /**
     * inBuf counts characters pushed back by backup that readChar must hand out again before
     * reading more input; maxNextCharInd is one past the last slot filled from the Reader.
     */
    private int inBuf = 0;

    /**
     * initialize the character stream w/ source stream, line, col and
     * default buffer size
     *
     * @param dstream   the stream to read the characters from
     * @param startline the line number to start w/
     * @param startcolumn starting column for stream to filter
     */
    public ASCII_CharStream(java.io.InputStream dstream,
                            int startline, int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * initializes the character stream w/ source stream, line, col
     *
     * @param dstream the stream to read the chars from
     * @param startline the line number to start w/
     * @param startcolumn the column number to start w/
     * @param buffersize ignored, the default buffer size is used
     */
    public ASCII_CharStream(java.io.InputStream dstream, int startline,
                            int startcolumn, int buffersize) {
        this(new java.io.InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * Initialize the character stream to read the given java Reader.
     *
     * @param dstream    Java Reader to read input from
     * @param startline  Line to start from
     * @param startcolumn  Column to start from
     */
    public ASCII_CharStream(java.io.Reader dstream, int startline,
                            int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Initialize the character stream to read the given java Reader.
     */
    public ASCII_CharStream(java.io.Reader dstream, int startline,
                            int startcolumn, int buffersize) {
        inputStream = dstream;
        line = startline;
        // Stored one less because UpdateLineColumn increments before recording, so the first
        // character gets startcolumn.
        column = startcolumn - 1;

        bufsize = buffersize;
        available = bufsize;
        buffer = new char[buffersize];
        bufline = new int[buffersize];
        bufcolumn = new int[buffersize];
    }

    /**
     * adjust the beginning of the line.
     * @param newLine the line to adjust to
     * @param newCol the column to adjust to
     */
    public void adjustBeginLineColumn(int newLine, int newCol) {
        // Rewrites the positions of the current token and of any pushed-back characters so the
        // token starts at newLine/newCol.
        int start = tokenBegin;
        int len;

        if (bufpos >= tokenBegin) {
            // The length covers the token plus the inBuf characters read ahead. For example,
            // tokenBegin 10, bufpos 14 and inBuf 2 give 7.
            len = bufpos - tokenBegin + inBuf + 1;
        } else {
            // The token wraps past the end of the circular buffer. For example, bufsize 4096,
            // tokenBegin 4094, bufpos 1 and inBuf 0 give 4.
            len = bufsize - tokenBegin + bufpos + 1 + inBuf;
        }

        int i = 0, j = 0, k = 0;
        int nextColDiff = 0, columnDiff = 0;

        // While consecutive characters share a line, they move to newLine and keep their original
        // column gaps relative to newCol.
        while (i < len &&
                bufline[j = ((start + i) % bufsize)] ==
                bufline[k = ((start + i + 1) % bufsize)]) {
            bufline[j] = newLine;
            nextColDiff = columnDiff + bufcolumn[k] - bufcolumn[j];
            bufcolumn[j] = newCol + columnDiff;
            columnDiff = nextColDiff;
            i++;
        }

        // Past the first line change only line numbers are renumbered, each change adding one;
        // columns keep their recorded values.
        if (i < len) {
            bufline[j] = newLine++;
            bufcolumn[j] = newCol + columnDiff;

            while (i++ < len) {
                if (bufline[j = ((start + i) % bufsize)] !=
                        bufline[((start + i) + 1) % bufsize]) {
                    bufline[j] = newLine++;
                } else {
                    bufline[j] = newLine;
                }
            }
        }

        // Tracking resumes from the last adjusted slot, so later characters continue its
        // numbering.
        line = bufline[j];
        column = bufcolumn[j];
    }

    /**
     * back up the stream
     * @param amount the amount to back up
     */
    public final void backup(int amount) {
        // Backed-up characters are served again from the buffer by readChar without recounting
        // lines.
        inBuf += amount;

        if ((bufpos -= amount) < 0) {
            // A negative position wraps to the end of the circular buffer.
            bufpos += bufsize;
        }
    }

    /**
     * begin the token need to set tokenBegin to -1 to
     * make sure that we are at the beginning of a token.
     * @return the character of the beginning of the token
     * @throws java.io.IOException if the stream can't be read from yet
     */
    public final char BeginToken() throws java.io.IOException {
        // -1 tells FillBuff there is no token to preserve, so reading may restart at slot 0.
        tokenBegin = -1;

        char c = readChar();
        tokenBegin = bufpos;

        return c;
    }

    /**
     * everything is done, so release the buffers...
     */
    public void Done() {
        buffer = null;
        bufline = null;
        bufcolumn = null;
    }

    /**
     * expand the buff
     * @param wrapAround whether to wrap around to the end of the token
     */
    private final void ExpandBuff(boolean wrapAround) {
        // Grows by 2048 slots and moves the current token to slot 0, so the token is not
        // overwritten while it is still in use.
        char[] newbuffer = new char[bufsize + 2048];
        int[] newbufline = new int[bufsize + 2048];
        int[] newbufcolumn = new int[bufsize + 2048];

        try {
            if (wrapAround) {
                // With wrapAround the token runs from tokenBegin to the old end and then from 0 up
                // to bufpos; both pieces are joined in order.
                System.arraycopy(buffer, tokenBegin, newbuffer, 0,
                        bufsize - tokenBegin);
                System.arraycopy(buffer, 0, newbuffer,
                        bufsize - tokenBegin, bufpos);

                buffer = newbuffer;

                System.arraycopy(bufline, tokenBegin, newbufline, 0,
                        bufsize - tokenBegin);
                System.arraycopy(bufline, 0, newbufline,
                        bufsize - tokenBegin, bufpos);

                bufline = newbufline;

                System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0,
                        bufsize - tokenBegin);
                System.arraycopy(bufcolumn, 0, newbufcolumn,
                        bufsize - tokenBegin, bufpos);

                bufcolumn = newbufcolumn;

                // bufpos becomes the count of copied characters. For example, bufsize 4096,
                // tokenBegin 4000 and bufpos 50 keep 146 characters, and the next slot is 146.
                maxNextCharInd = (bufpos += (bufsize - tokenBegin));
            } else {
                System.arraycopy(buffer, tokenBegin, newbuffer, 0,
                        bufsize - tokenBegin);

                buffer = newbuffer;

                System.arraycopy(bufline, tokenBegin, newbufline, 0,
                        bufsize - tokenBegin);

                bufline = newbufline;

                System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0,
                        bufsize - tokenBegin);

                bufcolumn = newbufcolumn;

                // Without wrap the token is simply shifted down by tokenBegin slots.
                maxNextCharInd = (bufpos -= tokenBegin);
            }
        } catch (Throwable t) {
            throw new Error(t.getMessage());
        }

        bufsize += 2048;
        available = bufsize;
        tokenBegin = 0;
    }

    /**
     * fill the buffer
     * @throws java.io.IOException if something goes wrong
     */
    private final void FillBuff() throws java.io.IOException {
        // Room is only made when the readable window is full: reuse the space before the token,
        // restart at 0, or grow.
        if (maxNextCharInd == available) {
            if (available == bufsize) {
                // The buffer ends full and more than 2048 slots lie before the token, so reading
                // wraps to slot 0, stopping at the token start.
                if (tokenBegin > 2048) {
                    bufpos = maxNextCharInd = 0;
                    available = tokenBegin;
                } else if (tokenBegin < 0) {
                    bufpos = maxNextCharInd = 0;
                } else {
                    ExpandBuff(false);
                }
            } else if (available > tokenBegin) {
                available = bufsize;
            } else if ((tokenBegin - available) < 2048) {
                ExpandBuff(true);
            } else {
                // Enough space remains: read only up to the token start.
                available = tokenBegin;
            }
        }

        int i;

        try {
            // A short read is accepted; only the count actually returned extends the filled range.
            if ((i = inputStream.read(buffer, maxNextCharInd,
                    available - maxNextCharInd)) == -1) {
                // End of input closes the Reader and surfaces as an IOException.
                inputStream.close();
                throw new java.io.IOException();
            } else {
                maxNextCharInd += i;
            }

            return;
        } catch (java.io.IOException e) {
            // Undoes the advance made by readChar so a failed read leaves bufpos on the last valid
            // character; backup(0) only wraps a -1 to the buffer end.
            --bufpos;
            backup(0);

            // A token started by BeginToken still gets a valid start when its first read fails.
            if (tokenBegin == -1) {
                tokenBegin = bufpos;
            }

            throw e;
        }
    }

    /**
     * return the column the token begins on
     * @return the column
     */
    public final int getBeginColumn() {
        return bufcolumn[tokenBegin];
    }

    /**
     * return the line the token begins on
     * @return the line
     */
    public final int getBeginLine() {
        return bufline[tokenBegin];
    }

    /**
     * return the column
     * @return the column
     */
    public final int getColumn() {
        return bufcolumn[bufpos];
    }

    /**
     * get the end column
     * @return the end column
     */
    public final int getEndColumn() {
        return bufcolumn[bufpos];
    }

    /**
     * get the end line
     * @return the end line
     */
    public final int getEndLine() {
        return bufline[bufpos];
    }

    /**
     * get the image
     * @return the image
     */
    public final String GetImage() {
        // A token that wraps around the buffer end is joined from two slices.
        if (bufpos >= tokenBegin) {
            return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        } else {
            return new String(buffer, tokenBegin, bufsize - tokenBegin) +
                    new String(buffer, 0, bufpos + 1);
        }
    }

    /**
     * return the line
     * @return the line
     */
    public final int getLine() {
        return bufline[bufpos];
    }

    /**
     * get the suffix
     * @param len the length of the suffix to get
     * @return the suffix
     */
    public final char[] GetSuffix(int len) {
        char[] ret = new char[len];

        // The suffix is the last len characters ending at bufpos. For example, bufpos 2 and len 5
        // take 2 characters from the buffer end, then slots 0-2.
        if ((bufpos + 1) >= len) {
            System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        } else {
            System.arraycopy(buffer, bufsize - (len - bufpos - 1), ret, 0,
                    len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }

        return ret;
    }

    /**
     * read a character from the stream
     * @return the character
     * @throws java.io.IOException if we can't read yet
     */
    public final char readChar() throws java.io.IOException {
        // Pushed-back characters already have recorded positions, so UpdateLineColumn is skipped
        // for them.
        if (inBuf > 0) {
            --inBuf;

            if (++bufpos == bufsize) {
                bufpos = 0;
            }

            return (char)(0xff & buffer[bufpos]);
        }

        // Past the filled range FillBuff must supply more first; at end of input its IOException
        // propagates from here.
        if (++bufpos >= maxNextCharInd) {
            FillBuff();
        }

        char c = (char)(0xff & buffer[bufpos]);

        UpdateLineColumn(c);

        return (c);
    }

    /**
     * re-initialize the character stream to read a new java Reader.
     * @param dstream the input stream to read
     * @param startline the line to start on
     * @param startcolumn the column to start on
     */
    public void ReInit(java.io.InputStream dstream, int startline,
                       int startcolumn) {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * initialize the character stream
     * @param dstream the input stream to read
     * @param startline line to start from
     * @param startcolumn column to start from
     * @param buffersize ignored, the default buffer size is used
     */
    public void ReInit(java.io.InputStream dstream, int startline,
                       int startcolumn, int buffersize) {
        ReInit(new java.io.InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * re-initialize the character stream to read a new java Reader.
     * @param dstream the java Reader to read from
     * @param startline line to start from
     * @param startcolumn column to start from
     */
    public void ReInit(java.io.Reader dstream, int startline,
                       int startcolumn) {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * re-initialize the character stream to read a new java Reader.
     * @param dstream the java Reader to read from
     * @param startline line to start from
     * @param startcolumn column to start from
     * @param buffersize the allocation size to use
     */
    public void ReInit(java.io.Reader dstream, int startline,
                       int startcolumn, int buffersize) {
        inputStream = dstream;
        line = startline;
        column = startcolumn - 1;

        // Arrays are reused when the size matches; after Done they are null, so ReInit reallocates
        // them.
        if ((buffer == null) || (buffersize != buffer.length)) {
            bufsize = buffersize;
            available = bufsize;
            buffer = new char[buffersize];
            bufline = new int[buffersize];
            bufcolumn = new int[buffersize];
        }

        prevCharIsLF = prevCharIsCR = false;
        // Discards buffered and pushed-back input left from the previous Reader.
        maxNextCharInd = inBuf = (
                tokenBegin = 0);

        bufpos = -1;
    }

    /**
     * Update the internal line and column.
     */
    private final void UpdateLineColumn(char c) {
        // A line break takes effect on the character after it, so the newline is recorded on the
        // line it ends; CR followed by LF counts as one break.
        column++;

        if (prevCharIsLF) {
            prevCharIsLF = false;

            // Resets column to 1 and advances line by one in the same step.
            line += (column = 1);
        } else if (prevCharIsCR) {
            prevCharIsCR = false;

            // For CR LF the break is deferred to the character after the LF.
            if (c == '\n') {
                prevCharIsLF = true;
            } else {
                line += (column = 1);
            }
        }

        switch (c) {
            case ('\r') :
                prevCharIsCR = true;
                break;

            case ('\n') :
                prevCharIsLF = true;
                break;

            case ('\t') :
                // The tab is recorded at the next multiple of 8 above the previous column: after
                // column 2 it records 8, after column 8 it records 16, so the next character lands
                // on 9 or 17.
                column--;
                column += (8 - (column & 07));
                break;

            default :
                break;
        }

        bufline[bufpos] = line;
        bufcolumn[bufpos] = column;
    }
}
