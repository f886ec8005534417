/*
 * Assembles one Communication bottom-up over a four-token sentence. A single loop builds the
 * tokens and their POS tags; then come the tokenization carrying the tags and a dependency parse,
 * the sentence and section, and the mention, entity and situation-mention groups. Last is the
 * Communication, which holds each group in a map keyed by that group's UUID. Each part is built
 * before anything that refers to it, because later builders take the built values or their UUIDs.
 * Every object given a tool shares TOOL, ONE and NOW.
 */
package io.caldevo.dictum.example;

import io.caldevo.dictum.Communication;
import io.caldevo.dictum.CommunicationTagging;
import io.caldevo.dictum.Dependency;
import io.caldevo.dictum.DependencyParse;
import io.caldevo.dictum.FlatTextSpan;
import io.caldevo.dictum.FlatTokenGrouping;
import io.caldevo.dictum.InDocEntity;
import io.caldevo.dictum.InDocEntityGroup;
import io.caldevo.dictum.InDocEntityMention;
import io.caldevo.dictum.InDocEntityMentionGroup;
import io.caldevo.dictum.LanguageID;
import io.caldevo.dictum.Section;
import io.caldevo.dictum.Sentence;
import io.caldevo.dictum.SituationMention;
import io.caldevo.dictum.SituationMentionGroup;
import io.caldevo.dictum.TaggedToken;
import io.caldevo.dictum.TaggedTokenGroup;
import io.caldevo.dictum.Token;
import io.caldevo.dictum.Tokenization;
import io.caldevo.dictum.primitives.Confidence;
import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.UUID;

/**
 * Builds one whole Communication over the text "The fox runs." and prints it.
 */
public final class CommunicationExample {
  /**
   * WORDS and TAGS are parallel by index, and the words must occur in TEXT in this order for the
   * span search in the loop to find them.
   */
  private static final String TEXT = "The fox runs.";
  private static final String[] WORDS = {"The", "fox", "runs", "."};
  private static final String[] TAGS = {"DT", "NN", "VBZ", "."};

  /**
   * These run the primitive validators during class initialization, so a blank tool name or a
   * value below 1 would fail as soon as the class loads.
   */
  private static final NonEmptyNonWhitespaceString TOOL =
      new NonEmptyNonWhitespaceString.Builder().setValue("example").build();
  private static final IntGreaterThanZero ONE = new IntGreaterThanZero.Builder().setValue(1).build();
  private static final UnixTimestamp NOW = new UnixTimestamp.Builder().setTS(1700000000L).build();

  private CommunicationExample() {}

  private static Confidence confidence(double score) {
    return new Confidence.Builder().setScore(score).build();
  }

  private static FlatTextSpan span(int start, int end) {
    return new FlatTextSpan.Builder().setStart(start).setEnd(end).build();
  }

  public static Communication communication() {
    Tokenization.Builder tokenization = new Tokenization.Builder().setUUID(UUID.randomUUID())
        .setType("TOKEN_LIST").setTool(TOOL).setKBest(ONE).setTimestamp(NOW);
    TaggedTokenGroup.Builder pos = new TaggedTokenGroup.Builder().setUUID(UUID.randomUUID())
        .setTaggingType("POS").setTool(TOOL).setKBest(ONE).setTimestamp(NOW);
    int start = 0;
    for (int i = 0; i < WORDS.length; i++) {
      // A lambda may only capture an effectively final local, and i changes on each pass, so its
      // value is copied here.
      int position = i;
      // Searching from the previous word's start finds each word at or after it: The at 0, fox at
      // 4, runs at 8 and the period at 12, giving spans 0-3, 4-7, 8-12 and 12-13.
      start = TEXT.indexOf(WORDS[i], start);
      Token token = new Token.Builder().mutateIndex(index -> index.setValue(position))
          .setTokenText(WORDS[i]).setTextSpan(span(start, start + WORDS[i].length())).build();
      tokenization.putIndexToTokenMap(i, token);
      // The tagged token is given the token's own built index, so the tag and the token agree on
      // position.
      pos.putIndexToTaggedTokenMap(i, new TaggedToken.Builder().setIndex(token.getIndex())
          .setTokenText(WORDS[i]).setTag(TAGS[i]).setConfidence(confidence(0.9)).build());
    }
    TaggedTokenGroup tags = pos.build();
    // Edges use token indices: fox (1) governs The (0) as det, runs (2) governs fox (1) as nsubj,
    // and runs is the root with no governor set.
    DependencyParse dependencies = new DependencyParse.Builder().setUUID(UUID.randomUUID())
        .setTool(TOOL).setKBest(ONE).setTimestamp(NOW).addDependencies(
            new Dependency.Builder().setGovernorIndex(1).setDependentIndex(0).setEdgeType("det").build(),
            new Dependency.Builder().setGovernorIndex(2).setDependentIndex(1).setEdgeType("nsubj").build(),
            new Dependency.Builder().setDependentIndex(2).setEdgeType("root").build())
        .build();
    // The tokenization is built only after the loop and both annotations, so its maps hold every
    // token, the tag group and the parse, each keyed by its UUID.
    Tokenization tokens = tokenization.putIdToTokenTagGroupMap(tags.getUUID(), tags)
        .putIdToDependencyParseMap(dependencies.getUUID(), dependencies).build();

    Sentence sentence = new Sentence.Builder().setUUID(UUID.randomUUID())
        .setTextSpan(span(0, TEXT.length())).setPowerTokenization(tokens).build();
    Section section = new Section.Builder().setUUID(UUID.randomUUID()).setKind("passage")
        .setTextSpan(span(0, TEXT.length())).putIdToSentenceMap(sentence.getUUID(), sentence)
        .build();

    // Covers tokens 0 and 1, "The fox", with fox as the anchor; its tokenization UUID ties it to
    // the tokens built above.
    InDocEntityMention fox = new InDocEntityMention.Builder().setUUID(UUID.randomUUID())
        .setTokenizationUUID(tokens.getUUID()).setTokenization(tokens).addTokenIndices(0, 1)
        .addTokens(tokens.getIndexToTokenMap().get(0), tokens.getIndexToTokenMap().get(1))
        .setAnchorTokenIndex(1).setText("The fox").setEntityType("ANIMAL").build();
    InDocEntityMentionGroup mentions = new InDocEntityMentionGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(TOOL).setKBest(ONE).setTimestamp(NOW)
        .putIdToEntityMentionMap(fox.getUUID(), fox).build();
    // Refers to the mention only by UUID; the group below records which mention group those UUIDs
    // come from.
    InDocEntity entity = new InDocEntity.Builder().setUUID(UUID.randomUUID())
        .addMentionUUIDs(fox.getUUID()).setType("ANIMAL").setCanonicalName("fox").build();
    InDocEntityGroup entities = new InDocEntityGroup.Builder().setUUID(UUID.randomUUID())
        .setTool(TOOL).setKBest(ONE).setTimestamp(NOW).setMentionSetUUID(mentions.getUUID())
        .putIdToEntityMap(entity.getUUID(), entity).build();
    // Points at the fox mention by UUID and spans token 2, runs, of the same tokenization.
    SituationMention runs = new SituationMention.Builder().setUUID(UUID.randomUUID())
        .setSituationType("EVENT").addMentionIDs(fox.getUUID())
        .setTokenGrouping(new FlatTokenGrouping.Builder().setTokenizationUUID(tokens.getUUID())
            .addTokenIndices(2).setAnchorTokenIndex(2).build())
        .build();
    SituationMentionGroup situations = new SituationMentionGroup.Builder()
        .setUUID(UUID.randomUUID()).setTool(TOOL).setKBest(ONE).setTimestamp(NOW)
        .putIdToSituationMentionMap(runs.getUUID(), runs).build();

    return new Communication.Builder().setUUID(UUID.randomUUID())
        .setTool(TOOL).setKBest(ONE).setTimestamp(NOW)
        .setId("example-1").setType("news").setText(TEXT)
        .addTags(new CommunicationTagging.Builder().setUUID(UUID.randomUUID())
            .setTaggingType("topic").putTagToConfidenceMap("animals", confidence(0.8))
            .setTool(TOOL).setKBest(ONE).setTimestamp(NOW).build())
        .addLanguageIDs(new LanguageID.Builder().setUUID(UUID.randomUUID())
            .putLanguageToProbMap("eng", confidence(0.99))
            .setTool(TOOL).setKBest(ONE).setTimestamp(NOW).build())
        .putIdToSectionMap(section.getUUID(), section)
        .putIdToEntityMentionsMap(mentions.getUUID(), mentions)
        .putIdToEntitiesMap(entities.getUUID(), entities)
        .putIdToSituationMentionsMap(situations.getUUID(), situations)
        .build();
  }

  public static void main(String[] args) {
    // Prints the toString of a fresh Communication; each call draws new random UUIDs.
    System.out.println(communication());
  }
}
