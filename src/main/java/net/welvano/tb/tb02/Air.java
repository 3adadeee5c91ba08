package net.welvano.tb.tb02;

/** A place to store some global variables that don't have any other
 * natural home.
 */
public class Air {
    private static MiniDB miniDB;

    public static void setMiniDB(MiniDB miniDB) {
        Air.miniDB = miniDB;
    }

	/**
	 * Creates a default MiniDB on first use. Only the getter is synchronized, so a setMiniDB call
	 * from another thread is not serialized with it.
	 */
	public synchronized static MiniDB getMiniDB() {
		if(miniDB==null) setMiniDB(new MiniDB());
		return miniDB;
	}
}
