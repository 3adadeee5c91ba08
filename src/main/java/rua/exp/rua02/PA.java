/*
 * Opens a frame holding a two-column Grid of example rows and fills in a guessed result after each
 * edit. The grid listener calls compute(), which reads the filled rows and passes them to a Mixer
 * of MultiplyFixedFactor and LetterShift. The answer is written into the second field of the last
 * filled row. Closing the window exits the process.
 */
package rua.exp.rua02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import net.welvano.tb.tb01.crispengine.Computer;
import net.welvano.tb.tb01.crispengine.modules.LetterShift;
import net.welvano.tb.tb01.crispengine.modules.Mixer;
import net.welvano.tb.tb01.crispengine.modules.MultiplyFixedFactor;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;

public class PA extends ProphecyFrame {
	private Grid grid;

	public static void main(String[] args) {
		Prophecy.initUI();
		Prophecy.switchToEnglish();
		PA pa = new PA();
		// Closing is handled by the window listener below, which calls System.exit.
		pa.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		GUIUtil.centerOnScreen(pa);
		pa.setVisible(true);
	}
	
	public PA() {
        Errors.setPopup(true);
        setTitle("Y:P:A [- Your Personal Assistant -]");
        setSize(600, 500);
        grid = new Grid();
        grid.make();
        grid.addGridListener(new GridListener() {
			@Override
			public void fieldChanged(int i) {
				// Writing the guess changes its own field, which must not compute again.
				if (i != grid.numFields()-3)
					compute();
			}
        });
        getContentPane().add(grid);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            	System.exit(0);
            }
        });
	}

	private void compute() {
		// The grid always keeps an empty last row, so the guess goes into the row before it.
		int numLines = grid.numLines()-1;
		String result = compute(grid, numLines);
		// Example: with three rows (fields 0 to 5), numLines is 2, so fields 0 to 2 are read and
		// the result goes into field 3.
		grid.setText(numLines*2-1, result);
	}
	
	public static String compute(Grid grid, int numLines) {
		String result;
		try {
			// Reads the complete rows before the target row plus the target row's input,
			// numLines*2-1 values in all, which assumes two fields per row. Any Throwable gives
			// "???".
			String[] data = new String[numLines*2-1];
			for (int i=0; i<numLines*2-1; i++) {
				data[i] = grid.getText(i);
			}
			Computer computer = makeComputer(data);
			result = computer.compute(data);
		} catch (Throwable t) {
			result = "???";
		}
		return result;
	}

	private static Computer makeComputer(String[] data) {
		return new Mixer(
				new MultiplyFixedFactor(),
				new LetterShift()
		);
	}
	
}
