/*
 * Timer task that runs AutoBot.beginStage4 once and then cancels its own Timer; the bot argument
 * is not kept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class Stage4Task extends TimerTask {
    private final Timer timer;

    Stage4Task(AutoBot bot, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        AutoBot.beginStage4();
        this.timer.cancel();
    }
}
