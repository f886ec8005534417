/*
 * Checks the Communication from CommunicationExample and the builder behaviour around it. It reads
 * nested sections, tokens, tags, language IDs, entities and situations back out of their maps. It
 * copies the value with Builder.from and changes the copy through nested builders. It merges
 * builders, where set values in the argument replace the target's and unset ones leave it alone.
 * It also checks that build refuses unset required properties, including those left unset inside a
 * cleared nested builder.
 */
package io.caldevo.dictum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.caldevo.dictum.example.CommunicationExample;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CommunicationTest {

  /**
   * Returns the first element the iterator yields; with several elements the result depends on
   * iteration order, so the assertions built on it assume a single entry, and an empty collection
   * makes next() throw NoSuchElementException, failing the test.
   */
  private static <T> T only(Iterable<T> values) {
    return values.iterator().next();
  }

  @Test
  void theExampleCommunicationHoldsEveryPart() {
    Communication c = CommunicationExample.communication();
    assertEquals("example-1", c.getId());
    assertEquals("The fox runs.", c.getText());

    Section section = only(c.getIdToSectionMap().values());
    assertEquals("passage", section.getKind());
    // getPowerTokenization returns an Optional, so get() throws NoSuchElementException and fails
    // the test if the sentence has none.
    Tokenization tokens = only(section.getIdToSentenceMap().values()).getPowerTokenization().get();
    // Tokens are keyed by zero-based position, so key 2 is the third token of "The fox runs."; for
    // the substring check to read runs its span must be 8 to 12, with the end exclusive.
    Token runs = tokens.getIndexToTokenMap().get(2);
    assertEquals(2, runs.getIndex().getValue());
    assertEquals("runs", c.getText().substring(
        runs.getTextSpan().get().getStart(), runs.getTextSpan().get().getEnd()));
    assertEquals("VBZ",
        only(tokens.getIdToTokenTagGroupMap().values()).getIndexToTaggedTokenMap().get(2).getTag());
    // Dependencies form a list, so get(1) is the second one; its edge type is optional, hence the
    // Optional.of comparison.
    assertEquals(Optional.of("nsubj"),
        only(tokens.getIdToDependencyParseMap().values()).getDependencies().get(1).getEdgeType());

    // getTags() and getLanguageIDs() are lists, and each entry maps a label to a Confidence whose
    // score is read back.
    assertEquals(0.8, c.getTags().get(0).getTagToConfidenceMap().get("animals").getScore());
    assertEquals(0.99, c.getLanguageIDs().get(0).getLanguageToProbMap().get("eng").getScore());

    InDocEntityMentionGroup mentions = only(c.getIdToEntityMentionsMap().values());
    InDocEntityMention fox = only(mentions.getIdToEntityMentionMap().values());
    // Cross-references go by UUID: the mention names the tokenization, the entity group names the
    // mention group, and both the entity and the situation mention name the fox mention.
    assertEquals(tokens.getUUID(), fox.getTokenizationUUID());
    InDocEntityGroup entities = only(c.getIdToEntitiesMap().values());
    assertEquals(Optional.of(mentions.getUUID()), entities.getMentionSetUUID());
    assertEquals(Set.of(fox.getUUID()), only(entities.getIdToEntityMap().values()).getMentionUUIDs());
    SituationMention event =
        only(only(c.getIdToSituationMentionsMap().values()).getIdToSituationMentionMap().values());
    assertEquals(Set.of(fox.getUUID()), event.getMentionIDs());
  }

  @Test
  void aCopyCanBeChangedThroughNestedBuildersAndCleared() {
    Communication c = CommunicationExample.communication();
    // Builder.from copies every property of c, so building straight away must give an equal
    // Communication.
    Communication.Builder builder = Communication.Builder.from(c);
    assertEquals(c, builder.build());

    // mutateTool hands the nested tool builder to the lambda and returns the outer builder, so the
    // chain goes on to the timestamp builder, whose new TS is what the next build() uses.
    builder.mutateTool(tool -> tool.setValue("retagger")).getTimestampBuilder().setTS(1800000000L);
    Communication changed = builder.build();
    assertEquals("retagger", changed.getTool().getValue());
    assertEquals(1800000000L, changed.getTimestamp().getTS());
    assertEquals(c.getIdToSectionMap(), changed.getIdToSectionMap());
    // The original still reads "example" after the builder's tool changed, so changes made through
    // the copy's nested builders do not reach c.
    assertEquals("example", c.getTool().getValue());
    assertNotEquals(c, changed);

    // clear() returns the builder to the state of a new one; buildPartial skips the
    // required-property check, so both sides can be built while empty and compared.
    assertEquals(new Communication.Builder().buildPartial(), builder.clear().buildPartial());
    Communication partial = builder.setId("draft").buildPartial();
    assertEquals("draft", partial.getId());
    // On a partial value, reading an unset property throws UnsupportedOperationException rather
    // than returning null, and the same happens inside an unset nested value such as KBest.
    assertThrows(UnsupportedOperationException.class, partial::getText);
    assertThrows(UnsupportedOperationException.class, () -> partial.getKBest().getValue());
  }

  @Test
  void mergingABuilderKeepsTheOptionalPartsThatItLacks() {
    Section section = only(CommunicationExample.communication().getIdToSectionMap().values());
    // mergeFrom copies only what the argument builder has set: kind becomes body, while the text
    // span and the label just set survive because the argument leaves them unset.
    Section merged = Section.Builder.from(section).setLabel("intro")
        .mergeFrom(new Section.Builder().setKind("body")).build();
    assertEquals(section.getTextSpan(), merged.getTextSpan());
    assertEquals(Optional.of("intro"), merged.getLabel());
    assertEquals("body", merged.getKind());

    Sentence sentence = only(section.getIdToSentenceMap().values());
    // Merging an entirely empty builder must change nothing.
    assertEquals(sentence,
        Sentence.Builder.from(sentence).mergeFrom(new Sentence.Builder()).build());
  }

  @Test
  void metadataIsCopiedFromAnyFlatMetadataAndMergedByWhatIsSet() {
    Communication c = CommunicationExample.communication();
    // FlatMetadata.Builder.mergeFrom takes the Communication directly; the three asserts check
    // that tool, KBest and timestamp carry over.
    FlatMetadata metadata = new FlatMetadata.Builder().mergeFrom(c).build();
    assertEquals(c.getTool(), metadata.getTool());
    assertEquals(c.getKBest(), metadata.getKBest());
    assertEquals(c.getTimestamp(), metadata.getTimestamp());

    FlatMetadata.Builder newTool = new FlatMetadata.Builder().setTool(Fixtures.tool("retagger"));
    // Merges run left to right: the second sets only tool, so tool ends as retagger while KBest
    // and timestamp stay from c.
    FlatMetadata merged = new FlatMetadata.Builder().mergeFrom(c).mergeFrom(newTool).build();
    assertEquals("retagger", merged.getTool().getValue());
    assertEquals(c.getTimestamp(), merged.getTimestamp());
    // newTool by itself lacks KBest and timestamp, and build lists exactly those unset required
    // properties in its message.
    assertEquals("Not set: [KBest, timestamp]",
        assertThrows(IllegalStateException.class, newTool::build).getMessage());
  }

  @Test
  void buildRefusesMissingRequiredPropertiesAndIncompleteNestedBuilders() {
    // With only UUID set, build reports the three other required properties still unset: id, type
    // and text.
    assertEquals("Not set: [id, type, text]", assertThrows(IllegalStateException.class,
        () -> new Communication.Builder().setUUID(UUID.randomUUID()).build()).getMessage());

    Communication c = CommunicationExample.communication();
    Communication.Builder noTool = Communication.Builder.from(c);
    // Clearing a nested builder leaves its value unset, and the outer build fails even though
    // from() filled everything else; the three blocks check tool, KBest and timestamp separately.
    noTool.getToolBuilder().clear();
    assertThrows(IllegalStateException.class, noTool::build);
    Communication.Builder noKBest = Communication.Builder.from(c);
    noKBest.getKBestBuilder().clear();
    assertThrows(IllegalStateException.class, noKBest::build);
    Communication.Builder noTimestamp = Communication.Builder.from(c);
    noTimestamp.getTimestampBuilder().clear();
    assertThrows(IllegalStateException.class, noTimestamp::build);
  }
}
