package uk.ac.ed.morphml_handler;

import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the shown morphologies' features, a complex feature's parts beneath the complex. Each
 * node's user object is the feature it stands for.
 */
public class MorphMLTree extends JTree {

	/**
	 * Creates an empty tree.
	 */
	public MorphMLTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// Hiding the empty root makes each top-level feature look like a root of its own.
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	/**
	 * Shows the morphology's features.
	 */
	public void addMorphology(Morphology morphology) {
		List<Feature> features = morphology.getFeatures().getFeature();
		for (int i = 0; i < features.size(); i++) {
			Feature feature = features.get(i);
			// A part is shown beneath its complex, not on its own.
			if (!feature.hasParent) {
				root().add(createNode(feature));
			}
		}
		// Nodes added straight to the root fire no model events, so the tree must reload to show
		// them.
		model().reload();
	}

	/**
	 * Takes the morphology and its features out of the tree.
	 */
	public void removeMorphology(Morphology morphology) {
		// Counting down keeps the indices still to visit valid after a removal.
		for (int i = root().getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root().getChildAt(i);
			// Only top-level nodes are checked; parts leave with their complex. Morphologies match
			// by identity.
			if (((Feature)node.getUserObject()).getMorphology() == morphology) {
				root().remove(i);
			}
		}
		model().reload();
	}

	/**
	 * Selects the node of the object and scrolls it into view; null, or an object not in the tree,
	 * clears the selection.
	 */
	public void select(Object object) {
		DefaultMutableTreeNode node = object == null ? null : findNode(object);
		if (node == null) {
			clearSelection();
		} else {
			TreePath path = new TreePath(node.getPath());
			setSelectionPath(path);
			scrollPathToVisible(path);
		}
	}

	private DefaultMutableTreeNode createNode(Feature feature) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(feature);
		if (feature instanceof ComplexFeature) {
			List<Feature> sub_features = ((ComplexFeature)feature).subFeatures;
			for (int i = 0; i < sub_features.size(); i++) {
				node.add(createNode(sub_features.get(i)));
			}
		}
		return node;
	}

	private DefaultMutableTreeNode findNode(Object object) {
		for (Enumeration nodes = root().breadthFirstEnumeration(); nodes.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
			// Matches by identity, not equals; breadth-first order returns the shallowest node
			// holding the object.
			if (node.getUserObject() == object) {
				return node;
			}
		}
		return null;
	}

	private DefaultTreeModel model() {
		return (DefaultTreeModel)getModel();
	}

	private DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode)getModel().getRoot();
	}
}
