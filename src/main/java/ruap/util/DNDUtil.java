package ruap.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;

/**
 * The player's drag and drop helpers; they are prophecy.common.gui.DNDUtil's.
 */
public class DNDUtil {
	/**
	 * Each method passes straight to the prophecy.common.gui DNDUtil method of the same name.
	 */
	public static Transferable getFileTransferable(File file) {
		return prophecy.common.gui.DNDUtil.getFileTransferable(file);
	}

	/** One flavor for objects dragged within this program; they are passed as is, not serialized. */
	public static DataFlavor getObjectDataFlavor() {
		return prophecy.common.gui.DNDUtil.getObjectDataFlavor();
	}

	public static Transferable getObjectTransferable(Object object) {
		return prophecy.common.gui.DNDUtil.getObjectTransferable(object);
	}
}
