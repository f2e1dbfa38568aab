package unnamed;

/** Takes the packets that the network client receives. */
public interface PacketListener {
    void dispatchPacket(Packet packet);
}
