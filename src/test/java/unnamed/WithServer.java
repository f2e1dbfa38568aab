package unnamed;

import org.junit.After;
import org.junit.Before;
import server.GameServer;

/** Tests that run the program against the stand-in server, from the title screen. */
public abstract class WithServer {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        Phone.start();
        server = Phone.server();
        Game.returnToLogin();
    }

    @After
    public void stopServer() throws Exception {
        Game.speed = 0;
        server.stop();
        Game.returnToLogin();
    }
}
