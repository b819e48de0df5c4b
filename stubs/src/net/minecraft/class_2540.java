// Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540): a netty heap buffer with the game's
// var-int, string and text codecs.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.nio.charset.StandardCharsets;

public class class_2540 extends UnpooledHeapByteBuf {

    public class_2540() { this(null); }

    public class_2540(ByteBuf parent) {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
        if (parent != null) writeBytes(parent, parent.readerIndex(), parent.readableBytes());
    }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        writeByte(v);
        return this;
    }

    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_10800(int max) {
        int n = method_10816();
        if (n > max * 3 || n < 0) throw new RuntimeException("The received encoded string buffer length is too long");
        // There is no check that the decoded string has at most max characters, which the game's
        // buffer makes after decoding.
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        return s;
    }

    public String method_19772() { return method_10800(32767); }

    public class_2540 method_10805(class_2561 t) { return method_10814(class_2561.class_2562.method_10867(t)); }

    public class_2561 method_10808() { return class_2561.class_2562.method_10877(method_10800(262144)); }
}
