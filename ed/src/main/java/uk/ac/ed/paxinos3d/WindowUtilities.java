package uk.ac.ed.paxinos3d;

import javax.swing.UIManager;

/**
 * Window helpers for the viewer.
 */
public class WindowUtilities {

    /**
     * Uses the system's look and feel; when it cannot be set, the default one stays.
     */
    public static void setNativeLookAndFeel() {
        try {
            // Call this before creating Swing components, since ones already built keep the
            // previous look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native look and feel: " + e);
        }
    }
}
