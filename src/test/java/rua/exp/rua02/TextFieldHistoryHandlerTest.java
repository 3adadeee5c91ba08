/*
 * Checks that getMostRecentItem returns null for a key with no saved history in an empty MiniDB.
 */
package rua.exp.rua02;

import static org.junit.Assert.*;

import java.io.File;

import net.welvano.tb.tb02.MiniDB;

import org.junit.Test;

public class TextFieldHistoryHandlerTest {

	@Test public void noMostRecentItemBeforeAnythingIsSaved () throws Exception {
		assertNull(TextFieldHistoryHandler.getMostRecentItem(new MiniDB(File.createTempFile("history", ".txt").getPath()), "never"));
	}
}
