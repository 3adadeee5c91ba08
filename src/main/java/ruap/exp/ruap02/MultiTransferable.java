/*
 * Combines several Transferables into one: it offers all of their flavors in the order the parts
 * were added, and a data request goes to the first part that supports the flavor, so earlier parts
 * win when flavors overlap.
 */
package ruap.exp.ruap02;

import cytaren.util.Lizt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiTransferable implements Transferable
{

	List<Transferable> transferables = new ArrayList();
	
	public void add(Transferable t)
	{
		transferables.add(t);
	}

	@Override public DataFlavor[] getTransferDataFlavors()
	{
		List<DataFlavor> dfs = new ArrayList();
		for(Transferable t : transferables)
			dfs.addAll(Lizt.of(t.getTransferDataFlavors()));
		return dfs.toArray(new DataFlavor[dfs.size()]);
	}

	@Override public boolean isDataFlavorSupported(DataFlavor d)
	{
		for(Transferable t : transferables)
			if(t.isDataFlavorSupported(d))
				return true;
		return false;
	}

	@Override public Object getTransferData(DataFlavor d) throws UnsupportedFlavorException, IOException
	{
		for(Transferable t : transferables)
			if(t.isDataFlavorSupported(d))
				return t.getTransferData(d);
		// When no part supports the flavor, this returns null instead of throwing
		// UnsupportedFlavorException.
		return null;
	}

}
