/*
 * Vector-backed base list for game objects, with a static Game reference that subclasses read
 * while rendering. save writes the element count and then calls each element's own write, so every
 * stored item has to be an Actor.
 */
import java.io.DataOutputStream;
import java.util.Vector;

public class ObjectList {
    private Vector items = new Vector();
    public static Game game;

    /**
     * Must be called before any subclass builds or renders, because those methods read game
     * fields.
     */
    public static void setGame(Game game) {
        ObjectList.game = game;
    }

    private final void writeCount(DataOutputStream stream) {
        try {
            stream.writeInt(size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void save(DataOutputStream stream) {
        writeCount(stream);
        if (!isEmpty()) {
            for (int i = 0; i < size(); i++) {
                ((Actor) get(i)).write(stream);
            }
        }
    }


    public final int size() {
        return items.size();
    }


    public final boolean isEmpty() {
        return items == null || items.size() == 0;
    }


    public final Object get(int index) {
        return items.elementAt(index);
    }


    public final void clear() {
        items.removeAllElements();
    }


    /**
     * Later items shift down by one index.
     */
    public final void removeAt(int index) {
        items.removeElementAt(index);
    }


    public final void add(Object item) {
        items.addElement(item);
    }

    public final Vector getItems() {
        return items;
    }
}
