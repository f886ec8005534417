package io.caldevo.dictum;

import io.caldevo.dictum.primitives.Confidence;

import java.util.UUID;

/**
 * Values shared by the tests: three tokens over "The quick fox" and a tokenization of them.
 */
final class Fixtures {
  static final String TEXT = "The quick fox";
  static final String[] WORDS = TEXT.split(" ");

  private Fixtures() {}

  static Token token(int index) {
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
    Constituent np = new Constituent.Builder().setId(1).setTag("NP").addChildList(2, 3)
        .setHeadChildIndex(1).setStart(0).setEnd(2).build();
    Constituent root = new Constituent.Builder().setId(0).setTag("S").addChildList(1).build();
    return new Parse.Builder().setUUID(UUID.randomUUID())
        .mutateTool(t -> t.setValue("parser")).mutateKBest(k -> k.setValue(1))
        .mutateTimestamp(t -> t.setTS(1700000000L))
        .putConstituents(0, root).putConstituents(1, np).build();
  }

  static DependencyParse dependencyParse() {
    Dependency det = new Dependency.Builder()
        .setGovernorIndex(2).setDependentIndex(0).setEdgeType("det").build();
    Dependency root = new Dependency.Builder().setDependentIndex(2).setEdgeType("root").build();
    return new DependencyParse.Builder().setUUID(UUID.randomUUID())
        .mutateTool(t -> t.setValue("deps")).mutateKBest(k -> k.setValue(1))
        .mutateTimestamp(t -> t.setTS(1700000000L)).addDependencies(det, root).build();
  }

  static Tokenization.Builder tokenization() {
    Tokenization.Builder builder = new Tokenization.Builder()
        .setUUID(UUID.randomUUID()).setType("TOKEN_LIST")
        .mutateTool(t -> t.setValue("tokenizer")).mutateKBest(k -> k.setValue(1))
        .mutateTimestamp(t -> t.setTS(1700000000L));
    for (int i = 0; i < WORDS.length; i++) {
      builder.putIndexToTokenMap(i, token(i));
    }
    return builder;
  }
}
