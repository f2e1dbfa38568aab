package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** One message from the server: its command code and a reader over its payload. */
public class Packet extends DataInputStream {
    public byte command;

    public Packet(byte command, byte[] payload) {
        super(new ByteArrayInputStream(payload));
        this.command = command;
    }
}
