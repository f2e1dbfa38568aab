/*
 * Timer task that runs AutoBot.beginStage2 once and then cancels its own Timer; the bot argument
 * is not kept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class Stage2Task extends TimerTask {
    private final Timer timer;

    Stage2Task(AutoBot bot, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        AutoBot.beginStage2();
        this.timer.cancel();
    }
}
