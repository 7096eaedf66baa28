package app.state;

import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferUtils;

import g0.StringBuilders;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import w.HashUtil;

/**
 * The RollingFileOutputStream is an implementation of an OutputStream that
 * automatically rolls over to a new file when the current file exceeds a
 * predetermined size.
 */
public class RollingFileOutputStream extends OutputStream {

    /**
    * The OutputStream for the current file
    */
    public OutputStream out = null;
    /**
    * The number of bytes written to the current file
    */
    public long bytesWritten = 0;
    /**
    * The suffix index for the next file name
    */
    public int rotationIndex = 0;
    /**
    * The maximum file size
    */
    public long maxBytes;
    /**
    * The file name pattern
    */
    public String fileName;
    /**
    * Whether to overwrite existing files or not
    */
    public boolean allowOverwrite;


    /**
     * Constructs a RollingFileOutputStream
     *
     * @param fileName The file name pattern as specified by the user
     * @param maxFileSize The maximum file size
     * @param allowOverwrite Whether an existing file may be overwritten
     * @throws AlertException If there is a problem opening the file
     */
    public RollingFileOutputStream(String fileName, long maxFileSize,
                                   boolean allowOverwrite)
    throws AlertException {

        this.maxBytes = maxFileSize;
        this.fileName = fileName;
        this.allowOverwrite=allowOverwrite;

        openFile(fileName);
        
    }
    

    /**
     * Opens a new file for writing. If a maximum size is set and the file
     * name pattern contains the designator, the run of '?' characters there
     * is replaced by the current rotation index.
     *
     * @param fileName The user-specified file name
     * @throws AlertException If there is a problem opening the file
     */
    public final void openFile(String fileName) throws AlertException{
        
        // Close the current stream
        try {
        
            if (out != null) {      
                
                out.close();    
               
            }
            
        } catch (IOException e) {
            throw new AlertException(null, 304,
                    HashUtil.concat(new StringBuilder(),
                    StringCipher.decode("", 1343, 20, 114), fileName, ""));
        }

        bytesWritten = 0;

        // Construct the filename to use. If the designator is found, the
        // rotation index replaces the '?' characters that follow it.
        // Otherwise, just use the file name as provided.
        int qIndex = fileName.indexOf("");
        String currentFilename = fileName;
        
        if ((maxBytes > 0) && (qIndex > 0)) {
            
             // Determine the number of ? characters
            int ct = 0;
            for (int i = qIndex; (i < fileName.length()) && (fileName.charAt(i) == '?'); i++) {
                ct++;
            }
            
            int nextIndex = rotationIndex;
            String nxtIdx = "" + nextIndex;
            
            while (ct > nxtIdx.length()) {
                nxtIdx = "" + nxtIdx;
            }
            
            currentFilename = (DigitalWalletOfferUtils.appendSubstring(currentFilename, qIndex + ct,
                    new StringBuilder().append(fileName.substring(0, qIndex)).append(nxtIdx)));
            rotationIndex++;
        }
        
        //Make sure we don't overwrite existing file, if overwrite is false
        File file = new File(currentFilename);
        
        boolean fileExists = file.exists();
        if (!allowOverwrite && fileExists){
            throw new AlertException(null, 8,
                    StringBuilders.appendDecoded("", 1369, 39, 24,
                    new StringBuilder()
                    .append(StringCipher.decode("", 1363, 6, 73)).append(currentFilename)));
        }
        
        // Open a new stream for the current filename
        try {
            out = new BufferedOutputStream(new FileOutputStream(currentFilename));
        } catch (IOException e) {
            throw new AlertException(null, 3,
                    HashUtil.concat(new StringBuilder(),
                    StringCipher.decode("", 1408, 20, 43), currentFilename, ""));
        }
        
    }

    
    
    /**
     * Writes an array of bytes to the stream.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        
        if (b == null) {
            throw new NullPointerException();
        } else if ((off < 0) || (off > b.length) || (len < 0)
        || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        while (len > 0) {
            
            // Only write the number of bytes that fit
            int spaceLeft = len;
            if (maxBytes > 0) {
                spaceLeft = (int)Math.min(len, maxBytes - bytesWritten);
            }
            
            out.write(b, off, spaceLeft);
            off += spaceLeft;
            len -= spaceLeft;
            bytesWritten += spaceLeft;

            if ((maxBytes > 0) && (bytesWritten >= maxBytes)) {
                openFile(fileName);
            }
        }
    }


    /**
     * Writes an array of bytes to the stream.
     */
    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    
    /**
     * Writes the specified byte to this output stream.
     *
     * @param b The byte to write
     */
    @Override
    public void write(int b) throws AlertException {
        
        if ((maxBytes > 0) && (bytesWritten >= maxBytes)) {
            openFile(fileName);
        }
        
        try {
            out.write(b);
        } catch (IOException e) {
            throw new AlertException(null, 3,
                    StringBuilders.concat(new StringBuilder()
                    .append(StringCipher.decode("", 1428, 20, 47)), fileName, ""));
        }
        
        bytesWritten++;
    }

    
    /**
     * Flushes the output stream
     */
    @Override
    public void flush() throws IOException {
        out.flush();
    }

    
    /**
     * Closes the output stream
     */
    @Override
    public void close() throws IOException {
        out.close();
    }
}
