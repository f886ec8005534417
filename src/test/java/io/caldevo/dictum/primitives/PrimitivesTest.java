/*
 * Checks the validating primitive builders: a setter refuses an out-of-range value with
 * IllegalArgumentException at the moment it is called, not at build. Build throws
 * IllegalStateException naming whatever is still unset. The ranges shown are Confidence 0.0 to 1.0
 * inclusive, IntGreaterThanZero from 1 and IntZeroOrGreater from 0. NonEmptyNonWhitespaceString
 * refuses null, empty and whitespace-only text.
 */
package io.caldevo.dictum.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PrimitivesTest {

  @Test
  void eachPrimitiveBuildsAGoodValueAndRefusesABadOne() {
    assertEquals(0.5, new Confidence.Builder().setScore(0.5).build().getScore());
    // The check runs inside setScore, so the lambda fails before any build.
    assertThrows(IllegalArgumentException.class, () -> new Confidence.Builder().setScore(-0.1));

    assertEquals(1, new IntGreaterThanZero.Builder().setValue(1).build().getValue());
    assertThrows(IllegalArgumentException.class, () -> new IntGreaterThanZero.Builder().setValue(0));

    assertEquals(0, new IntZeroOrGreater.Builder().setValue(0).build().getValue());
    assertThrows(IllegalArgumentException.class, () -> new IntZeroOrGreater.Builder().setValue(-1));

    assertEquals("tool", new NonEmptyNonWhitespaceString.Builder().setValue("tool").build().getValue());
    // Each of null, empty and whitespace-only is refused on its own.
    for (String bad : new String[] {null, "", " \t\n"}) {
      assertThrows(IllegalArgumentException.class,
          () -> new NonEmptyNonWhitespaceString.Builder().setValue(bad));
    }

    assertEquals(1700000000L, new UnixTimestamp.Builder().setTS(1700000000L).build().getTS());
    IllegalStateException unset =
        assertThrows(IllegalStateException.class, () -> new UnixTimestamp.Builder().build());
    assertEquals("Not set: [TS]", unset.getMessage());
  }

  @Test
  void confidenceTakesBothEndsAndARefusedScoreLeavesTheBuilderAsItWas() {
    assertEquals(0.0, new Confidence.Builder().setScore(0.0).build().getScore());
    Confidence.Builder builder = new Confidence.Builder().setScore(1.0);
    // Math.nextUp(1.0) is the smallest double above 1.0, just outside the inclusive range; the
    // refused call keeps the earlier 1.0.
    assertThrows(IllegalArgumentException.class, () -> builder.setScore(Math.nextUp(1.0)));
    assertEquals(new Confidence.Builder().setScore(1.0).build(), builder.build());

    Confidence.Builder fresh = new Confidence.Builder();
    // NaN is refused as well, and since nothing was stored the builder still has no score, so
    // build fails.
    assertThrows(IllegalArgumentException.class, () -> fresh.setScore(Double.NaN));
    assertThrows(IllegalStateException.class, fresh::build);
  }

  @Test
  void mergingAnUnsetTemplateKeepsTheValueAndClearUnsetsIt() {
    IntGreaterThanZero.Builder builder = new IntGreaterThanZero.Builder().setValue(3);
    // An empty builder passed to mergeFrom has no value, so the 3 stays.
    builder.mergeFrom(new IntGreaterThanZero.Builder());
    assertEquals(3, builder.build().getValue());
    builder.clear();
    assertThrows(IllegalStateException.class, builder::build);
    // After clear, buildPartial still builds, but reading the unset value throws.
    assertThrows(UnsupportedOperationException.class, () -> builder.buildPartial().getValue());
  }
}
