/*
 * Runs a two-sided dice betting panel. It shows the two side totals, the pot, a countdown and
 * three dice. Bets go to the server through NetworkClient, either as a preset amount from a nested
 * button menu or as a custom amount typed into an input dialog. update counts the countdown down
 * once per second and sends periodic requests. setResult, called from outside, stores the server's
 * dice and side. tickState then moves through IDLE, ANIMATING, ANIM_WAIT and FINISHED: the dice
 * roll at slowing intervals, stop once the highlighted side equals the result, play a win or lose
 * effect, and after 200 ticks return to IDLE and ask the server for the next round.
 */
package unnamed;

public final class TaiXiuPanel extends RoundTableScreen {

    private static final int GAME_STATE_IDLE = 0;
    private static final int GAME_STATE_ANIMATING = 1;
    private static final int GAME_STATE_ANIM_WAIT = 3;
    private static final int GAME_STATE_FINISHED = 4;
    public static TaiXiuPanel instance;
    private String title = "";
    private int x;
    private int y;
    private int width;
    private int height;
    private Button closeButton;
    private Button taiButton;
    private Button xiuButton;
    private Button taiSmallButton;
    private Button taiLargeButton;
    private Button taiCustomButton;
    private Button xiuCustomButton;
    private Button taiSubmenuButton;
    private Button xiuSubmenuButton;
    private Button tai1MButton;
    private Button tai2MButton;
    private Button tai3MButton;
    private Button tai4MButton;
    private Button tai5MButton;
    private Button tai10MButton;
    private Button tai20MButton;
    private Button xiu1MButton;
    private Button xiu2MButton;
    private Button xiu3MButton;
    private Button xiu4MButton;
    private Button xiu5MButton;
    private Button xiu10MButton;
    private Button xiu20MButton;
    private Animation taiIcon;
    private Animation diceSprite;
    /**
     * Totals shown under the left and right icons; the server replaces them through setBetLimits
     * or setAmounts.
     */
    private int taiBetAmount = 1600000;
    private int xiuBetAmount = 160000;
    private int potTotal = 600000;
    /**
     * Seconds left in the round, decremented in update and drawn under the title.
     */
    private short countdown = 60;
    /**
     * Side the player bet on: -1 means no bet, 0 draws altText and any other value draws mainText
     * in the result line.
     */
    private byte selectedBetSide = -1;
    /**
     * Server result side: 1 highlights the left icon and 0 the right one; it also decides when the
     * roll animation may finish.
     */
    private byte resultSide = 1;
    /**
     * Final dice faces counted from 1; paint subtracts 1 to get the sprite frame.
     */
    private byte dice1Result = 1;
    private byte dice2Result = 2;
    private byte dice3Result = 3;
    private InputDialog customAmountDialog;
    private long lastTickTime;
    private long lastRequestTime;
    private boolean countdownExpired = false;

    // Dice rolling animation state
    private int selectedSide = -1;
    /**
     * Rolling dice shown as 0-based sprite frame indices, used whenever the state is not FINISHED.
     */
    private int dice1Value = 0;
    private int dice2Value = 1;
    private int dice3Value = 2;

    public TaiXiuPanel(String str, int i, int j, int k, byte betSide, short seconds) {
        title = str;
        taiBetAmount = i;
        xiuBetAmount = j;
        potTotal = k;
        selectedBetSide = betSide;
        countdown = seconds;
        width = 260;
        height = 215;
        // Centres the 260 by 215 panel on the screen.
        x = Screen.centerX - width / 2;
        y = Screen.centerY - height / 2;
        // The ids passed to Button here are the action codes that handleAction switches on.
        closeButton = new Button(Strings.closeLabel, -1, this); // Button 'close'
        taiButton = new Button(Strings.taiName, 1, this); // Button 'tai'
        xiuButton = new Button(Strings.xiuName, 2, this); // Button 'xiu'
        taiButton.place(x + width / 4, y + 190, null, Strings.taiName);
        xiuButton.place(x + width / 4 * 3, y + 190, null, Strings.xiuName);
        buttons = new ObjectList();
        buttons.add(taiButton);
        buttons.add(xiuButton);
        buttons.add(closeButton);
        if (Game.isTouch) {
            closeButton.place(x + width / 2 + 60, y + 10 + 8, Cursor.HAND, "");
        } else {
            // Without touch, closing is bound to the right soft key instead of a placed button.
            rightButton = closeButton;
        }
        taiIcon = new Animation(ImageLoader.load("/interface/taixiu.png"), 4);
        diceSprite = new Animation(ImageLoader.load("/interface/xucxac.png"), 6);
        // Actions 11 and 12 open the custom amount input; each input's confirm button (111 or 121)
        // sends the bet on side 1 or side 0.
        taiSmallButton = new Button(new StringBuffer().append(Strings.taiName).append(" ").append(Strings.mainText).toString(), 11, this); // Button '11' - opens custom amount input
        taiLargeButton = new Button(new StringBuffer().append(Strings.taiName).append(" ").append(Strings.altText).toString(), 12, this); // Button '12' - opens custom amount input
        taiCustomButton = new Button(Strings.taiName, 111, this); // Custom amount dialog confirm
        xiuCustomButton = new Button(Strings.taiName, 121, this); // Custom amount dialog confirm
        // Action 21 opens the menu of buttons 31 to 37 and action 22 the menu of buttons 41 to 47;
        // these fixed amounts run from 1,000,000 to 20,000,000.
        taiSubmenuButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).toString(), 21, this); // Button '21' - Bet amount submenu
        tai1MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 1M").toString(), 31, this); // Bet Amount button 31
        tai2MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 2M").toString(), 32, this); // Bet Amount button 32
        tai3MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 3M").toString(), 33, this); // Bet Amount button 33
        tai4MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 4M").toString(), 34, this); // Bet Amount button 34
        tai5MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 5M").toString(), 35, this); // Bet Amount button 35
        tai10MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 10M").toString(), 36, this); // Bet Amount button 36
        tai20MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).append(" 20M").toString(), 37, this); // Bet Amount button 37
        xiuSubmenuButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).toString(), 22, this); // Button '22' - Bet amount submenu
        xiu1MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 1M").toString(), 41, this); // Bet Amount button 41
        xiu2MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 2M").toString(), 42, this); // Bet Amount button 42
        xiu3MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 3M").toString(), 43, this); // Bet Amount button 43
        xiu4MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 4M").toString(), 44, this); // Bet Amount button 44
        xiu5MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 5M").toString(), 45, this); // Bet Amount button 45
        xiu10MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 10M").toString(), 46, this); // Bet Amount button 46
        xiu20MButton = new Button(new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).append(" 20M").toString(), 47, this); // Bet Amount button 47
        // Both timers start now, so the first countdown tick comes one second later and the first
        // poll five seconds later.
        lastTickTime = System.currentTimeMillis();
        lastRequestTime = System.currentTimeMillis();

        // Initial random dice faces
        dice1Value = RandomUtil.randomInt(6);
        dice2Value = RandomUtil.randomInt(6);
        dice3Value = RandomUtil.randomInt(6);
        selectedSide = -1;
        state = GAME_STATE_IDLE;
    }

    public final void paint(Graphics g) {
        if (parent != null) {
            parent.paint(g);
        }
        Game.drawBackground(g);
        Cursor.draw(g, Screen.width - 78, 4 + GameScreen.topOffset, false);
        drawFrame(g, x, y, width, height, 0);
        g.setColor(-2573687);
        g.fillRoundRect(x + width / 2 - 60, y + 10, 120, 16, 4, 4);
        UiUtil.drawText(g, title, x + width / 2 , y + 12, 2, 6, 5);


        UiUtil.drawText(g,String.valueOf(countdown),Screen.centerX,y+35,2,1,7);
        int i = x + width / 4 - 15;
        int j = y + 60;
        taiIcon.draw(0, i, j, 0, 3, g);
        UiUtil.drawBox(g, i - 30, j + 40, 60, 15, (byte) 1, 4);
        String s;
        // Totals below 1,000,000 use the plain amount format and larger ones the millions format.
        if (taiBetAmount < 1000000) {
            s = UiUtil.formatAmount(taiBetAmount);
        } else {
            s = UiUtil.formatMillions(taiBetAmount);
        }
        Fonts.amountFont.draw(g, s, i, j + 40 + 2, 2);
        int k = x + width / 4 * 3 + 15;
        // Icon frames 0 and 2 are the idle left and right icons; frames 1 and 3 are the
        // highlighted ones drawn over them.
        taiIcon.draw(2, k, j, 0, 3, g);
        UiUtil.drawBox(g, k - 30, j + 40, 60, 15, (byte) 1, 4);
        String s1;
        if (xiuBetAmount < 1000000) {
            s1 = UiUtil.formatAmount(xiuBetAmount);
        } else {
            s1 = UiUtil.formatMillions(xiuBetAmount);
        }
        Fonts.amountFont.draw(g, s1, k, j + 40 + 2, 2);
        int l = Screen.centerX + 2;
        int i1 = y + 150;
        Fonts.labelFont.draw(g, Strings.potLabel, l, i1, 1);
        Fonts.valueFont.draw(g, UiUtil.formatAmount(potTotal), l + 2, i1, 0);
        Fonts.labelFont.draw(g, Strings.resultLabel, l, i1 + 15, 1);
        if (selectedBetSide == -1) {
            Fonts.valueFont.draw(g, "...", l + 2, i1 + 15, 0);
        } else if (selectedBetSide == 0) {
            Fonts.valueFont.draw(g, Strings.altText, l + 2, i1 + 15, 0);
        } else {
            Fonts.valueFont.draw(g, Strings.mainText, l + 2, i1 + 15, 0);
        }
        // Dice faces: final result when finished, rolling values otherwise
        int cx = Screen.centerX;
        int baseY = y;
        // In FINISHED the dice and highlight come from the server result; in any other state they
        // come from the rolling values and selectedSide.
        if (state == GAME_STATE_FINISHED) {
            int diceY = baseY + 100;
            diceSprite.draw(dice1Result - 1, cx - 18, diceY - 5, 0, 3, g);
            diceSprite.draw(dice2Result - 1, cx + 20, diceY + 5, 0, 3, g);
            diceSprite.draw(dice3Result - 1, cx - 5, diceY + 20, 0, 3, g);
            if (resultSide != -1) {
                int iconY = baseY + 60;
                if (resultSide == 1) {
                    taiIcon.draw(1, i, iconY, 0, 3, g);
                } else if (resultSide == 0) {
                    taiIcon.draw(3, k, iconY, 0, 3, g);
                }
            }
        } else if (state != GAME_STATE_FINISHED) {
            int diceY = baseY + 100;
            diceSprite.draw(dice1Value, cx - 18, diceY - 5, 0, 3, g);
            diceSprite.draw(dice2Value, cx + 20, diceY + 5, 0, 3, g);
            diceSprite.draw(dice3Value, cx - 5, diceY + 20, 0, 3, g);
            if (selectedSide != -1) {
                int iconY = baseY + 60;
                if (selectedSide == 1) {
                    taiIcon.draw(1, i, iconY, 0, 3, g);
                } else if (selectedSide == 0) {
                    taiIcon.draw(3, k, iconY, 0, 3, g);
                }
            }
        }
        for (int j1 = 0; j1 < buttons.size(); j1++) {
            Button button = (Button) buttons.get(j1);
            button.paint(g, button.x, button.y);
        }
        // Layer 0 is painted last so it appears above the dice and buttons.
        paintLayer(g, 0);
    }

    public final void handleAction(int i, int j) {
        switch (i) {
            case -1:
                if (parent != null) {
                    // Closing returns to the parent's own parent when there is a parent, and
                    // otherwise resets the menu.
                    parent.switchTo(parent.parent);
                } else {
                    Game.menu.reset();
                }
                break;
            case 1:
                ObjectList v = new ObjectList();
                v.add(taiSmallButton);
                v.add(taiLargeButton);
                Game.dialogs.showButtons(v, 2, Strings.taiName);
                break;
            case 2:
                ObjectList v1 = new ObjectList();
                v1.add(taiSubmenuButton);
                v1.add(xiuSubmenuButton);
                Game.dialogs.showButtons(v1, 2, Strings.xiuName);
                break;
            case 11:
                customAmountDialog = Game.openDialog(Strings.customAmountTitle, taiCustomButton, true, new StringBuffer().append(Strings.taiName).append(" ").append(Strings.mainText).toString());
                Game.activeDialog = customAmountDialog;
                break;
            case 12:
                customAmountDialog = Game.openDialog(Strings.customAmountTitle, xiuCustomButton, true, new StringBuffer().append(Strings.taiName).append(" ").append(Strings.altText).toString());
                Game.activeDialog = customAmountDialog;
                break;
            case 21:
                ObjectList v2 = new ObjectList();
                v2.add(tai1MButton);
                v2.add(tai2MButton);
                v2.add(tai3MButton);
                v2.add(tai4MButton);
                v2.add(tai5MButton);
                v2.add(tai10MButton);
                v2.add(tai20MButton);
                Game.dialogs.showButtons(v2, 2, new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.mainText).toString());
                break;
            case 22:
                ObjectList v3 = new ObjectList();
                v3.add(xiu1MButton);
                v3.add(xiu2MButton);
                v3.add(xiu3MButton);
                v3.add(xiu4MButton);
                v3.add(xiu5MButton);
                v3.add(xiu10MButton);
                v3.add(xiu20MButton);
                Game.dialogs.showButtons(v3, 2, new StringBuffer().append(Strings.xiuName).append(" ").append(Strings.altText).toString());
                break;
            case 31:
                // The fourth argument picks the side (1 for buttons 31 to 37, 0 for 41 to 47). The
                // last argument is 1 for preset amounts and 0 for custom ones.
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 1000000, (byte) 1, (byte) 1);
                break;
            case 32:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 2000000, (byte) 1, (byte) 1);
                break;
            case 33:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 3000000, (byte) 1, (byte) 1);
                break;
            case 34:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 4000000, (byte) 1, (byte) 1);
                break;
            case 35:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 5000000, (byte) 1, (byte) 1);
                break;
            case 36:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 10000000, (byte) 1, (byte) 1);
                break;
            case 37:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 20000000, (byte) 1, (byte) 1);
                break;
            case 41:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 1000000, (byte) 0, (byte) 1);
                break;
            case 42:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 2000000, (byte) 0, (byte) 1);
                break;
            case 43:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 3000000, (byte) 0, (byte) 1);
                break;
            case 44:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 4000000, (byte) 0, (byte) 1);
                break;
            case 45:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 5000000, (byte) 0, (byte) 1);
                break;
            case 46:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 10000000, (byte) 0, (byte) 1);
                break;
            case 47:
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, 20000000, (byte) 0, (byte) 1);
                break;
            case 111: {
                int k = 0;
                try {
                    // Unparsable or negative input becomes 0, which then fails the validation
                    // below.
                    k = Integer.parseInt(customAmountDialog.inputField.getText());
                    if (k < 0) {
                        k = 0;
                    }
                } catch (Exception ex) {
                    k = 0;
                }
                // The input dialog is closed before validation, so a rejected amount must be typed
                // again from scratch.
                Game.closeDialog();
                // Accepts only whole thousands from 1,000 to 500,000. For example, 25000 passes,
                // 2500 fails because 2500 % 1000 = 500, 999 fails because 999 / 1000 = 0, and
                // 600000 fails the cap.
                if (k / 1000 <= 0 || k % 1000 != 0 || k > 500000) {
                    Game.showMessage(Strings.invalidAmountMessage);
                    break; // Invalid amount
                }
                // Sends the custom bet on side 1 with the last argument 0.
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, k, (byte) 1, (byte) 0);
                break;
            }
            case 121: {
                int k = 0;
                try {
                    k = Integer.parseInt(customAmountDialog.inputField.getText());
                    if (k < 0) {
                        k = 0;
                    }
                } catch (Exception ex) {
                    k = 0;
                }
                Game.closeDialog();
                // Same check as action 111: whole thousands from 1,000 to 500,000.
                if (k / 1000 <= 0 || k % 1000 != 0 || k > 500000) {
                    Game.showMessage(Strings.invalidAmountMessage);
                    break; // Invalid amount
                }
                // Sends the custom bet on side 0 with the last argument 0.
                NetworkClient.getInstance().sendBet((byte) 0, (byte) 1, k, (byte) 0, (byte) 0);
                break;
            }
            default:
                break;
        }
    }

    public final void update() {
        super.update();
        // Ticks at most once per call. A late frame still removes only one second, and the tick
        // time is reset to the current time rather than advanced by 1000.
        if (Game.now - lastTickTime >= 1000L && countdown > 0) {
            lastTickTime = Game.now;
            countdown = (short) (countdown - 1);
            // countdownExpired fires a single follow-up request 3 seconds after the tick that
            // reached zero.
            if (countdown == 0) {
                countdownExpired = true;
            }
        }
        if (countdownExpired && Game.now - lastTickTime >= 3000L) {
            NetworkClient.getInstance().sendRequest((byte) 0, (byte) 2);
            countdownExpired = false;
        }
        // Polls the server every 5 seconds, independently of the countdown.
        if (Game.now - lastRequestTime >= 5000L) {
            lastRequestTime = Game.now;
            NetworkClient.getInstance().sendRequest((byte) 0, (byte) 3);
        }
    }

    public final void updateButtons() {

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) buttons.get(i);
                button.update();
            }
        }
        // This panel's own buttons are updated before the base class handles its controls.
        super.updateButtons();
    }

    private void rollDice() {
        // Alternates the highlighted side and shows new random dice faces
        selectedSide++;
        if(selectedSide > 1)
        {
            selectedSide = 0 ;
        }
        // Sound.reset() is called on every roll.
        Sound.reset();
        dice1Value = RandomUtil.randomInt(6);
        dice2Value = RandomUtil.randomInt(6);
        dice3Value = RandomUtil.randomInt(6);
    }

    public final void tickState() {
        // stateTimer is incremented before any check, so the first tick after a reset sees 1.
        stateTimer++;
        if(state == GAME_STATE_ANIMATING)
        {
            if(stateTimer >= 0)
            {
                // The roll speeds up over time: every 6 ticks before tick 12 (only tick 6), every
                // 4 ticks up to tick 19 (12 and 16), then every 3 ticks until tick 100.
                if(stateTimer < 12)
                {
                    if (stateTimer % 6 == 0)
                    {
                        rollDice();
                    }
                }
                else if(stateTimer < 20)
                {
                    if (stateTimer % 4 == 0) {
                        rollDice();
                    }
                }
                else{
                    if (stateTimer % 3 == 0) {
                        rollDice();
                    }
                }
            }
            // After 100 ticks the fast roll ends and the slowing phase starts with the timer reset
            // to 0.
            if(stateTimer >= 100)
            {
                state = GAME_STATE_ANIM_WAIT;
                stateTimer = 0;
                return ;
            }
            
        }
        else if(state == GAME_STATE_ANIM_WAIT){
            if(stateTimer >= 0)
            {
                // The roll slows down: every 4 ticks before tick 20, then every 6 ticks.
                if(stateTimer < 20)
                {
                    if (stateTimer % 4 == 0) {
                        rollDice();
                    }
                }
                else{
                    if (stateTimer % 6 == 0) {
                        rollDice();
                    }
                }
            }
            // After 50 ticks the roll stops on the first tick where the highlighted side equals
            // the result. The state stays in ANIM_WAIT while resultSide is anything other than 0
            // or 1, because selectedSide only takes those values here.
            if(stateTimer > 50 && selectedSide == resultSide)
            {
                state = GAME_STATE_FINISHED;
                stateTimer = 0;
                return ;
            }
            
        }
        else if(state == GAME_STATE_FINISHED)
        {
            // 200 ticks after finishing, the panel clears the highlight, goes back to IDLE and
            // sends request 0 for the next round.
            if(stateTimer == 200)
            {
                state = GAME_STATE_IDLE;
                stateTimer = 0;
                selectedSide = -1;
                NetworkClient.getInstance().sendRequest((byte) 0, (byte) 0);
            }
            // The win or lose effect plays once, on the first finished tick, and only when the
            // player placed a bet.
            if(stateTimer == 1 && selectedBetSide != -1)
            {
                if(resultSide == selectedBetSide)
                {
                    // Win effect
                    Sound.reset();
                    // Effect 177 with variant 0 plus effect 76 mark a win; effect 177 with variant
                    // 1 plus effect 77 mark a loss, all centred 10 pixels below the panel's
                    // middle.
                    spawnEffect((short) 177, 0, x + width / 2, y + height / 2 + 10, x + width / 2, y + height / 2 + 10);
                    spawnEffect((short) 76, 0, x + width / 2, y + height / 2 + 10, x + width / 2, y + height / 2 + 10);
                }
                else if(resultSide != selectedBetSide)
                {
                    // Lose effect
                    Sound.reset();
                    spawnEffect((short) 177, 1, x + width / 2, y + height / 2 + 10, x + width / 2, y + height / 2 + 10);
                    spawnEffect((short) 77, 0, x + width / 2, y + height / 2 + 10, x + width / 2, y + height / 2 + 10);
                }
            }
        }
    }

    public final void setResult(byte side, byte dice1, byte dice2, byte dice3, boolean animate) {
        resultSide = side;
        dice1Result = dice1;
        dice2Result = dice2;
        dice3Result = dice3;
        // Without animate, the state is left unchanged and the rolling values below show the
        // result at once.
        if (animate) {
            state = GAME_STATE_ANIMATING;
            stateTimer = 0;
        }
        // The result faces are converted to 0-based frames, so a 4 shows sprite frame 3.
        dice1Value = dice1-1;
        dice2Value = dice2-1;
        dice3Value = dice3-1;
        
    }

    /**
     * Replaces both side totals, the pot and the player's bet side in a single call.
     */
    public final void setBetLimits(int i, int j, int k, byte betSide) {
        taiBetAmount = i;
        xiuBetAmount = j;
        potTotal = k;
        selectedBetSide = betSide;
    }

    /**
     * Updates only the two side totals; the pot and the bet side stay as they are.
     */
    public final void setAmounts(int i, int j) {
        taiBetAmount = i;
        xiuBetAmount = j;
    }

    /**
     * Builds the effect at (x, y) heading to (targetX, targetY) and registers it with TimedEntry.
     */
    private void spawnEffect(short type, int variant, int x, int y, int targetX, int targetY) {
        Effect effect = new Effect(type, (byte)variant, x, y, targetX, targetY, (byte) 0, null);
        TimedEntry.add(effect);
    }
}
