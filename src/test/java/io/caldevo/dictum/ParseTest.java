/*
 * Checks DictumTextSpan, Parse and DependencyParse values built directly or from Fixtures,
 * together with their Builder.from round trips. It also checks that a negative dependent index is
 * refused. Build must name what is missing both when a Parse lacks its UUID and when its nested
 * KBest builder has been cleared.
 */
package io.caldevo.dictum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ParseTest {

  @Test
  void dictumTextSpanKeepsItsOffsetsAndText() {
    // Offsets 4 to 9 are where quick sits in "The quick fox", end exclusive.
    DictumTextSpan span = new DictumTextSpan.Builder()
        .setStart(4).setEnd(9).setTextFromDocument("quick").build();
    assertEquals(4, span.getStart());
    assertEquals(9, span.getEnd());
    assertEquals("quick", span.getTextFromDocument());
    assertEquals(span, DictumTextSpan.Builder.from(span).build());
  }

  @Test
  void parseHoldsItsConstituentsById() {
    Parse parse = Fixtures.parse();
    assertEquals("parser", parse.getTool().getValue());
    assertEquals(List.of(2, 3), parse.getConstituents().get(1).getChildList());
    assertEquals(Optional.of(1), parse.getConstituents().get(1).getHeadChildIndex());
    assertEquals(Optional.of("S"), parse.getConstituents().get(0).getTag());
    assertEquals(parse, Parse.Builder.from(parse).build());
  }

  @Test
  void dependencyParseHoldsItsDependenciesAndRefusesANegativeDependent() {
    DependencyParse parse = Fixtures.dependencyParse();
    assertEquals(2, parse.getDependencies().size());
    // Dependency 0 is det with governor 2; dependency 1 is root, built without a governor.
    assertEquals(Optional.of(2), parse.getDependencies().get(0).getGovernorIndex());
    assertEquals(Optional.empty(), parse.getDependencies().get(1).getGovernorIndex());
    assertEquals(Optional.of("root"), parse.getDependencies().get(1).getEdgeType());

    Dependency.Builder builder = new Dependency.Builder().setDependentIndex(2);
    // The refused -1 leaves the builder as it was, so the earlier 2 still builds.
    assertThrows(IllegalArgumentException.class, () -> builder.setDependentIndex(-1));
    assertEquals(2, builder.build().getDependentIndex());
  }

  @Test
  void aParseIsRefusedWithoutItsUUIDOrWithAnIncompleteNestedBuilder() {
    // Each mutate call fills a nested builder in place, so tool, KBest and timestamp need no
    // separately built values.
    Parse.Builder builder = new Parse.Builder().mutateTool(t -> t.setValue("parser"))
        .mutateKBest(k -> k.setValue(1)).mutateTimestamp(t -> t.setTS(1700000000L));
    IllegalStateException noUuid = assertThrows(IllegalStateException.class, builder::build);
    assertEquals("Not set: [UUID]", noUuid.getMessage());
    // With UUID set, the only gap is the cleared KBest builder, and the message names that
    // builder's own property, value, not KBest.
    builder.setUUID(UUID.randomUUID()).getKBestBuilder().clear();
    IllegalStateException noKBest = assertThrows(IllegalStateException.class, builder::build);
    assertEquals("Not set: [value]", noKBest.getMessage());
  }
}
