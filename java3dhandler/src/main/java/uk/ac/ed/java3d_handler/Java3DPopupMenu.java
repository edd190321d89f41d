/*
 * Builds the right-click menu for the 3D canvas from the permissions a Java3DModel reports. The
 * constructor stores the model and loads eight icons from the classpath. It then creates every
 * menu item, whether or not it will be shown, and adds only the sections the model allows, each
 * followed by a separator. Last, it builds a Java3DPopupMenuController that attaches listeners to
 * the package-visible item fields. Mode, position and projection items sit in arrays indexed by
 * the model's and panel's constants, so the controller can reach each item by the same constant it
 * passes back to the model.
 */
package uk.ac.ed.java3d_handler;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class generates useful popup menus for the Java3D canvas. There is
 * lots of nitty-gritty stuff here, and all of it aimed towards easy generation
 * of contextual menus.
 */
public class Java3DPopupMenu extends JPopupMenu {

  // For icons
  ImageIcon view_move_icon;
  ImageIcon view_rotate_icon;
  ImageIcon view_zoom_icon;
  ImageIcon view_reset_icon;
  ImageIcon select_icon;
  ImageIcon selected_move_icon;
  ImageIcon selected_rotate_icon;
  ImageIcon selected_scale_icon;

  // Buttons and menu items
  JMenuItem[] mode_menu_items;
  JMenuItem reset_menu_item;
  JMenu projection_submenu;
  JMenuItem[] projection_menu_items;
  JMenu position_submenu;
  JMenuItem[] position_menu_items;
  JMenuItem print_image;
  JMenuItem save_image;
  JMenuItem demo_mode;

  // Reference to model and controller
  protected Java3DModel model;
  protected Java3DPopupMenuController controller;

  /**
   * Constructor 
   */
  public Java3DPopupMenu(Java3DModel model) {

    // Set reference to model
    this.model = model;

    // The model is assigned first because initMenu queries it for every section, and initIcons
    // runs before initMenu because initMenu passes these icon fields to setIcon. The controller is
    // created last because its constructor dereferences the item arrays and fields, which stay
    // null until initMenu returns.
    initIcons();

    // Generate menu
    initMenu();

    // Generate controller
    controller = new Java3DPopupMenuController(this);
  }

  /**
   * Generate icons
   */
  protected void initIcons() {

    // Each icon is looked up as an absolute classpath resource, so the PNG files must be packaged
    // under this package's icons folder, since getResource returns null for a missing file.
    view_move_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/view_move.png"));
    view_zoom_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/view_zoom.png"));
    view_rotate_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/view_rotate.png"));
    view_reset_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/view_reset.png"));

    select_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/select.png"));
    selected_move_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/selected_move.png"));
    selected_rotate_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/selected_rotate.png"));
    selected_scale_icon = new ImageIcon(this.getClass().getResource("/uk/ac/ed/java3d_handler/icons/selected_scale.png"));

  }

  /**
   * Generates the menu
   */
  protected void initMenu() {

    // Holds the number of components added so far rather than a separator position. Each section
    // adds its items plus one separator and raises the count by that total, so count - 1 is the
    // index of the trailing separator removed at the end. Example: TRANSLATE_ONLY view (Move,
    // Reset, separator = 3) plus SINGLE_SELECTION (Select, separator = 2) gives 5, and remove(4)
    // drops the separator after Select. When no section is added the count stays 0 and nothing is
    // removed.
    int index_of_last_separator = 0;

    // Every mode constant used as an index below must be less than NUMBER_OF_MODES, or the
    // assignment throws ArrayIndexOutOfBoundsException.
    mode_menu_items = new JMenuItem[Java3DModel.NUMBER_OF_MODES];

    // Mode menu (indices are the model's mode numbers)
    mode_menu_items[Java3DModel.MOVE_VIEW] = new JMenuItem("Move");
    mode_menu_items[Java3DModel.MOVE_VIEW].setIcon(view_move_icon);
    mode_menu_items[Java3DModel.ROTATE_VIEW] = new JMenuItem("Rotate");
    mode_menu_items[Java3DModel.ROTATE_VIEW].setIcon(view_rotate_icon);
    mode_menu_items[Java3DModel.ZOOM_VIEW] = new JMenuItem("Zoom");
    mode_menu_items[Java3DModel.ZOOM_VIEW].setIcon(view_zoom_icon);
    // Reset is not a mode, so it has its own field, and every view-manipulation branch below adds
    // it after that branch's mode items.
    reset_menu_item = new JMenuItem("Reset");
    reset_menu_item.setIcon(view_reset_icon);

    mode_menu_items[Java3DModel.SELECT] = new JMenuItem("Select");
    mode_menu_items[Java3DModel.SELECT].setIcon(select_icon);
    mode_menu_items[Java3DModel.MOVE_SELECTED] = new JMenuItem("Move selected");
    mode_menu_items[Java3DModel.MOVE_SELECTED].setIcon(selected_move_icon);
    mode_menu_items[Java3DModel.ROTATE_SELECTED] = new JMenuItem("Rotate selected");
    mode_menu_items[Java3DModel.ROTATE_SELECTED].setIcon(selected_rotate_icon);
    mode_menu_items[Java3DModel.SCALE_SELECTED] = new JMenuItem("Scale selected ");
    mode_menu_items[Java3DModel.SCALE_SELECTED].setIcon(selected_scale_icon);

    // Position menu items (indices are the handler's view positions)
    position_menu_items = new JMenuItem[6];
    // The six panel view constants must be distinct values from 0 to 5 to fit this array without
    // overwriting one another.
    position_menu_items[Java3DPanel.TOP_VIEW] = new JRadioButtonMenuItem("Top");
    position_menu_items[Java3DPanel.BOTTOM_VIEW] = new JRadioButtonMenuItem("Bottom");
    position_menu_items[Java3DPanel.FRONT_VIEW] = new JRadioButtonMenuItem("Front");
    position_menu_items[Java3DPanel.BACK_VIEW] = new JRadioButtonMenuItem("Back");
    position_menu_items[Java3DPanel.LEFT_VIEW] = new JRadioButtonMenuItem("Left");
    position_menu_items[Java3DPanel.RIGHT_VIEW] = new JRadioButtonMenuItem("Right");
    // Grouping the radio items makes them mutually exclusive, so choosing one position clears the
    // previous tick; the projection pair below is grouped the same way.
    ButtonGroup positions_button_group = new ButtonGroup();
    positions_button_group.add(position_menu_items[Java3DPanel.TOP_VIEW]);
    positions_button_group.add(position_menu_items[Java3DPanel.BOTTOM_VIEW]);
    positions_button_group.add(position_menu_items[Java3DPanel.FRONT_VIEW]);
    positions_button_group.add(position_menu_items[Java3DPanel.BACK_VIEW]);
    positions_button_group.add(position_menu_items[Java3DPanel.LEFT_VIEW]);
    positions_button_group.add(position_menu_items[Java3DPanel.RIGHT_VIEW]);

    // Projection menu items (indices are the panel's projections)
    projection_menu_items = new JMenuItem[2];
    projection_menu_items[Java3DPanel.PARALLEL_PROJECTION] = new JRadioButtonMenuItem("Parallel");
    projection_menu_items[Java3DPanel.PERSPECTIVE_PROJECTION] = new JRadioButtonMenuItem("Perspective");
    ButtonGroup projection_button_group = new ButtonGroup();
    projection_button_group.add(projection_menu_items[Java3DPanel.PARALLEL_PROJECTION]);
    projection_button_group.add(projection_menu_items[Java3DPanel.PERSPECTIVE_PROJECTION]);

    // These three items are created even when the model disallows them, because the controller
    // attaches a listener to each without checking.
    print_image = new JMenuItem("Print Image...");
    save_image = new JMenuItem("Save Image...");
    demo_mode = new JMenuItem("Demo Mode");

    // view manipulation
    if(model.isViewTransformationAllowed() == Java3DModel.ALLOWED) {
      // At most one branch of this chain runs, and a permission value matching none of them adds
      // no view section and leaves the count unchanged. Each increment equals the items added:
      // here 3 modes + Reset + separator = 5.
      add(mode_menu_items[Java3DModel.MOVE_VIEW] );
      add(mode_menu_items[Java3DModel.ROTATE_VIEW] );
      add(mode_menu_items[Java3DModel.ZOOM_VIEW] );
      add(reset_menu_item );
      addSeparator();

      index_of_last_separator += 5;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.TRANSLATE_ONLY) {
      add(mode_menu_items[Java3DModel.MOVE_VIEW] );
      add(reset_menu_item );
      addSeparator();

      index_of_last_separator += 3;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.ROTATE_ONLY) {
      add(mode_menu_items[Java3DModel.ROTATE_VIEW] );
      add(reset_menu_item );
      addSeparator();

      index_of_last_separator += 3;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.SCALE_ONLY) {
      add(mode_menu_items[Java3DModel.ZOOM_VIEW] );
      add(reset_menu_item );
      addSeparator();

      index_of_last_separator += 3;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.TRANSLATE_AND_ROTATE) {
      add(mode_menu_items[Java3DModel.MOVE_VIEW]);
      add(mode_menu_items[Java3DModel.ROTATE_VIEW]);
      add(reset_menu_item);
      addSeparator();

      index_of_last_separator += 4;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.TRANSLATE_AND_SCALE) {
      add(mode_menu_items[Java3DModel.MOVE_VIEW]);
      add(mode_menu_items[Java3DModel.ZOOM_VIEW]);
      add(reset_menu_item);
      addSeparator();

      index_of_last_separator += 4;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.ROTATE_AND_SCALE) {
      add(mode_menu_items[Java3DModel.ROTATE_VIEW]);
      add(mode_menu_items[Java3DModel.ZOOM_VIEW]);
      add(reset_menu_item);
      addSeparator();

      index_of_last_separator += 4;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.ORIGIN_FOCUSED_ROTATE_ONLY) {
      // ROTATE_ONLY and ORIGIN_FOCUSED_ROTATE_ONLY give the same Rotate and Reset section, as do
      // ROTATE_AND_SCALE and ORIGIN_FOCUSED_ROTATE_AND_SCALE.
      add(mode_menu_items[Java3DModel.ROTATE_VIEW] );
      add(reset_menu_item );
      addSeparator();
      
      index_of_last_separator += 3;
    }
    else if(model.isViewTransformationAllowed() == Java3DModel.ORIGIN_FOCUSED_ROTATE_AND_SCALE) {
      add(mode_menu_items[Java3DModel.ROTATE_VIEW]);
      add(mode_menu_items[Java3DModel.ZOOM_VIEW]);
      add(reset_menu_item );
      addSeparator();
      
      index_of_last_separator += 4;
    }

    // selection
    if(model.isSelectionAllowed() == Java3DModel.SINGLE_SELECTION) {
      // Only SINGLE_SELECTION adds the Select item; any other selection value adds nothing.
      add(mode_menu_items[Java3DModel.SELECT] );
      addSeparator();

      index_of_last_separator += 2;
    }

    // transformation
    if(model.isTransformationAllowed() == Java3DModel.ALLOWED) {
      // Transforming selected objects has no Reset entry, so each branch adds only its mode items
      // and a separator; a value matching no branch skips the section.
      add(mode_menu_items[Java3DModel.MOVE_SELECTED] );
      add(mode_menu_items[Java3DModel.ROTATE_SELECTED] );
      add(mode_menu_items[Java3DModel.SCALE_SELECTED] );
      addSeparator();

      index_of_last_separator += 4;
    }
    else if(model.isTransformationAllowed() == Java3DModel.TRANSLATE_ONLY) {
      add(mode_menu_items[Java3DModel.MOVE_SELECTED]);
      addSeparator();

      index_of_last_separator += 2;
    }
    else if(model.isTransformationAllowed() == Java3DModel.ROTATE_ONLY) {
      add(mode_menu_items[Java3DModel.ROTATE_SELECTED]);
      addSeparator();

      index_of_last_separator += 2;
    }
    else if(model.isTransformationAllowed() == Java3DModel.SCALE_ONLY) {
      add(mode_menu_items[Java3DModel.SCALE_SELECTED]);
      addSeparator();

      index_of_last_separator += 2;
    }
    else if(model.isTransformationAllowed() == Java3DModel.TRANSLATE_AND_ROTATE) {
      add(mode_menu_items[Java3DModel.MOVE_SELECTED] );
      add(mode_menu_items[Java3DModel.ROTATE_SELECTED] );
      addSeparator();
      
      index_of_last_separator += 3;
    }
    else if(model.isTransformationAllowed() == Java3DModel.TRANSLATE_AND_SCALE) {
      add(mode_menu_items[Java3DModel.MOVE_SELECTED] );
      add(mode_menu_items[Java3DModel.SCALE_SELECTED] );
      addSeparator();
      
      index_of_last_separator += 3;
    }
    else if(model.isTransformationAllowed() == Java3DModel.ROTATE_AND_SCALE) {
      add(mode_menu_items[Java3DModel.ROTATE_SELECTED] );
      add(mode_menu_items[Java3DModel.SCALE_SELECTED] );
      addSeparator();
      
      index_of_last_separator += 3;
    }
 
    // constraints to preset views
    if(model.isViewPositionSwitchingAllowed() == Java3DModel.ALLOWED) {
      add(position_menu_items[Java3DPanel.TOP_VIEW]);
      add(position_menu_items[Java3DPanel.BOTTOM_VIEW]);
      add(position_menu_items[Java3DPanel.FRONT_VIEW]);
      add(position_menu_items[Java3DPanel.BACK_VIEW]);
      add(position_menu_items[Java3DPanel.LEFT_VIEW]);
      add(position_menu_items[Java3DPanel.RIGHT_VIEW]);

      // The handler converts the model's default view position into a position index, or -1, in
      // which case no radio item starts selected. Any other result must be 0 to 5 to index the
      // array.
      int view_position = model.getHandler().getDefaultTransform(model.getDefaultViewPosition());
      
      if (view_position != -1 )
        position_menu_items[view_position].setSelected(true);

      addSeparator();

      index_of_last_separator += 7;
    }

    // constraints to projection type
    if(model.isViewSwitchingProjectionAllowed() == Java3DModel.ALLOWED) {
      add(projection_menu_items[Java3DPanel.PARALLEL_PROJECTION]);
      add(projection_menu_items[Java3DPanel.PERSPECTIVE_PROJECTION]);
      // The default projection is used directly as an index, so a value outside the two-entry
      // array throws ArrayIndexOutOfBoundsException.
      projection_menu_items[model.getDefaultViewProjection()].setSelected(true);

      addSeparator();

      index_of_last_separator += 3;
    }

    // Image printing
    if(model.isPrintingAllowed()) {
      // Printing, saving and demo mode are plain boolean permissions, each adding one item and a
      // separator.
      add(print_image);
      addSeparator();

      index_of_last_separator += 2;
    }

    // Image saving
    if(model.isSavingAllowed()) {
      add(save_image);
      addSeparator();

      index_of_last_separator += 2;
    }

    // Demo mode
    if(model.isDemoModeAllowed()) {
      add(demo_mode);
      addSeparator();

      // This is the last increment, so the final count is one past the trailing separator removed
      // next.
      index_of_last_separator += 2;
    }

    // Remove last separator
    if (index_of_last_separator > 1)
      this.remove(index_of_last_separator-1);

  }

}
