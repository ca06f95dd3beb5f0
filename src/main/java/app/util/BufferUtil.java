package app.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Float views of direct byte buffers for GL vertex and texture coordinates.
 */
public final class BufferUtil {

    private BufferUtil() {
    }

    /**
     * GL reads buffers in native byte order, so the order is set before the float view is taken.
     */
    public static FloatBuffer toFloatBuffer(ByteBuffer buffer) {
        return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
