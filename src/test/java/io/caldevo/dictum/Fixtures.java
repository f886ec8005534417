/*
 * Shared fixtures: the tokens of "The quick fox" with their character spans, a tokenization
 * holding them, a small constituency parse and dependency parse, and a mention factory, all using
 * the same ONE and TS metadata. Token indices are positions in WORDS and spans are found in TEXT,
 * so indices and offsets agree. tokenization() returns an unbuilt builder so tests can add
 * taggings, parses or span links first.
 */
package io.caldevo.dictum;

import io.caldevo.dictum.primitives.Confidence;
import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.StringJoiner;
import java.util.UUID;

/**
 * Values shared by the tests: three tokens over "The quick fox" and a tokenization of them.
 */
final class Fixtures {
  static final String TEXT = "The quick fox";
  /**
   * Splitting on single spaces gives The, quick and fox at indices 0, 1 and 2.
   */
  static final String[] WORDS = TEXT.split(" ");

  /**
   * IntGreaterThanZero refuses 0, so 1 is the smallest KBest it accepts.
   */
  static final IntGreaterThanZero ONE = new IntGreaterThanZero.Builder().setValue(1).build();
  static final UnixTimestamp TS = new UnixTimestamp.Builder().setTS(1700000000L).build();

  private Fixtures() {}

  static NonEmptyNonWhitespaceString tool(String name) {
    return new NonEmptyNonWhitespaceString.Builder().setValue(name).build();
  }

  static Token token(int index) {
    // indexOf returns the first occurrence, which is right here because no word repeats; for fox
    // it gives 10, and the end 10 + 3 = 13 is exclusive, while an index above 2 throws
    // ArrayIndexOutOfBoundsException.
    int start = TEXT.indexOf(WORDS[index]);
    return new Token.Builder()
        .mutateIndex(i -> i.setValue(index))
        .setTokenText(WORDS[index])
        .setTextSpan(new FlatTextSpan.Builder()
            .setStart(start).setEnd(start + WORDS[index].length()).build())
        .build();
  }

  static Confidence confidence(double score) {
    return new Confidence.Builder().setScore(score).build();
  }

  static Parse parse() {
    // The NP constituent has id 1, children 2 and 3, head child 1 and span 0 to 2; the root S has
    // id 0 and the single child 1.
    Constituent np = new Constituent.Builder().setId(1).setTag("NP").addChildList(2, 3)
        .setHeadChildIndex(1).setStart(0).setEnd(2).build();
    Constituent root = new Constituent.Builder().setId(0).setTag("S").addChildList(1).build();
    // Constituents are keyed by their ids: 0 for the root, 1 for the NP.
    return new Parse.Builder().setUUID(UUID.randomUUID())
        .setTool(tool("parser")).setKBest(ONE).setTimestamp(TS)
        .putConstituents(0, root).putConstituents(1, np).build();
  }

  static DependencyParse dependencyParse() {
    // Indices are positions in WORDS: The at 0 depends on fox at 2 with edge type det.
    Dependency det = new Dependency.Builder()
        .setGovernorIndex(2).setDependentIndex(0).setEdgeType("det").build();
    // The root dependency has no governor, which reads back as an empty Optional.
    Dependency root = new Dependency.Builder().setDependentIndex(2).setEdgeType("root").build();
    return new DependencyParse.Builder().setUUID(UUID.randomUUID())
        .setTool(tool("deps")).setKBest(ONE).setTimestamp(TS).addDependencies(det, root).build();
  }

  /**
   * Keys run 0 to 2, matching each token's own index.
   */
  static Tokenization.Builder tokenization() {
    Tokenization.Builder builder = new Tokenization.Builder()
        .setUUID(UUID.randomUUID()).setType("TOKEN_LIST")
        .setTool(tool("tokenizer")).setKBest(ONE).setTimestamp(TS);
    for (int i = 0; i < WORDS.length; i++) {
      builder.putIndexToTokenMap(i, token(i));
    }
    return builder;
  }

  /** A mention of the tokens at the given indices, the last one its anchor. */
  static InDocEntityMention mention(Tokenization tokenization, String type, int... indices) {
    // Anchor and tokens are read from the given tokenization's map, but the text is joined from
    // WORDS, so it only matches for tokenizations made by tokenization().
    InDocEntityMention.Builder builder = new InDocEntityMention.Builder()
        .setUUID(UUID.randomUUID()).setTokenizationUUID(tokenization.getUUID())
        .setTokenization(tokenization).addTokenIndices(indices)
        .setAnchorTokenIndex(indices[indices.length - 1]).setEntityType(type)
        .setAnchorToken(tokenization.getIndexToTokenMap().get(indices[indices.length - 1]))
        .setConfidence(confidence(0.8));
    // Joining with single spaces turns indices 1, 2 into "quick fox".
    StringJoiner text = new StringJoiner(" ");
    for (int index : indices) {
      builder.addTokens(tokenization.getIndexToTokenMap().get(index));
      text.add(WORDS[index]);
    }
    return builder.setText(text.toString()).build();
  }
}
