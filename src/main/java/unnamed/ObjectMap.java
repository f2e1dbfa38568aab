package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A thin wrapper around Hashtable, so null keys or values passed to put throw
 * NullPointerException.
 */
public final class ObjectMap{
	/**
	 * The internal hash map
	 */
	private Hashtable table= new Hashtable();
	
	public ObjectMap(String title){
		table= new Hashtable();
	}
	
	public ObjectMap(){
		table= new Hashtable();
	}
	
	public final Object get(Object key){
		return table.get(key);
	}
	
	public final void clear(){
		table.clear();
	}
	
	public final Enumeration keys(){
		return table.keys();
	}
	
	/**
	 * This compares the inner table with the argument, so two ObjectMaps with the same contents
	 * are not equal to each other.
	 */
	public final boolean equals(Object other){
		return table.equals(other);
	}
	
	public final void put(Object key, Object value){
		table.put(key, value);
	}
	
	public final void remove(Object key){
		table.remove(key);
	}
	
	// The values as a list: how many, and the one at an index (in the table's order).
	public final int size(){
		return table.size();
	}
	
	public final Object elementAt(int index){
		Enumeration values= table.elements();
		for (int i= 0; i < index; i++) values.nextElement();
		return values.nextElement();
	}
}
