package uk.ac.ed.paxinos3d;

import uk.ac.ed.morphml_handler.Morphology;

/**
 * Thread that reloads the atlas and passes the result to the model.
 */
final class ReloadAtlasThread extends Thread
{
    /**
     * When started with start(), run makes both model calls on this thread rather than on the
     * caller's thread.
     */
    final Controller controller ;

    ReloadAtlasThread(Controller controller)
    {
        // Only the model is used; the view is left untouched, so old graphics are not removed
        // here.
        this.controller = controller ;
    }
    
    @Override
	public void run() 
    {
        // Reload the atlas and hand it to the model.
        Morphology morphology = controller.model.reloadAtlas() ;
        // The morphology is passed on unchecked, including null if reloadAtlas returns null.
        controller.model.setMorphology(morphology) ;
    }
}
