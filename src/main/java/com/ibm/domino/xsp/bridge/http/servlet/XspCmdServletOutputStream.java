/*
 * Servlet output stream that forwards every write and flush to the owning response. close marks
 * the stream closed and flushes; after that, flush and write throw an IOException with a localized
 * message. The print and println overloads turn the value into its string form, add "\n" for
 * println, and encode it with the platform default charset via getBytes before writing.
 * Non-blocking output is not supported: isReady always returns true and setWriteListener throws.
 */
package com.ibm.domino.xsp.bridge.http.servlet;

import com.ibm.domino.xsp.bridge.http.ResourceHandler;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

public class XspCmdServletOutputStream extends ServletOutputStream {

    protected XspCmdHttpServletResponse _response;
    protected boolean    _isOpen;
    
    public XspCmdServletOutputStream(XspCmdHttpServletResponse response) {
        _response = response;
        _isOpen = true;
    }
    /**
     * Does not check _isOpen, so a repeated close flushes the response again rather than failing.
     */
    public void close() throws IOException {
        _isOpen = false;
        _response.flushBuffer();
    }
    public void flush() throws IOException {
        if(!_isOpen)
            throw new IOException(ResourceHandler.getString("XspCmdServletOutputStream.ServletOutputStreamisclosed"));          //$NON-NLS-1$
        _response.flushBuffer();
    }
    public void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }
    public void write(byte b[], int off, int len) throws IOException {
        if(!_isOpen)
            throw new IOException(ResourceHandler.getString("XspCmdServletOutputStream.ServletOutputStreamisclosed.1"));          //$NON-NLS-1$
        _response.write(b, off, len);
    }
    /**
     * byteValue keeps only the low 8 bits, so 0x141 is written as 0x41.
     */
    public void write(int b) throws IOException {
        byte[] cmdSeq = new byte[1];
        Integer   i;

        i = new Integer(b);
        cmdSeq[0] = i.byteValue();
        write(cmdSeq, 0, 1);
    }
    /**
     * getBytes uses the platform default charset, so non-ASCII text is encoded according to the
     * JVM's default.
     */
    public void 						print(String s) throws IOException {
         write(s.getBytes());
    }
    public void 						print(boolean b) throws IOException {
         Boolean   bb = new Boolean(b);
         write(bb.toString().getBytes());
    }
    public void 						print(char c) throws IOException {
         Character cc = new Character(c);
         write(cc.toString().getBytes());
    }
    public void 						print(int i) throws IOException {
         Integer   ii = new Integer(i);
         write(ii.toString().getBytes());
    }
    public void 						print(long l) throws IOException {
         Long ll = new Long(l);
         write(ll.toString().getBytes());
    }
    public void 						print(float f) throws IOException {
         Float ff = new Float(f);
         write(ff.toString().getBytes());
    }
    public void 						print(double d) throws IOException {
         Double dd = new Double(d);
         write(dd.toString().getBytes());
    }
    /**
     * Writes a bare "\n" with no carriage return.
     */
    public void 						println() throws IOException {
         String s = new String("\n"); //$NON-NLS-1$
         write(s.getBytes());
    }
    public void 						println(String s) throws IOException {
         s = new String(s+"\n"); //$NON-NLS-1$
         write(s.getBytes());
    }
    public void 						println(boolean b) throws IOException {
         String bb = new Boolean(b).toString()+"\n"; //$NON-NLS-1$

         write(bb.getBytes());
    }
    public void 						println(char c) throws IOException {
         String cc = new Character(c).toString()+"\n"; //$NON-NLS-1$
         write(cc.getBytes());
    }
    public void 						println(int i) throws IOException {
         String ii = new Integer(i).toString()+"\n"; //$NON-NLS-1$
         write(ii.getBytes());
    }
    public void 						println(long l) throws IOException {
         String ll = new Long(l).toString()+"\n"; //$NON-NLS-1$
         write(ll.getBytes());
    }
    public void 						println(float f) throws IOException {
         String ff = new Float(f).toString()+"\n"; //$NON-NLS-1$
         write(ff.getBytes());
    }
    public void 						println(double d) throws IOException {
         String dd = new Double(d).toString()+"\n"; //$NON-NLS-1$
         write(dd.getBytes());
    }

    public boolean isReady() {
        return true;
    }
    public void setWriteListener(WriteListener writeListener) {
        throw new IllegalStateException();
    }
}
