/*
 * Builds entity mentions, entities, situation mentions, situations and mention arguments over the
 * three-token tokenization from Fixtures, then reads them back out of the groups that hold them.
 * Mentions, groupings and situations point at the tokenization by its UUID and by zero-based token
 * indices. Entities, situation mentions and arguments point at mentions by UUID, so the tests
 * check that those UUIDs resolve through the group maps. The last test pins the exact message
 * build gives when required properties are unset.
 */
package io.caldevo.dictum;

import static io.caldevo.dictum.Fixtures.ONE;
import static io.caldevo.dictum.Fixtures.TS;
import static io.caldevo.dictum.Fixtures.confidence;
import static io.caldevo.dictum.Fixtures.mention;
import static io.caldevo.dictum.Fixtures.tool;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class EntitySituationTest {

  /**
   * Built per test instance; JUnit Jupiter creates a new instance for each test method by default,
   * so every test gets its own random tokenization UUID.
   */
  private final Tokenization tokenization = Fixtures.tokenization().build();

  /**
   * The anchor is the last index given, so grouping(1, 2) anchors on 2, the fox token; calling it
   * with no indices throws ArrayIndexOutOfBoundsException.
   */
  private FlatTokenGrouping grouping(int... indices) {
    return new FlatTokenGrouping.Builder().setTokenizationUUID(tokenization.getUUID())
        .addTokenIndices(indices).setAnchorTokenIndex(indices[indices.length - 1]).build();
  }

  /**
   * Fills polarity 1.0 and the shared ONE and TS metadata, so two calls with the same value build
   * equal properties, which the list comparison in the mention-argument test relies on.
   */
  private ArgumentProperty property(String value) {
    return new ArgumentProperty.Builder().setValue(value).setPolarity(1.0)
        .setTool(tool("srl")).setKBest(ONE).setTimestamp(TS).build();
  }

  @Test
  void entityMentionsOverTokensAreGroupedWithTheEntityThatNamesThem() {
    // Indices 1 and 2 cover "quick fox"; the fixture anchors on the last index, so the anchor
    // token's text is fox.
    InDocEntityMention fox = mention(tokenization, "ANIMAL", 1, 2);
    // A one-token mention of The at index 0, which is also its own anchor.
    InDocEntityMention the = mention(tokenization, "ANIMAL", 0);
    assertEquals(List.of(1, 2), fox.getTokenIndices());
    assertEquals(Optional.of("fox"), fox.getAnchorToken().flatMap(Token::getTokenText));
    assertEquals(Optional.of("quick fox"), fox.getText());
    // The mention holds the built tokenization itself as well as its UUID.
    assertEquals(tokenization, fox.getTokenization());

    InDocEntityMentionGroup mentions = new InDocEntityMentionGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(tool("ner")).setKBest(ONE).setTimestamp(TS)
        .putIdToEntityMentionMap(fox.getUUID(), fox)
        .putIdToEntityMentionMap(the.getUUID(), the).build();
    // Both mentions are listed by UUID, and getMentionUUIDs returns them as a set, as the Set
    // comparison below shows.
    InDocEntity entity = new InDocEntity.Builder().setUUID(UUID.randomUUID())
        .addMentionUUIDs(fox.getUUID(), the.getUUID()).setType("ANIMAL")
        .setCanonicalName("fox").setConfidence(confidence(0.7)).build();
    // setMentionSetUUID ties the entity group to the mention group, so each mention UUID of an
    // entity can be looked up in that group's map, as the loop below does.
    InDocEntityGroup entities = new InDocEntityGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(tool("coref")).setKBest(ONE).setTimestamp(TS)
        .putIdToEntityMap(entity.getUUID(), entity).setMentionSetUUID(mentions.getUUID()).build();

    InDocEntity held = entities.getIdToEntityMap().get(entity.getUUID());
    assertEquals(Set.of(fox.getUUID(), the.getUUID()), held.getMentionUUIDs());
    // Each mention UUID the entity holds must be a key of the mention group's map; otherwise get
    // returns null and the call on it throws, failing the test.
    for (UUID mentionId : held.getMentionUUIDs()) {
      assertEquals(tokenization.getUUID(),
          mentions.getIdToEntityMentionMap().get(mentionId).getTokenizationUUID());
    }
    assertEquals(Optional.of(mentions.getUUID()), entities.getMentionSetUUID());
    // A round trip through Builder.from must give an equal group, nested entity map included.
    assertEquals(entities, InDocEntityGroup.Builder.from(entities).build());
  }

  @Test
  void situationMentionHoldsItsArgumentAndJustificationInAGroup() {
    InDocEntityMention fox = mention(tokenization, "ANIMAL", 1, 2);
    // The argument names the fox mention by UUID; role is optional on Argument, as the Optional
    // comparison below shows.
    Argument agent = new Argument.Builder().setRole("agent").setEntityId(fox.getUUID())
        .addProperties(property("animate")).build();
    // The justification's grouping covers only index 2, the fox token.
    Justification because = new Justification.Builder().setMentionId(fox.getUUID())
        .setJustificationType("lexical").setTokenGrouping(grouping(2)).build();
    // UUID and situationType are the required properties here (see the last test); kind,
    // arguments, mention IDs, justifications and grouping are extras that still read back.
    SituationMention running = new SituationMention.Builder().setUUID(UUID.randomUUID())
        .setSituationType("EVENT").setSituationKind("motion").addArguments(agent)
        .addMentionIDs(fox.getUUID()).addJustifications(because)
        .setTokenGrouping(grouping(1, 2)).build();
    SituationMentionGroup group = new SituationMentionGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(tool("srl")).setKBest(ONE).setTimestamp(TS)
        .putIdToSituationMentionMap(running.getUUID(), running).build();

    SituationMention held = group.getIdToSituationMentionMap().get(running.getUUID());
    assertEquals("EVENT", held.getSituationType());
    assertEquals(Optional.of("agent"), held.getArguments().get(0).getRole());
    assertEquals("animate", held.getArguments().get(0).getProperties().get(0).getValue());
    // Polarity is an optional double on the property, even though property() always sets it.
    assertEquals(Optional.of(1.0), held.getArguments().get(0).getProperties().get(0).getPolarity());
    assertEquals(fox.getUUID(), held.getJustifications().get(0).getMentionId());
    assertEquals(List.of(2),
        held.getJustifications().get(0).getTokenGrouping().get().getTokenIndices());
    assertEquals(Set.of(fox.getUUID()), held.getMentionIDs());
  }

  @Test
  void situationOverTokensKeepsPolarityIntensityAndConfidenceInAGroup() {
    // The tokens are rebuilt with Fixtures.token rather than read from the tokenization, and
    // compare equal to it by value below; polarity here is a string, unlike the double on
    // ArgumentProperty.
    Situation situation = new Situation.Builder().setUUID(UUID.randomUUID())
        .setTokenizationUUID(tokenization.getUUID()).setTokenization(tokenization)
        .addTokenIndices(1, 2).addTokens(Fixtures.token(1), Fixtures.token(2))
        .setSituationType("STATE").setPolarity("positive").setIntensity(0.4)
        .setConfidence(confidence(0.6)).setTimeMLClass("STATE").build();
    SituationGroup group = new SituationGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(tool("events")).setKBest(ONE).setTimestamp(TS)
        .putIdToSituationMap(situation.getUUID(), situation).build();

    Situation held = group.getIdToSituationMap().get(situation.getUUID());
    assertEquals(Optional.of("positive"), held.getPolarity());
    assertEquals(Optional.of(0.4), held.getIntensity());
    assertEquals(0.6, held.getConfidence().get().getScore());
    assertEquals(Optional.of("STATE"), held.getTimeMLClass());
    // An optional property that was never set reads back as Optional.empty() instead of throwing.
    assertEquals(Optional.empty(), held.getTimeMLTense());
    assertEquals(List.of(Fixtures.token(1), Fixtures.token(2)), held.getTokens());
    assertEquals(situation, Situation.Builder.from(situation).build());
  }

  @Test
  void mentionArgumentKeepsItsRoleGroupingAndProperties() {
    UUID mentionId = UUID.randomUUID();
    // A mention argument can name an entity mention or a situation mention; only the entity
    // mention is set, so the situation mention ID reads back empty.
    MentionArgument argument = new MentionArgument.Builder().setRole("theme")
        .setEntityMentionId(mentionId).setTokenGrouping(grouping(2))
        .addProperties(property("definite"), property("singular"))
        .setConfidence(confidence(0.5)).build();

    assertEquals(Optional.of("theme"), argument.getRole());
    assertEquals(Optional.of(mentionId), argument.getEntityMentionId());
    assertEquals(Optional.empty(), argument.getSituationMentionId());
    // grouping() used this test's tokenization UUID, so the argument's grouping reports it.
    assertEquals(tokenization.getUUID(), argument.getTokenGrouping().get().getTokenizationUUID());
    assertEquals(List.of(property("definite"), property("singular")), argument.getProperties());
  }

  @Test
  void buildNamesTheRequiredPropertiesThatAreUnset() {
    // Only text is set, so UUID and tokenizationUUID are reported; further down, Justification
    // needs only mentionId, and ArgumentProperty with its metadata filled still needs value.
    assertEquals("Not set: [UUID, tokenizationUUID]", assertThrows(IllegalStateException.class,
        () -> new InDocEntityMention.Builder().setText("fox").build()).getMessage());
    assertEquals("Not set: [situationType]", assertThrows(IllegalStateException.class,
        () -> new SituationMention.Builder().setUUID(UUID.randomUUID()).build()).getMessage());
    assertEquals("Not set: [UUID, tokenizationUUID, situationType]",
        assertThrows(IllegalStateException.class, () -> new Situation.Builder().build())
            .getMessage());
    assertEquals("Not set: [mentionId]", assertThrows(IllegalStateException.class,
        () -> new Justification.Builder().build()).getMessage());
    assertEquals("Not set: [value]", assertThrows(IllegalStateException.class,
        () -> new ArgumentProperty.Builder().setTool(tool("srl")).setKBest(ONE).setTimestamp(TS)
            .build()).getMessage());
  }
}
