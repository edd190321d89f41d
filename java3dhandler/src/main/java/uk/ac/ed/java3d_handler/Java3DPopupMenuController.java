package uk.ac.ed.java3d_handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class defines the controller to link the view to the
 * model.
 */
class Java3DPopupMenuController {

  protected Java3DPopupMenu view;

  /**
   * Constructor
   */
  public Java3DPopupMenuController(Java3DPopupMenu view) {

    // Save references
    this.view = view;

    // Initialises event handlers
    initToolbarEventHandlers();

  }

  /**
   * Sets up the event handlers
   */
  protected void initToolbarEventHandlers() {

    /* ============ Mode menu event handlers ============ */

    // Set move view action
    view.mode_menu_items[Java3DModel.MOVE_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(Java3DModel.MOVE_VIEW);
        }
      }
    );

    // Set zoom view action
    view.mode_menu_items[Java3DModel.ZOOM_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(Java3DModel.ZOOM_VIEW);
        }
      }
    );

    // Set rotate view action
    view.mode_menu_items[Java3DModel.ROTATE_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(Java3DModel.ROTATE_VIEW);
        }
      }
    );

    // Set select action
    view.mode_menu_items[Java3DModel.SELECT].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(Java3DModel.SELECT);
        }
      }
    );  

    // Set select rotate action
    view.mode_menu_items[Java3DModel.ROTATE_SELECTED].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(Java3DModel.ROTATE_SELECTED);
        }
      }
    );

    // Set select scale action
    view.mode_menu_items[Java3DModel.SCALE_SELECTED].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(Java3DModel.SCALE_SELECTED);
        }
      }
    );

    // Set select move action
    view.mode_menu_items[Java3DModel.MOVE_SELECTED].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(Java3DModel.MOVE_SELECTED);
        }
      }
    );

    // ********* Reset action
    view.reset_menu_item.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.reset();
        }
      }
    );

    /* ============ Projection menu event handlers ============ */

    // Set projection to parallel
    view.projection_menu_items[Java3DPanel.PARALLEL_PROJECTION].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewProjection(Java3DPanel.PARALLEL_PROJECTION);
        }
      }
    );

    // Set projection to perspective
    view.projection_menu_items[Java3DPanel.PERSPECTIVE_PROJECTION].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewProjection(Java3DPanel.PERSPECTIVE_PROJECTION);
        }
      }
    );

    /* ============ Position menu event handlers ============ */

    // Changes the view position to top
    view.position_menu_items[Java3DPanel.TOP_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.TOP_VIEW);
        }
      }
    );
    // Changes the view position to bottom
    view.position_menu_items[Java3DPanel.BOTTOM_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.BOTTOM_VIEW);
        }
      }
    );

    // Changes the view position to front
    view.position_menu_items[Java3DPanel.FRONT_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.FRONT_VIEW);
        }
      }
    );

    // Changes the view position to back
    view.position_menu_items[Java3DPanel.BACK_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.BACK_VIEW);
        }
      }
    );

    // Changes the view position to left
    view.position_menu_items[Java3DPanel.LEFT_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.LEFT_VIEW);
        }
      }
    );

    // Changes the view position to right
    view.position_menu_items[Java3DPanel.RIGHT_VIEW].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(Java3DPanel.RIGHT_VIEW);
        }
      }
    );

    /* ============ Printing menu event handler ============ */

    view.print_image.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.printCanvas();
        }
      }
    );

    /* ============ Saving menu event handler ============ */

    view.save_image.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.saveCanvas();
        }
      }
    );

    /* ============ Demo mode menu event handler ============ */

    view.demo_mode.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          System.out.println("DEMO MODE NOT IMPLEMENTED YET!");
        }
      }
    );

  }

}
