/*
 * Timer task that runs AutoBot.beginStage3 once and then cancels its own Timer; the bot argument
 * is not kept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class Stage3Task extends TimerTask {
    private final Timer timer;

    Stage3Task(AutoBot bot, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        AutoBot.beginStage3();
        this.timer.cancel();
    }
}
