package unnamed;

import javax.microedition.lcdui.Image;

/** The icons under the name that the stat-point page takes them by; no art ships (blank). */
public class IconSet extends IconCache {
    public static Image coinIcon = ImageLoader.load("/interface/coin.png");

    // The mark of a tab with something new.
    public static Image newIcon = coinIcon, noticeIcon = coinIcon;
}
