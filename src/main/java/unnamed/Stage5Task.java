/*
 * Timer task that runs AutoBot.beginStage5 once and then cancels its own Timer; the bot argument
 * is not kept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class Stage5Task extends TimerTask {
    private final Timer timer;

    Stage5Task(AutoBot bot, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        AutoBot.beginStage5();
        this.timer.cancel();
    }
}
