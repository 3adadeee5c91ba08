/*
 * Merges several Transferables into one. The flavor list joins each member's flavors in the order
 * the members were added. A data request goes to the first member that supports the flavor.
 */
package prophecy.common;

import cytaren.util.Lizt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiTransferable implements Transferable {

    List<Transferable> transferables = new ArrayList<Transferable>();

    public void add(Transferable transferable) {
        transferables.add(transferable);
    }

    public DataFlavor[] getTransferDataFlavors() {
        List<DataFlavor> result = new ArrayList<DataFlavor>();
        for (Transferable t : transferables) {
            // A flavor offered by two members appears twice in the result.
            result.addAll(Lizt.of(t.getTransferDataFlavors()));
        }
        return result.toArray(new DataFlavor[result.size()]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (Transferable t : transferables) {
            if (t.isDataFlavorSupported(flavor))
                return true;
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Members are checked in the order they were added, so the earliest supporting member
        // supplies the data.
        for (Transferable t : transferables) {
            if (t.isDataFlavorSupported(flavor))
                return t.getTransferData(flavor);
        }
        return null;
    }

}
