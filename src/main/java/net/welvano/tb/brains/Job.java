package net.welvano.tb.brains;

import prophecy.common.Printer;

/**
 * A task run on a brain (Brain.run), reporting to a printer.
 */
public abstract class Job {
	
	protected Brain brain;
	protected Printer printer;
	
	public void setBrain (Brain brain) {
		this.brain = brain;
	}
	
	public void setPrinter (Printer printer) {
		this.printer = printer;
	}
	
	/**
	 * Call setBrain and setPrinter first; until then both are null.
	 */
	public abstract void run ();
}
