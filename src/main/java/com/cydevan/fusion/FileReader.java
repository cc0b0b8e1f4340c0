/*
 * Loads a bundled app asset through the activity held in Globals into a direct ByteBuffer, copying
 * it in chunks through a 64 KB scratch array kept per thread, so repeated reads reuse one array.
 */
package com.cydevan.fusion;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class FileReader {
    private static ThreadLocal<byte[]> smReadBuffer = new ThreadLocal<byte[]>() {
        protected byte[] initialValue() {
            return new byte[65536];
        }
    };
    
    public static ByteBuffer readFile(String file) throws IOException {
        InputStream ins = Globals.getActivity().getAssets().open(file);
        try {
            // The capacity comes from available(), so put throws BufferOverflowException if the
            // stream yields more bytes than that count.
            ByteBuffer buf = ByteBuffer.allocateDirect(ins.available());
            ((Buffer) buf).rewind();
            int len;
            byte [] tmpBuf = smReadBuffer.get();
            while ((len = ins.read(tmpBuf)) != -1) {
                buf.put(tmpBuf, 0, len);
            }
            return buf;
        }
        finally {
            ins.close();
        }
    }

}
