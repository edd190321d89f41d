package uk.ac.ed.paxinos3d;

/**
 * Starts the viewer: the model, its view and the controller that joins them.
 */
public class Main {

    /**
     * Opens the viewer's main window.
     */
    public static void main(String[] args) {
        // The model is built first because both the view and the controller take it as an
        // argument.
        Model model = new Model();
        View view = new View(model);
        new Controller(model, view);
    }
}
