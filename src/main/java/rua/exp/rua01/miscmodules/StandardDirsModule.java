/*
 * When the trimmed input names an existing directory, offers to drop it from or save it to the
 * standard directories list; the list command is always offered.
 */
package rua.exp.rua01.miscmodules;

import java.io.File;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class StandardDirsModule extends RuaModule {
	public StandardDirsModule() {
		super("StandardDirs");
	};
	
	public void listActions(ListActionsEnv e) {
		String input = e.getTrimmedInput();
		if (input.length() != 0) {
			try {
				File f = new File(input);
				if (f.isDirectory()) {
					// Membership is checked with f.getPath(), the same form the save and drop
					// actions store.
					if (ruaData.standardDirs.contains(f.getPath()))
						e.add(new ADropStandardDir(ruaData, f));
					else e.add(new ASaveDir(ruaData, f));
				}
			} catch (Throwable ee) {
				ee.printStackTrace();
			}
		}
		
		e.addCmd("standard dirs", new AShowStandardDirs(ruaData));
	};
};
