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
    DictumTextSpan span = new DictumTextSpan.Builder()
        .setStart(4).setEnd(9).setTextFromDocument("quick").build();
    assertEquals(4, span.getStart());
    assertEquals(9, span.getEnd());
    assertEquals("quick", span.getTextFromDocument());
    assertEquals(span, DictumTextSpan.Builder.from(span).build());
  }

  @Test
  void parseHoldsItsConstituentsById() {
    Constituent np = new Constituent.Builder().setId(1).setTag("NP").addChildList(2, 3)
        .setHeadChildIndex(1).setStart(0).setEnd(2).build();
    Constituent root = new Constituent.Builder().setId(0).setTag("S").addChildList(1).build();
    UUID uuid = UUID.randomUUID();
    Parse parse = new Parse.Builder().setUUID(uuid)
        .mutateTool(t -> t.setValue("parser")).mutateKBest(k -> k.setValue(1))
        .mutateTimestamp(t -> t.setTS(1700000000L))
        .putConstituents(0, root).putConstituents(1, np).build();

    assertEquals(uuid, parse.getUUID());
    assertEquals("parser", parse.getTool().getValue());
    assertEquals(List.of(2, 3), parse.getConstituents().get(1).getChildList());
    assertEquals(Optional.of(1), parse.getConstituents().get(1).getHeadChildIndex());
    assertEquals(parse, Parse.Builder.from(parse).build());
  }

  @Test
  void dependencyParseHoldsItsDependenciesAndRefusesANegativeDependent() {
    Dependency nsubj = new Dependency.Builder()
        .setGovernorIndex(1).setDependentIndex(0).setEdgeType("nsubj").build();
    Dependency root = new Dependency.Builder().setDependentIndex(1).setEdgeType("root").build();
    DependencyParse parse = new DependencyParse.Builder().setUUID(UUID.randomUUID())
        .mutateTool(t -> t.setValue("deps")).mutateKBest(k -> k.setValue(1))
        .mutateTimestamp(t -> t.setTS(1700000000L)).addDependencies(nsubj, root).build();

    assertEquals(List.of(nsubj, root), parse.getDependencies());
    assertEquals(Optional.empty(), parse.getDependencies().get(1).getGovernorIndex());

    Dependency.Builder builder = new Dependency.Builder().setDependentIndex(2);
    assertThrows(IllegalArgumentException.class, () -> builder.setDependentIndex(-1));
    assertEquals(2, builder.build().getDependentIndex());
  }

  @Test
  void aParseIsRefusedWithoutItsUUIDOrWithAnIncompleteNestedBuilder() {
    Parse.Builder builder = new Parse.Builder().mutateTool(t -> t.setValue("parser"))
        .mutateKBest(k -> k.setValue(1)).mutateTimestamp(t -> t.setTS(1700000000L));
    IllegalStateException noUuid = assertThrows(IllegalStateException.class, builder::build);
    assertEquals("Not set: [UUID]", noUuid.getMessage());
    builder.setUUID(UUID.randomUUID()).getKBestBuilder().clear();
    IllegalStateException noKBest = assertThrows(IllegalStateException.class, builder::build);
    assertEquals("Not set: [value]", noKBest.getMessage());
  }
}
