package net.welvano.tb.brains;

import cytaren.util.Tree;
import cytaren.util.TreePersistence;

import java.util.HashMap;
import java.util.Map;

/**
 * A brain whose files live in memory only and which writes no log. It starts without a config,
 * so it has no solver of its own.
 */
public class MemoryBrain extends Brain {
	
	/**
	 * One map per brain, keyed by file name, so brains never see each other's files.
	 */
	private Map<String,Tree> files = new HashMap<>();
	
	/**
	 * Trees are copied on load and store, as with files, so a loaded tree changes nothing until
	 * it is stored.
	 */
	@Override
	public TreePersistence getPersistence (final String file) {
		return new TreePersistence() {
			public Tree load () {
				Tree t = files.get(file);
				return t == null ? null : t.clone();
			}
			public Tree load (Tree def) {
				Tree t = load();
				// def also when null was stored.
				return t == null ? def : t;
			}
			public void store (Tree tree) {
				// Storing null keeps the key, so fileExists stays true while load returns null.
				files.put(file, tree == null ? null : tree.clone());
			}
			public boolean fileExists () {
				return files.containsKey(file);
			}
		};
	}
	
	@Override
	protected BrainLogWriter makeLogWriter () {
		return new BrainLogWriter() {
			// Items are dropped.
			public void log (Tree item) {}
		};
	}
}
