/*
 * Timer task that runs AutoBot.beginStage1 once and then cancels its own Timer; the bot argument
 * is not kept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class Stage1Task extends TimerTask {
    private final Timer timer;

    Stage1Task(AutoBot bot, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        AutoBot.beginStage1();
        this.timer.cancel();
    }
}
