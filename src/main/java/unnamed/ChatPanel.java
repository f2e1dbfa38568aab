package unnamed;

/** The request log under the name that the list window builds it by. */
public class ChatPanel extends ChatChannelTab {
    public ChatPanel(String channelName, byte type) {
        super(channelName, type);
    }
}
