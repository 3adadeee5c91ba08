/*
 * Wraps data for drag and drop in a private Transferable that has exactly one flavor and one
 * payload. Object transfers and file transfers differ only in the flavor they use and in how the
 * data is packed.
 */
package prophecy.common.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.Collections;

/**
 * Transferables for drag and drop: files, and Java objects within this program.
 */
public class DNDUtil {
    /**
     * A JVM-local MIME type whose class is Object, so the receiver gets the same object reference.
     */
    private static final DataFlavor objectDataFlavor = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object", "Java object");

    /** The flavor of getObjectTransferable; the object is passed as is, not serialized. */
    public static DataFlavor getObjectDataFlavor() {
        return objectDataFlavor;
    }

    public static Transferable getObjectTransferable(Object object) {
        return new SingleFlavorTransferable(objectDataFlavor, object);
    }

    /** The file as a file list. */
    public static Transferable getFileTransferable(File file) {
        // javaFileListFlavor carries a java.util.List of File, so one file is wrapped in a
        // single-element list.
        return new SingleFlavorTransferable(DataFlavor.javaFileListFlavor, Collections.singletonList(file));
    }

    private static class SingleFlavorTransferable implements Transferable {
        private final DataFlavor flavor;
        private final Object data;

        SingleFlavorTransferable(DataFlavor flavor, Object data) {
            this.flavor = flavor;
            this.data = data;
        }

        public DataFlavor[] getTransferDataFlavors() {
            // Returns a new array on each call, so callers cannot change the stored flavor.
            return new DataFlavor[] {flavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // DataFlavor.equals compares MIME type and representation class, so a different flavor
            // with the same data does not match.
            return this.flavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Asking for any other flavor throws instead of returning the payload.
            if (!isDataFlavorSupported(flavor))
                throw new UnsupportedFlavorException(flavor);
            return data;
        }
    }
}
