package unnamed;

/** ImageLoader under the name that the merge screen loads its arrow by. */
public class ResourceLoader extends ImageLoader {
    public ResourceLoader(javax.microedition.lcdui.Image image) {
        super(image);
    }
}
