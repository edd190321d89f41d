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
    view.mode_menu_items[0].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(0);
        }
      }
    );

    // Set zoom view action
    view.mode_menu_items[1].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(1);
        }
      }
    );

    // Set rotate view action
    view.mode_menu_items[2].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(2);
        }
      }
    );

    // Set select action
    view.mode_menu_items[3].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setMode(3);
        }
      }
    );  

    // Set select rotate action
    view.mode_menu_items[5].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(5);
        }
      }
    );

    // Set select scale action
    view.mode_menu_items[6].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(6);
        }
      }
    );

    // Set select move action
    view.mode_menu_items[4].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          view.model.setMode(4);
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
    view.projection_menu_items[0].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewProjection(0);
        }
      }
    );

    // Set projection to perspective
    view.projection_menu_items[1].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewProjection(1);
        }
      }
    );

    /* ============ Position menu event handlers ============ */

    // Changes the view position to top
    view.position_menu_items[4].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(4);
        }
      }
    );
    // Changes the view position to bottom
    view.position_menu_items[5].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(5);
        }
      }
    );

    // Changes the view position to front
    view.position_menu_items[0].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(0);
        }
      }
    );

    // Changes the view position to back
    view.position_menu_items[1].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(1);
        }
      }
    );

    // Changes the view position to left
    view.position_menu_items[2].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(2);
        }
      }
    );

    // Changes the view position to right
    view.position_menu_items[3].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          view.model.setDefaultViewPosition(3);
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
