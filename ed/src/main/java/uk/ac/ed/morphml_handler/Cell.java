package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * A cell of a morphology. The atlas loader makes none; the viewer only listens to them.
 */
public class Cell {

	/**
	 * Told when a cell (the event's source) is shown or hidden.
	 */
	public interface CellListener {
		/** The cell (the event's source) is shown. */
		public void entityShown(EventObject event);

		/** The cell (the event's source) is hidden. */
		public void entityHidden(EventObject event);
	}

	/**
	 * Package-private, so cells are made within this package only.
	 */
	Cell(Morphology morphology) {
		this.morphology = morphology;
	}

	/**
	 * Returns the morphology the cell belongs to.
	 */
	public Morphology getMorphology() {
		return morphology;
	}

	/**
	 * Adds a listener.
	 */
	public void addCellListener(CellListener listener) {
		// Duplicates are kept; removeCellListener drops one occurrence per call.
		listeners.add(listener);
	}

	/**
	 * Removes a listener.
	 */
	public void removeCellListener(CellListener listener) {
		listeners.remove(listener);
	}

	private Morphology morphology;
	private List<CellListener> listeners = new ArrayList<CellListener>();
}
