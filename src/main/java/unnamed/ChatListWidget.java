/*
 * Shows a scrolling chat log in which each message becomes a block of wrapped text rows followed
 * by a row showing how long ago it arrived. addWrappedMessage appends those rows to the inherited
 * item list and scrolls, update advances the scroller and refreshes the age labels every 500
 * ticks, and draw paints only a window of rows around the scroll position. An optional child
 * widget is drawn, updated and clicked along with the list, and its height is taken off the bottom
 * of the list's clip.
 */
package unnamed;

public final class ChatListWidget extends Widget {

    private int firstVisibleIndex;
    private int lastVisibleIndex;

    public ChatListWidget(String title, byte kind) {
        super(title, (byte) 5);
    }

    public final void setBounds(int x, int y, int width, int height, int margin, int gap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.gap = gap;
        this.setScroll(0, (byte) 0);
    }

    public final void reset() {
        this.scroller.position = 0;
        this.scroller.velocity = 0;
        this.selectedIndex = 0;
        this.updateEntries();
    }

    public final void draw(Graphics g) {
        if(this.child != null) {
            this.child.draw(g);
        }

        // The clip reaches margin past each side and 2 pixels above; with a child, the child's
        // height is cut from the bottom, otherwise the clip grows downward by margin.
        g.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height - (this.child != null?this.child.height:-this.margin) + 2);
        Graphics.beginClip();
        int clipX = this.x;
        clipX = this.y;
        clipX = this.width;
        clipX = this.margin;
        clipX = this.height;
        clipX = this.child != null?this.child.height:this.margin;
        Graphics.beginTranslate();
        g.translate(0, -this.scroller.position);
        // Rows are lineHeight apart, so drawing starts 8 rows above the row at the scroll
        // position; position 100 with lineHeight 10 starts at row 2, and near the top the value is
        // clamped to 0.
        this.firstVisibleIndex = this.scroller.position / Game.lineHeight - 8;
        if(this.firstVisibleIndex < 0) {
            this.firstVisibleIndex = 0;
        }

        // gap + 10 rows past the first are drawn; indexes beyond the list are skipped by the
        // bounds check inside the loop.
        this.lastVisibleIndex = this.firstVisibleIndex + this.gap + 10;

        for(int i = this.firstVisibleIndex; i <= this.lastVisibleIndex; ++i) {
            if(i < this.items.size() && i >= 0) {
                TimedEntry entry;
                // A positive flags value marks a message's first row, which paints the background
                // block for the whole message and its text with drawName; other rows with a start
                // time show only their age text, right aligned.
                if((entry = (TimedEntry)this.items.get(i)).flags > 0) {
                    drawSection(g, entry.level, (byte) -1, 0, entry.flags * Game.lineHeight - 3, this.y + i * Game.lineHeight, false);
                    UiUtil.drawName(g, entry.name, this.x + this.margin + 2, this.y + i * Game.lineHeight + 1, 0, entry.kind, 7);
                } else if(entry.startTime > -1L) {
                    Fonts.tinyFont.drawString(g, entry.ageText, this.x - this.margin + this.width, this.y + i * Game.lineHeight - 2, 1);
                } else {
                    Fonts.normalFont.drawString(g, entry.name, this.x + this.margin + 2, this.y + i * Game.lineHeight, 0);
                }

                // A non-empty note is drawn right aligned on the same row as the row's main text.
                if(entry.note.length() > 0) {
                    Fonts.smallFont.drawString(g, entry.note, this.x + this.width - this.margin, this.y + i * Game.lineHeight + 1, 1);
                }
            }
        }

        Graphics.endTranslate();
        Graphics.endClip();
    }

    public final void update() {
        this.scroller.update();
        if(this.child != null) {
            this.child.update();
        }

        // Age labels change only with time, so they are rebuilt every 500 ticks instead of on
        // every update.
        if(Game.tick % 500 == 0) {
            this.updateEntries();
        }

    }

    private void updateEntries() {
        for(int i = 0; i < this.items.size(); ++i) {
            TimedEntry entry;
            // Only rows with a positive start time get their age label rebuilt.
            if((entry = (TimedEntry)this.items.get(i)).startTime > 0L) {
                entry.updateAgeText();
            }
        }
    }

    public final void handleClick() {
        this.scroller.handleClick();
        if(this.child != null) {
            this.child.handleClick();
        }

    }

    public final void addWrappedMessage(short channel, String message, String sender, String target, byte level, byte kind, short time, long timestamp) {
        // An empty message adds no rows and does not scroll.
        if(message.length() > 0) {
            // Sender and message are joined with a newline before wrapping to 12 pixels less than
            // the chat window's width.
            String text = new StringBuffer(String.valueOf(sender)).append("\n").append(message).toString();
            String[] lines;
            TimedEntry[] entries;
            if((entries = Widget.createEntries(lines = Fonts.boldFont.wrap(text, Game.chatWindow.width - 12), (byte) 0)) != null) {
                for(int i = 0; i < entries.length; ++i) {
                    if(i == 0) {
                        // the first line carries the height of the whole message block and its style
                        entries[0].flags = (byte) (entries.length + 1);
                        entries[0].level = level;
                    }

                    this.items.add(entries[i]);
                }

                // trailing entry that shows how long ago the message arrived
                TimedEntry entry = new TimedEntry("", (byte)0);

                entry.startTime = timestamp;
                entry.updateAgeText();
                this.items.add(entry);
            }

            // refresh runs even when no rows were created; the view scrolls by the wrapped line
            // count only when the content overflows, that is when scrollRange is above 0.
            this.refresh();
            if(this.scrollRange > 0) {
                this.setScroll(lines.length, (byte) 1);
            }

        }
    }

    public final void handleInput() {
        int previousIndex = this.selectedIndex;

        // Key 2 moves the selection up and key 8 down, each key released so one press acts once;
        // the selection stays between 0 and the last item.
        if(Game.keyPressed[2]) {
            Game.releaseKey(2);
            if(this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if(Game.keyPressed[8]) {
            Game.releaseKey(8);
            if(this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
            }
        }

        // The scroll target uses the selection before it is capped at maxPosition / lineHeight +
        // 1; maxPosition 95 with lineHeight 10 caps it at row 10.
        if(previousIndex != this.selectedIndex) {
            ChatListWidget self = this;
            int target = this.selectedIndex * Game.lineHeight;
            if(self.selectedIndex * Game.lineHeight > self.scroller.maxPosition) {
                self.selectedIndex = self.scroller.maxPosition / Game.lineHeight + 1;
            }

            self.scroller.scrollTo(target);
        }

        super.handleInput();
    }
}
