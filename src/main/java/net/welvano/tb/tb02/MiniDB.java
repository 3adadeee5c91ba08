package net.welvano.tb.tb02;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;
import cytaren.util.TreePersistence;

import java.io.File;
import java.util.List;

import prophecy.common.MemoryDir;

/**
 * A small wrapper/convenience utility around TreePersistence.
 * For storing persistent program state.
 */
public class MiniDB {
	/**
	 * The root tree holds all entries under the subtree "data" as nameless "#" nodes of the form
	 * (key, value).
	 */
	private final TreePersistence persistence;
	
	public final static boolean verbose = false;
	
    public static final File defaultDir = MemoryDir.get();
    public static final File defaultFile = new File(defaultDir, "tb.txt");
    
	/**
	 * Create a MiniDB with the default backing store.
	 */
	public MiniDB() {
		this(defaultFile.getPath());
	}
	
	/**
	 * Create a MiniDB with the given file as the backing store.
	 */
	public MiniDB(String filename) {
		this(new FileTreePersistence(filename));
	}
	
	/**
	 * Create a MiniDB with the given persistence handler as
	 * the backing store.
	 */
	public MiniDB(TreePersistence persistence) {
		this.persistence = persistence;
	}
	
	/**
	 * Store a value for the given key. Overwrites any previous value.
	 */
	public void set(Tree key, Tree value) {
		// Every call loads the whole store, and stores it again only when something changed.
		// Unchanged writes therefore cost no file write.
		Tree all = persistence.load(new Tree());
		if(setValue(all.subTree("data"), key, value))
			persistence.store(all);		
	}

	/**
	 * Set the value in the data tree, so that the key points to the value.
	 * Return true iff a change had to be made.
	 * 
	 * @return True iff a change was made.
	 */
	private boolean setValue(Tree data, Tree key, Tree value) {
		// Linear search. Keys compare by Tree.equals, and the first match wins.
		List<Tree> v = data.namelessChildren();
		for(Tree t : v) {
			if(t.get(0).equals(key)) {
				if(t.get(1).equals(value)) return false;
				t.set(1, value);
				return true;
			}
		}
		data.add(new Tree("#", key, value));
		return true;
	}

	/**
	 * Return the value that was stored with set() for the given key, or null
	 * if no value was stored.
	 */
	public Tree get(Tree key) {
		Tree all = persistence.load(new Tree());
		return getValue(all.subTree("data"), key);
	}

	/**
	 * Get the value corresponding to the key from the data tree.
	 */
	private Tree getValue(Tree data, Tree key) {
		List<Tree> v = data.namelessChildren();
		for(Tree t : v) {
			if(t.get(0).equals(key))
				return t.get(1);
		}
		return null;
	}
	
    public StringEntry getStringEntry(Tree key) {
    	return new StringEntry(this, key);
    }
	
    public TreeEntry getTreeEntry(Tree key) {
    	return new TreeEntry(this, key);
    }

    /**
     * Returns the value stored with the key, or, if there is
     * no such value, the given defaultValue.
     * In other words, behaves like {@link #get(Tree)} but returns
     * defaultValue instead of null.
     * 
     * @return The stored value or defaultValue if there's no stored value.
     */
    public Tree get(Tree key, Tree defaultValue) {
    	Tree result = get(key);
    	return result != null ? result : defaultValue;
    }
    
	public String getString(Tree key) {
		Tree tree = get(key);
		return tree == null ? null : tree.getName();
	}
	
	public void setString(Tree key, String value) {
		set(key, value == null ? null : new Tree(value));
	}
	
	/**
	 * Remove the value for the given key.
	 * @return True iff the key was found.
	 */
	public boolean remove(Tree key) {
		// Removes only the first matching entry and writes the store only when one was found.
		Tree all = persistence.load(new Tree());
		Tree data = all.subTree("data");
		for(int i=0; i<data.namelessChildrenCount(); i++) {
			// The index runs over nameless children, matching the layout that setValue writes.
			if(data.get(i).get(0).equals(key)) {
				data.remove(i);
				persistence.store(all);
				return true;
			}
		}
		return false;
	}

    public void turnAirborne() {
        // Makes this instance the one that Air.getMiniDB returns from now on.
        Air.setMiniDB(this);
    }

	public boolean getBoolean(Tree key, boolean b) {
		String s = getString(key);
		// Any stored string other than "true" reads as false. A missing key gives the default b.
		return s == null ? b : s.equals("true");
	}
	
	public void setBoolean(Tree key, boolean b) {
		setString(key, b ? "true" : "false");
	}
}
