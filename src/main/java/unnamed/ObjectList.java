package unnamed;

import java.util.Vector;

/** The growable list that every screen and world table keeps its objects in. */
public class ObjectList extends Vector {
    // The owner's name for this list, as written at its creation.
    public String name;

    public ObjectList() {
    }

    public ObjectList(String name) {
        this.name = name;
    }

    // Puts item in place of what stands at index.
    public void add(Object item, int index) {
        setElementAt(item, index);
    }

    // remove(index) under the name that some skill effects (StageScene) call it by.
    public Object removeAt(int index) { return remove(index); }

    public void removeAll() { removeAllElements(); }

    // The list itself, as the page of buttons reads its source (Game.itemSource).
    public ObjectList getValue() { return this; }
}
