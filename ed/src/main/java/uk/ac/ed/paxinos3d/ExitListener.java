package uk.ac.ed.paxinos3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Implements a window listener that terminates the application when the
 * main window is closed by the user.
 */
public class ExitListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
        // Ends the whole JVM, not just the window.
        System.exit(0);
    }
}
