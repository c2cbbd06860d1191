/*
 * Adapts a native request-body reader to the servlet input stream API by pulling bytes from the
 * native context into an internal buffer and serving them from there. The constructor sizes the
 * buffer from the declared content length and pre-fills it. fillBuffer refills the buffer, and
 * readByte, read and readLine consume it from _curBufferOffset up to _bytesInBuffer while counting
 * _contentLengthRead against _contentLength. A native read failure is recorded, so every later
 * refill rethrows it as an IOException. Only a positive content length yields data; zero or
 * negative lengths read as end of stream.
 */
package com.ibm.domino.xsp.bridge.http.servlet;

import com.ibm.domino.xsp.bridge.http.engine.XspCmdEnvironment;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdNativeContext;
import com.ibm.domino.xsp.bridge.http.exception.XspCmdException;

import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

public class XspCmdServletInputStream extends ServletInputStream {

    protected int _bufferSize;
    protected int _contentLength;
    /**
     * Running count of body bytes handed to callers; it is compared with _contentLength to detect
     * the end of the body.
     */
    protected int _contentLengthRead = 0;
    protected byte[] _buffer;
    /**
     * Fill level of _buffer from the last native read; bytes from _curBufferOffset up to this
     * index are still unread.
     */
    protected int _bytesInBuffer = 0;
    protected int _curBufferOffset = 0;
    /**
     * Both defaults are copied from the environment when the stream is constructed, so later
     * changes there do not affect this stream.
     */
    private int _defaultChunkBufferSize = XspCmdEnvironment._defaultChunkBufferSize;
    private int _defaultBufferSize = XspCmdEnvironment._defaultBufferSize;
    private boolean _exceptionOccured;
    private XspCmdException _exception;
    protected XspCmdNativeContext _nativeContext;

    public XspCmdServletInputStream(XspCmdNativeContext nativeContext , int contentLength) {
        _nativeContext = nativeContext;
        _contentLength = contentLength;
        _exceptionOccured = false;
        // The buffer never exceeds the body length. A 10-byte body gets a 10-byte buffer, while a
        // body larger than the default size gets a default-size buffer that is refilled as it
        // drains.
        if(_contentLength> 0) {
            if(_contentLength > _defaultBufferSize) {
                _buffer = new byte[_defaultBufferSize];
                _bufferSize = _defaultBufferSize;
            }
            else {
                _buffer = new byte[_contentLength];
                _bufferSize = _contentLength;
            }
        }
        else {
            _buffer = new byte[_defaultChunkBufferSize];
            _bufferSize = _defaultChunkBufferSize;
        }
        try {
            fillBuffer();
        } catch(IOException e) {
            // thrown again by the first read
        }
    }
    
    /**
     * Returns true whenever a native read was issued, even if that read returned no bytes, so
     * callers recheck the offset afterwards. It overwrites _buffer from index 0, so it must only
     * be called once the buffer is drained.
     */
    private boolean fillBuffer() throws IOException {
        int     curLineLength = 0;
        int     totalbytes;
        int     maxbytes;
        int     bytesToRead = 0;
        boolean blockingRead = true;
        
        if(_exceptionOccured)
            throw new IOException(_exception.getMessage(), _exception);
        
        if(_contentLength>0) {
            // Requests the remaining body capped at the buffer size. For example, with a length of
            // 10000, 8192 already read and an 8192-byte buffer, it asks for 1808.
            if((bytesToRead = _contentLength - _contentLengthRead)> _bufferSize)
                bytesToRead = _bufferSize;
            if(bytesToRead == 0)
                return false;
            try {
                _bytesInBuffer = _nativeContext.read(_buffer, bytesToRead, blockingRead);
                _curBufferOffset = 0;
                return true;
            } catch(XspCmdException exc) {
                // Records the failure so that later calls fail fast with the same cause instead of
                // reading the native context again, and empties the buffer.
                _exceptionOccured = true;
                _exception = exc;
                _bytesInBuffer = 0;
                _curBufferOffset = 0;
                throw new IOException(exc.getMessage(), exc);
            }
        }
        else {
            if(_contentLength==0)
                return  false;
            // Chunked reads are not handled
            maxbytes = 10;
            totalbytes = 0;
            return false;
        }
    }
    /**
     * Synchronized so concurrent readers cannot interleave offset and counter updates.
     */
    public synchronized int read() throws IOException {
        return readByte();
    }
    
    private int readByte() throws IOException {
        if(_contentLength >  0) {
            if(_contentLengthRead < _contentLength) {
                if(_curBufferOffset  <  _bytesInBuffer) {
                    _contentLengthRead++;
                    // Masking with 0xFF returns bytes 0x80-0xFF as 128-255 instead of negative
                    // values that could be confused with -1.
                    return _buffer[_curBufferOffset++] & 0xFF;
                }
                // The buffer is drained but body bytes remain, so it refills and retries once.
                if(fillBuffer()) {
                    if(_curBufferOffset  <  _bytesInBuffer) {
                        _contentLengthRead++;
                        return _buffer[_curBufferOffset++] & 0xFF;
                    }
                    else {
                        return -1;
                    }
                }
                else {
                    return -1;
                }
            }
            else {
                return -1;
            }
        }
        else {
            if(_contentLength == 0) {
                return -1;
            }
            else {
// Need to handle chunk read
return -1;
            }
        }
    }

    public int read(byte[] buf) throws IOException {
        return read(buf , 0 , buf.length);
    }
    
    /**
     * Copies one byte at a time, refilling mid-loop when the buffer drains. It returns fewer than
     * length bytes when the body ends or a refill produces nothing.
     */
    public synchronized int  read(byte[] buf , int offset ,  int length) throws IOException {
        int totalBytesRead = 0;
        
        if(_contentLength==0)
            return -1;
        
        if(_contentLength==-1) {
// Need to handle chunk read
            return -1;
        }
        if (_contentLengthRead >= _contentLength)
            return -1;
        int index = offset;
        for(totalBytesRead = 0 ; totalBytesRead<length;) {
            if(_curBufferOffset  <  _bytesInBuffer) {
                _contentLengthRead++;
                buf[index] = _buffer[_curBufferOffset++];
            }
            else {
                if(_contentLengthRead < _contentLength) {
                    if(fillBuffer()) {
                        if(_curBufferOffset  <  _bytesInBuffer) {
                            _contentLengthRead++;
                            buf[index] = _buffer[_curBufferOffset++];
                        }
                        else {
                            break;
                        }
                    }
                    else {
                            break;
                    }
                }
                else {
                    break;
                }
            }
            totalBytesRead++;
            index++;
        }
        // Reports -1 whenever nothing was copied, including a call with length 0.
        if(totalBytesRead == 0)
            totalBytesRead = -1;
        return totalBytesRead;
    }
    
    /**
     * Counts only bytes already buffered, not body bytes still waiting in the native context.
     */
    public synchronized int available() {
        if (_bytesInBuffer > 0)
            return _bytesInBuffer - _curBufferOffset;
        return 0;
    }
    public boolean markSupported() {
        return(false);
    }
    /**
     * Reads through readByte and stops after a newline, which is stored in buf and included in the
     * count. It returns -1 only when no byte at all was read.
     */
    public int readLine(byte[] buf, int offset, int length) throws IOException
    {
        int       totalBytesRead = 0;
		int		  n;

    	byte      b;
    	int       index = offset;
              
        for(totalBytesRead = 0 ; totalBytesRead<length;) {
        	n = readByte();
			if (n == -1)
				break;

        	b = (byte) n;
            buf[index] = b;
            if(b == '\n')
            {
               totalBytesRead++;
               break;
            }
            totalBytesRead++;
            index++;
        }
         
        if(totalBytesRead == 0)
            totalBytesRead = -1;
        return totalBytesRead;
    }


    public boolean isFinished() {
        // With a zero or negative content length this is true from the start.
        return _contentLengthRead >= _contentLength;
    }
    /**
     * Non-blocking reads are not supported, so setReadListener below rejects any listener.
     */
    public boolean isReady() {
        return true;
    }
    public void setReadListener(ReadListener readListener) {
        throw new IllegalStateException();
    }
}
