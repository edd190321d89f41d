/*
 * Checks that interauralBregma gives, as text, the same bregma value that Constants holds for
 * section 1 and for section 151.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionTableHandlerTest {

  @Test
  public void sectionsGiveTheirBregmaFromTheTable() {
    assertEquals(Constants.getBregma(1), Double.parseDouble(ConversionTableHandler.interauralBregma(1)), 1e-9);
    assertEquals(Constants.getBregma(151), Double.parseDouble(ConversionTableHandler.interauralBregma(151)), 1e-9);
  }
}
