/*
 * Checks the map from path to distance that DijkstraShortestPath produces. Unreached nodes and the
 * source itself get no entry, and a cheaper two-step route beats a direct arc. The result doesn't
 * depend on an earlier run over the same Node objects, and nodes tied in distance are both
 * followed.
 */
package uk.ac.ed.paxinos3d.algorithms;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DijkstraShortestPathTest {

  @Test
  public void shortestPathsKeepTheirDistanceAndLeaveOutUnreachedTargets() {
    Node v1 = new Node("V1");
    Node v2 = new Node("V2");
    Node v3 = new Node("V3");
    Node lone = new Node("Lone");
    v1.targets = new Arc[] { new Arc(v2, 5.0), new Arc(v3, 20.0) };
    v2.targets = new Arc[] { new Arc(v3, 4.0) };

    Map<List<Node>, Double> paths =
        new DijkstraShortestPath(v1, new Node[] { v1, v2, v3, lone }).getOutputMap();

    // V1 to V3 costs 20 directly but 5 + 4 = 9 through V2, so the map keeps 9. Lone is never
    // reached and the source has no entry, which leaves 2 paths.
    assertEquals(2, paths.size());
    assertEquals(9.0, paths.get(Arrays.asList(v1, v2, v3)), 1e-9);
    assertEquals(5.0, paths.get(Arrays.asList(v1, v2)), 1e-9);

    // A run from another source over the same nodes first, as the main does, changes nothing.
    new DijkstraShortestPath(v2, new Node[] { v1, v2, v3, lone });
    // After a run from V2 over the same Node objects, a new run from V1 must give an equal map.
    assertEquals(paths, new DijkstraShortestPath(v1, new Node[] { v1, v2, v3, lone }).getOutputMap());

    // A node whose distance ties another's in the queue is still reached and followed.
    Node s = new Node("S");
    Node a = new Node("A");
    Node b = new Node("B");
    Node c = new Node("C");
    s.targets = new Arc[] { new Arc(a, 1.0), new Arc(b, 1.0) };
    b.targets = new Arc[] { new Arc(c, 1.0) };
    paths = new DijkstraShortestPath(s, new Node[] { s, a, b, c }).getOutputMap();
    // A and B both sit at 1 in the queue, and B's arc still gives S, B, C at 1 + 1 = 2.
    assertEquals(3, paths.size());
    assertEquals(1.0, paths.get(Arrays.asList(s, a)), 1e-9);
    assertEquals(1.0, paths.get(Arrays.asList(s, b)), 1e-9);
    assertEquals(2.0, paths.get(Arrays.asList(s, b, c)), 1e-9);
  }
}
